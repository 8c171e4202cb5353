/*
 * Supplies a ScrollBar indicator, a plain View painted with a drawable resource, whose size the
 * indicator asks for per tab. A zero height or width means the bar follows the tab: height falls
 * back to the tab height, and width to the tab width minus DisplayUtils.dip2px(16.0F).
 */
package com.dv.uilibrary.ui.view;

import android.content.Context;
import android.view.View;

import com.dv.baselibrary.DisplayUtils;
import com.shizhefei.view.indicator.slidebar.ScrollBar;

/**
 * 圆角滚动条
 */
public class RadiusDrawableBar implements ScrollBar {

    private Context mContext;
    protected View view;
    protected int width;
    protected int height;
    protected int drawableId;

    protected Gravity gravity;

    public RadiusDrawableBar(Context context, int drawableId, int height) {
        this(context, drawableId, height, Gravity.BOTTOM);
    }

    public RadiusDrawableBar(Context context, int drawableId, int height, Gravity gravity) {
        this.mContext = context;
        this.view = new View(mContext);
        this.drawableId = drawableId;
        view.setBackgroundResource(drawableId);
        this.height = height;
        this.gravity = gravity;
    }

    public int getDrawableId() {
        return drawableId;
    }

    /**
     * Repaints the existing view, so the indicator keeps holding the same View object.
     */
    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
        view.setBackgroundResource(drawableId);
    }

    /**
     * Only stores the value; it takes effect on the next getHeight call.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int getHeight(int tabHeight) {
        // With height 0 and a tab height of 48, this returns 48; any non-zero height is returned
        // unchanged.
        return height == 0 ? tabHeight : height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getWidth(int tabWidth) {
        // If dip2px(16.0F) gives 32, a tab width of 200 yields 168 while width is 0.
        return width == 0 ? tabWidth - DisplayUtils.dip2px(16.0F) : width;
    }

    public View getSlideView() {
        return view;
    }

    public Gravity getGravity() {
        return gravity;
    }

    public void setGravity(Gravity gravity) {
        this.gravity = gravity;
    }

    /**
     * Left empty: the bar's appearance does not depend on scroll offsets.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}

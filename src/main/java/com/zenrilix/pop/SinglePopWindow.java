/*
 * Bare popup holding one RecyclerView, whose adapter the caller supplies through setAdapter once
 * the view exists. Its height is a third of the display height passed through DisplayUtils.px2dip,
 * for example 640 before conversion on a 1920-pixel-high display, and the background is not
 * dimmed.
 */
package com.zenrilix.pop;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dv.baselibrary.DisplayUtils;
import com.dv.uilibrary.ui.BaseNormalPopWindow;
import com.zenrilix.R;

public class SinglePopWindow extends BaseNormalPopWindow {
    private RecyclerView recyclerView;

    public SinglePopWindow(Activity activity, Object... objects) {
        super(activity, objects);
        setBackgroundAlpha(false);

        Point windowSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(windowSize);


        setHeight(DisplayUtils.px2dip(windowSize.y / 3));
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_single_item;
    }

    @Override
    protected void initParams(Object... objects) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.r);
    }

    /**
     * Call only after initView, since recyclerView is assigned there.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }
}

/*
 * Message popup with a single button that closes it; the text is set through setMsg once the
 * content view exists.
 */
package com.zenrilix.pop;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import com.dv.baselibrary.DisplayUtils;
import com.dv.uilibrary.ui.BaseNormalPopWindow;
import com.zenrilix.R;

public class NoResultExitPopWindow extends BaseNormalPopWindow {
    private TextView tvMsg;

    public NoResultExitPopWindow(Activity mContext, Object... params) {
        super(mContext, params);
        Point outSize = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(outSize);
        // The height is half the display height plus 40, converted from px to dip; the width is
        // half the display width in pixels.
        setHeightNEW(DisplayUtils.px2dip(outSize.y/2+40));
        setWidthNEW(outSize.x/2);
    }

    @Override
    protected void initView(View contentView) {
        tvMsg = contentView.findViewById(R.id.tv_message);
        contentView.findViewById(R.id.tv_y).setOnClickListener(v -> dismiss());
    }

    /**
     * tvMsg is found in initView, so calling this before the view is built throws.
     */
    public void setMsg(String msg) {
        tvMsg.setText(msg);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_commodity_no_exit;
    }

    @Override
    protected void initData() {

    }
}

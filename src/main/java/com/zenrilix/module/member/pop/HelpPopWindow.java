/*
 * Shows a fixed-size help popup from a layout and places it just below and to the left of an
 * anchor view; its view and data hooks are empty, so sizing and placement are all it does.
 */
package com.zenrilix.module.member.pop;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.dv.uilibrary.ui.BaseNormalPopWindow;
import com.zenrilix.R;

public class HelpPopWindow extends BaseNormalPopWindow {
    private int with = 500;

    public HelpPopWindow(Activity context, Object ... params) {
        super(context,params);
        // Width is half of with, 250 pixels, the same 250 that showAsDown subtracts from the
        // anchor's x.
        setWidth(with/2);
        setHeight(120);
        setBackgroundAlpha(false);
    }


    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_member_center_help;
    }

    @Override
    protected void initView(View contentView) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void showAsDown(View view) {
        if (isBackgroundAlpha()) {
            setBackgroundAlpha(0.3f);
        }

        // When the anchor is GONE the popup is pinned to the window's top-left corner instead of
        // being placed relative to it.
        if(view.getVisibility() == View.GONE){
            showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        }else{
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Example: an anchor at x=600, y=100 with height 40 puts the popup's left edge at
            // 600-250-20=330 and its top at 140, so its 250-wide body ends 20 pixels left of the
            // anchor.
            showAtLocation(view, Gravity.NO_GRAVITY, location[0]-with/2-20, location[1] +view.getHeight());
        }
    }
}

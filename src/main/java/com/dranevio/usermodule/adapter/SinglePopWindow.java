/*
 * Shows a popup holding one RecyclerView whose adapter the caller supplies, with the popup height
 * set to a third of the display height.
 */
package com.dranevio.usermodule.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dv.uilibrary.ui.BaseNormalPopWindow;
import com.dranevio.usermodule.R;

public class SinglePopWindow extends BaseNormalPopWindow {
    private RecyclerView  recyclerView;
    public SinglePopWindow(Activity mContext, Object... object) {
        super(mContext, object);
        setBackgroundAlpha(false);
        Point size = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(size);
        // Sets the height only; on a display 1920 pixels tall this is 640.
        setHeight(size.y/3);
    }


    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_single_item;
    }

    @Override
    protected void initView(View view) {
        recyclerView=view.findViewById(R.id.r);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initParams(Object... params) {
    }


    /**
     * Call only after initView has found the list; before that, recyclerView is null.
     */
    public void setAdapter(RecyclerView.Adapter adapter){
        recyclerView.setAdapter(  adapter);
    }



}

/*
 * Shows a drop-down list sized from an anchor view, which the caller passes as the only argument,
 * and filled with a RecyclerView adapter the caller supplies. If the window is not given exactly
 * one argument, the constructor sets no size.
 */
package com.zenrilix.pop;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dv.baselibrary.DisplayUtils;
import com.dv.uilibrary.ui.BaseNormalPopWindow;
import com.zenrilix.R;

public class PaymentTypePopWindow extends BaseNormalPopWindow {
    private View view;

    public PaymentTypePopWindow(Activity context, Object... objects) {
        super(context, objects);
        if (objects != null && objects.length == 1) {
            view = (View) objects[0];
            // Width is the anchor's pixel width minus 25, converted with px2dip. Height is a third
            // of the display height, converted the same way.
            setWidth(DisplayUtils.px2dip(view.getWidth() - 25));
            Point wp = new Point();
            context.getWindowManager().getDefaultDisplay().getSize(wp);
            setHeight(DisplayUtils.px2dip(wp.y / 3));
        }
        setBackgroundAlpha(false);
        setBackgroundAlpha(1f);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.drop_down_select_member_1;
    }

    @Override
    protected void initData() {

    }

    private RecyclerView recyclerView;

    @Override
    protected void initView(View view) {
        recyclerView = findViewById(R.id.rv_member);
    }

    /**
     * Works only after initView has bound recyclerView. Each call also installs a new vertical
     * LinearLayoutManager.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }
}

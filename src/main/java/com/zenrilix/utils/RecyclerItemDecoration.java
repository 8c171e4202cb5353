/*
 * Spacing for a grid with itemNum columns: every item gets itemSpace below, plus a left gap of
 * itemSpace unless it starts a row.
 */
package com.zenrilix.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

    //设置纵向和横向的间隔
    private int itemSpace;
    private int itemNum;


    public RecyclerItemDecoration(int itemSpace, int itemNum) {
        this.itemSpace = itemSpace;
        this.itemNum = itemNum;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = itemSpace;
        // A layout position divisible by itemNum marks the first item of a row; with itemNum 3,
        // positions 0, 3 and 6 get no left gap. An itemNum of 0 throws ArithmeticException.
        if (parent.getChildLayoutPosition(view) % itemNum == 0) {
            outRect.left = 0;

        } else {
            outRect.left = itemSpace;
        }

    }
}

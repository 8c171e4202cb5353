/*
 * Drag-only ItemTouchHelper callback. Once long-press dragging is enabled, grid items move in four
 * directions and items in other lists move up and down, and swiping stays off. Each onMove reports
 * the adapter positions of the dragged holder and its target to the listener and accepts the move,
 * so the listener receives every step of a drag.
 */
package com.zenrilix.utils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class TouchCallback extends ItemTouchHelper.Callback {

    /**
     * Off by default; while it is false, getMovementFlags returns 0 and items cannot be dragged.
     */
    private boolean mIsLongPressDragEnabled = false;

    private OnItemTouchListener onItemTouchListener;

    public void setLongPressDragEnabled(boolean mIsLongPressDragEnabled) {
        this.mIsLongPressDragEnabled = mIsLongPressDragEnabled;
    }

    public void setOnItemTouchListener(OnItemTouchListener onItemTouchListener) {
        this.onItemTouchListener = onItemTouchListener;
    }

    public interface OnItemTouchListener {

        /**
         * 移动监听器
         */
        void onItemMoveListener(int fromPosition, int toPosition);

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return mIsLongPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if(!mIsLongPressDragEnabled){
            return 0;
        }

        int dragFlags = 0;

        // A GridLayoutManager, or any subclass that passes this instanceof check, also allows left
        // and right; other layout managers allow only up and down.
        if(recyclerView.getLayoutManager() instanceof GridLayoutManager){
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP
                    | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
        }else {
            dragFlags = ItemTouchHelper.UP
                    | ItemTouchHelper.DOWN;
        }

        return makeMovementFlags(dragFlags,0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

        if(onItemTouchListener != null){
            // Positions are read when the move happens; returning true tells ItemTouchHelper the
            // move was accepted, after which it calls onMoved.
            onItemTouchListener.onItemMoveListener(viewHolder.getAdapterPosition(),target.getAdapterPosition());
        }

        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

}

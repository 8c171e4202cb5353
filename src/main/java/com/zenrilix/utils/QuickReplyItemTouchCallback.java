/*
 * Drag-only ItemTouchHelper callback for a RecyclerView. After setLongPressDragEnabled(true),
 * items move vertically by long press, and swiping stays off. onMove accepts every target without
 * side effects, and the positions reach the listener in onMoved, which ItemTouchHelper calls after
 * a move is accepted.
 */
package com.zenrilix.utils;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class QuickReplyItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Off by default; while it is false, getMovementFlags returns 0 and no drag can start.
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

        int dragFlags = ItemTouchHelper.UP
                | ItemTouchHelper.DOWN;

        // Up and down dragging only, with no swipe directions.
        return makeMovementFlags(dragFlags,0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        // Runs the default handling first; the listener is optional and is skipped when null.
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);

        if(onItemTouchListener != null){
            onItemTouchListener.onItemMoveListener(fromPos,toPos);
        }

    }
}

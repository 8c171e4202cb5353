package com.dv.uilibrary.listener;

import com.dv.uilibrary.other.BaseRVHolder;

/**
 * desc: RecyclerView 长按事件
 */
public interface OnRVItemLongClickListener<H extends BaseRVHolder> {

    /**
     * Item 项长按事件
     * @param holder
     * @param position
     */
    void onItemLongClick(H holder, int position);
}

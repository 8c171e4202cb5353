package com.dv.uilibrary.listener;

import com.dv.uilibrary.other.BaseRVHolder;

/**
 * desc: RecyclerView 单击事件监听
 */
public interface OnRVItemClickListener<H extends BaseRVHolder> {

    /**
     * Item 项单击事件
     * @param holder
     * @param position
     */
    void onItemClick(H holder, int position);
}

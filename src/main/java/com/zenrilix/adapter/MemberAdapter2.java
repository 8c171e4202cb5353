/*
 * Shows member category names as labels with one selected label. The selected label is marked by
 * the highlight text color and a visible selection view, and the selection starts at the first
 * item.
 */
package com.zenrilix.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenrilix.R;
import com.zenrilix.bean.MemberCategoryResponse;

public class MemberAdapter2 extends BaseQuickAdapter<MemberCategoryResponse, BaseViewHolder> {
    private Context mContext;

    private int select = 0;

    public MemberAdapter2(Context context) {
        super(R.layout.item_product_label);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, MemberCategoryResponse item) {
        int index = getData().indexOf(item);
        holder.setTextColor(R.id.tv_type, Color.parseColor(index == select ? "#41A6FF" : "#666666"));
        holder.setText(R.id.tv_type, item.categoryName);
        holder.setVisible(R.id.view_select, index == select);
    }

    /**
     * Redraws only the old and new rows instead of the whole list, and selecting the current index
     * does nothing. Example: going from 2 to 5 refreshes rows 2 and 5.
     */
    public void setSelect(int index) {
        if (index == select) {
            return;
        }

        int oldSelect = select;
        select = index;
        notifyItemChanged(oldSelect);
        notifyItemChanged(index);
    }
}

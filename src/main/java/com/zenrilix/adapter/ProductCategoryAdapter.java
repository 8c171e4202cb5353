/*
 * Lists product categories as table rows with number, name, status text and status icon.
 * Categories named "其他" (other) or "未分类" (uncategorized) are fixed: they show tv_undo and hide the
 * modify and delete actions. Both actions send the clicked view to a shared listener with the
 * row's item as its tag.
 */
package com.zenrilix.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenrilix.R;
import com.zenrilix.bean.ProductCategoryList;

public class ProductCategoryAdapter extends BaseQuickAdapter<ProductCategoryList.RowsBean, BaseViewHolder> implements LoadMoreModule {

    private View.OnClickListener onClickListener;
    private View.OnTouchListener onTouchListener;

    public ProductCategoryAdapter() {
        super(R.layout.item_product_category);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        onTouchListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductCategoryList.RowsBean item) {
        // getItemPosition is zero-based, so the first row shows "01" and the tenth shows "10".
        int position = getItemPosition(item) + 1;
        holder.setText(R.id.tv_serial_number, position < 10 ? "0" + position : position + "");
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_status, item.getStatus() == 1 ? "正常" : "停用");
        holder.setImageResource(R.id.iv_status, item.getStatus() == 1 ? R.mipmap.green_right : R.mipmap.fail_icon);

        // The match is on the exact name, so any other name leaves the category editable.
        boolean isDel = "其他".equals(item.getName()) || "未分类".equals(item.getName());
        holder.setGone(R.id.tv_undo, !isDel);
        holder.setGone(R.id.tv_modify, isDel);
        holder.setGone(R.id.tv_delete, isDel);

        // The tag and the listener are read at click time, so a listener set after binding still
        // receives the click.
        holder.findView(R.id.tv_modify).setOnClickListener(v -> {
            v.setTag(item);
            if (onClickListener != null) onClickListener.onClick(v);
        });

        holder.findView(R.id.tv_delete).setOnClickListener(v -> {
            v.setTag(item);
            if (onClickListener != null) onClickListener.onClick(v);
        });
    }
}

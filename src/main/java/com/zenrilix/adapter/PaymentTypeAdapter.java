/*
 * Shows plain strings as list rows. Each row gets the same fixed text color and background on
 * every bind, so recycled rows carry no other colors for these two properties.
 */
package com.zenrilix.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenrilix.R;

public class PaymentTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements LoadMoreModule {

    public PaymentTypeAdapter() {
        super(R.layout.select_text_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_title, item);
        holder.setTextColor(R.id.tv_title, Color.parseColor("#ffffff"));
        holder.itemView.setBackgroundColor(Color.parseColor("#203046"));
    }
}

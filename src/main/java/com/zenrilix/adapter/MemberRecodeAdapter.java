/*
 * Shows the products of a member order as table rows. A numbered column is followed by code, name,
 * unit, old and new price, amount and subtotal, each taken from the item as given.
 */
package com.zenrilix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenrilix.R;
import com.zenrilix.bean.MemberOrderDeal;
import com.zenrilix.utils.CodeUtil;

public class MemberRecodeAdapter extends BaseQuickAdapter<MemberOrderDeal.ProductListBean, BaseViewHolder> {


    public MemberRecodeAdapter() {
        super(R.layout.item_record_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, MemberOrderDeal.ProductListBean item) {
        // The one-based row number is passed as text to CodeUtil.makeUpZero together with 2. Equal
        // items share the first one's number because indexOf uses equals.
        holder.setText(R.id.tv_serial_number, CodeUtil.makeUpZero(getData().indexOf(item) + 1 + "", 2));
        holder.setText(R.id.tv_item_no, item.getProductCode());
        holder.setText(R.id.tv_product_name, item.getProductName());
        holder.setText(R.id.tv_unit, item.getUnitName());
        holder.setText(R.id.tv_original_price, item.getOldPrice());
        holder.setText(R.id.tv_final_price, item.getNewPrice());
        holder.setText(R.id.tv_amount, item.getAmount());
        holder.setText(R.id.tv_sum, item.getSubtotal());
    }
}

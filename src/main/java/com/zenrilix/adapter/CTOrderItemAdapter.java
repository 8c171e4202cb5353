/*
 * Renders order line items with a two-digit row number. It also offers two totals over the loaded
 * data: the count of distinct product numbers and the summed subtotal.
 */
package com.zenrilix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dv.baselibrary.DecimalMathUtils;
import com.zenrilix.R;
import com.zenrilix.bean.CTOrderItem;

import java.util.HashMap;

public class CTOrderItemAdapter extends BaseQuickAdapter<CTOrderItem, BaseViewHolder> {

    public CTOrderItemAdapter() {
        super(R.layout.item_product_info);
    }

    @Override
    protected void convert(BaseViewHolder holder, CTOrderItem item) {
        // The row number is indexOf plus one, zero-padded below 10: index 0 shows "01" and index 9
        // shows "10". Because indexOf uses equality, equal duplicate items all show the first
        // match's number.
        int position = getData().indexOf(item) + 1;
        boolean isStatus = position >= 10;
        holder.setText(R.id.tv_no, isStatus ? position + "" : "0" + position);
        holder.setText(R.id.tv_productNo, item.productNo);
        holder.setText(R.id.tv_productName, item.productName);
        holder.setText(R.id.tv_originalPrice, item.originalPrice);
        holder.setText(R.id.tv_price, item.price);
        holder.setText(R.id.tv_unit, item.unitName);
        holder.setText(R.id.tv_weight, item.amount+"");
        holder.setText(R.id.tv_subPrice, item.subPrice+"");
    }

    public int getProductCount() {
        // Product numbers are the keys, so repeated lines of one product count once; an empty list
        // gives 0.
        HashMap<String, String> map = new HashMap<>();
        for (CTOrderItem item : getData()) {
            map.put(item.productNo, item.productName);
        }
        return map.size();
    }

    public double getPayPrice() {
        double payPrice = 0;
        for (CTOrderItem item : getData()) {
            // Each subtotal string is parsed before adding, so an empty list returns 0 and a
            // subtotal that is not a number makes parseDouble throw.
            payPrice = DecimalMathUtils.add(payPrice, Double.parseDouble(item.subPrice));
        }
        return payPrice;
    }
}

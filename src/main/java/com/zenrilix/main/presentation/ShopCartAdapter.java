/*
 * Fills each row of the customer display's cart list from a ShopCar. getView inflates the layout
 * given to the constructor only when the list offers no view to reuse, then writes name, quantity,
 * unit price and line total into that row's four text views. Unit price and line total go through
 * DecimalMathUtils.format2Show and get a "¥" prefix.
 */
package com.zenrilix.main.presentation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dv.baselibrary.DecimalMathUtils;
import com.zenrilix.R;
import com.zenrilix.bean.ShopCar;

import java.util.List;

/**
 * Cart lines on the customer display: name, quantity (weight and unit for weighed goods),
 * unit price and line total.
 */
public class ShopCartAdapter extends ArrayAdapter<ShopCar> {

    /**
     * Layout inflated for each new row; it must hold the views name, tv_count, tv_unitPrice and
     * tv_subtotal looked up in getView.
     */
    private final int resource;

    public ShopCartAdapter(Context context, int resource, List<ShopCar> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; each of its four fields is set again below, so no
        // text from the previous item stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        ShopCar shopCar = getItem(position);
        TextView tvName = convertView.findViewById(R.id.name);
        TextView tvCount = convertView.findViewById(R.id.tv_count);
        TextView tvPrice = convertView.findViewById(R.id.tv_unitPrice);
        TextView tvSubtotal = convertView.findViewById(R.id.tv_subtotal);
        tvName.setText(shopCar.name);
        // Type 1 is sold by weight; every other type by count.
        if (shopCar.type == 1) {
            // A missing unit or the placeholder "未指定" adds no suffix, so the weight is shown
            // alone; otherwise the unit name follows the formatted weight.
            String unit = shopCar.unitName == null || "未指定".equals(shopCar.unitName) ? "" : shopCar.unitName;
            tvCount.setText(DecimalMathUtils.format2Show(shopCar.weight) + unit);
        } else {
            // Counted goods show as "x" and the count, e.g. "x3" for three pieces.
            tvCount.setText("x" + shopCar.count);
        }
        tvPrice.setText("¥" + DecimalMathUtils.format2Show(shopCar.currentPrice));
        tvSubtotal.setText("¥" + DecimalMathUtils.format2Show(shopCar.totalPrice));
        return convertView;
    }
}

/*
 * Lists product search results with a row number, code, name, brand, unit and price, and tracks
 * one selected product whose row gets a translucent blue background. selectProduct stores the item
 * and its position and redraws only the old and new rows. convert then compares ids with the
 * stored product. resetSelectProduct clears both without redrawing, so the caller must refresh the
 * list for the highlight to disappear.
 */
package com.zenrilix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenrilix.R;
import com.dranevio.usermodule.bean.Product;

public class SearchCloudLibAdapter extends BaseQuickAdapter<Product, BaseViewHolder> implements LoadMoreModule {


    private Context context;
    private Product selectProduct;
    private int selectedPosition = -1;

    public SearchCloudLibAdapter(Context context) {
        super(R.layout.item_search_info_68);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final Product product) {
        // The layout position is zero-based, so the first row shows "1".
        holder.setText(R.id.tv_numb, "" + (holder.getLayoutPosition() + 1));
        holder.setText(R.id.tv_code, product.getCode());
        holder.setText(R.id.tv_product_name, product.getName());
        holder.setText(R.id.tv_brand, product.getBrand());
        holder.setText(R.id.tv_unit, product.getUnit());
        holder.setText(R.id.tv_price, "￥" + product.getPrice());
        // The highlight follows the product id, not the position, so any row whose id matches the
        // stored product is highlighted.
        if (selectProduct != null && selectProduct.getId() == product.getId()) {
            holder.itemView.setBackgroundResource(R.color.CS_blue_50);
            // The alpha of 60 out of 255 keeps the blue faint.
            holder.itemView.getBackground().setAlpha(60);
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    @Override
    protected void setOnItemChildClick(View view, int position) {
        super.setOnItemChildClick(view, position);

    }

    public void resetSelectProduct() {
        selectProduct = null;
        selectedPosition = -1;
    }

    public void selectProduct(int position) {
        // Choosing the position that is already selected does nothing and causes no redraw.
        if (selectedPosition == position) {
            return;
        }
        selectProduct = getItem(position);
        // A value of -1 means nothing was selected before, so there is no previous row to clear.
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }
        notifyItemChanged(position);
        selectedPosition = position;
    }

    public Product getSelectProduct() {
        return selectProduct;
    }
}

/*
 * Shows products as cells, where an item with an empty name is an add placeholder rather than a
 * product. The layout, with or without an image, is fixed at construction from the user's product
 * model, and type reads the same setting so that binding matches the layout. Product cells show
 * name, price per unit, an image or code, and a tag for pricing method 1. setScroll lets the
 * caller pause image loading.
 */
package com.zenrilix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dv.medialibrary.manager.PictureManager;
import com.zenrilix.R;
import com.zenrilix.ilistener.OnClickViewListener;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.bean.ProductUnitTable;

public class ProductAdapter extends BaseQuickAdapter<ProductTable, BaseViewHolder> implements LoadMoreModule {

    private OnClickViewListener listener;


    /**
     * Read once when the adapter is created, like the layout choice, so a later change of the
     * setting needs a new adapter.
     */
    private int type = UserManager.getInstance().getProductModel();
    /**
     * While this is true, convert skips image loading. setScroll does not redraw, so cells bound
     * in the meantime get their images only when they bind again.
     */
    private boolean isScroll = false;
    private Context context;

    public ProductAdapter(Context context) {
        super(UserManager.getInstance().getProductModel() == 0 ? R.layout.item_goods_info : R.layout.item_goods_info_no_image);
        this.context = context;
    }

    public void setListener(OnClickViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ProductTable productTable) {
        if (TextUtils.isEmpty(productTable.getName())) {
            // Placeholder cell: the add area is shown and the product area hidden. The click
            // passes the add view, not the item, to the listener.
            baseViewHolder.setGone(R.id.ll_add, false);
            baseViewHolder.setGone(R.id.ll_normal, true);
            baseViewHolder.getView(R.id.ll_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(baseViewHolder.getView(R.id.ll_add));
                    }
                }
            });
        } else {
            baseViewHolder.setGone(R.id.ll_add, true);
            baseViewHolder.setGone(R.id.ll_normal, false);

            if (type == 0) {
                if (!isScroll) {
                    String image = productTable.getImage();
                    // A value without "http" is treated as a path under the fixed base address.
                    if (!image.contains("http")) {
                        image = "https://manage.shop.example/newretail/" + image;
                    }

                    // An address that is only the base, as from an empty path, gets the
                    // placeholder background. Every other address goes through
                    // PictureManager.
                    if (image.equals("https://manage.shop.example/newretail/")) {
                        baseViewHolder.setBackgroundResource(R.id.iv_goodsIcon, R.mipmap.placeholder_big);
                    } else {
                        PictureManager.loadImage(context, image, (ImageView) baseViewHolder.getView(R.id.iv_goodsIcon), -1, R.mipmap.placeholder_big, null);
                    }
                }
            } else {
                baseViewHolder.setText(R.id.tv_code, productTable.getCode());
            }

            ProductUnitTable productUnit = productTable.getUnitTable();
            String unit = "未指定";
            if (productUnit != null) {
                unit = productUnit.getName();
            }

            baseViewHolder.setText(R.id.tv_goodsName, productTable.getName());
            // Example: a price of 12.5 with a unit named box gives "¥ 12.50/box". With no unit
            // table, the unit reads "未指定" (unspecified).
            baseViewHolder.setText(R.id.tv_goodsPrice, String.format("¥ %.2f", productTable.getPrice()) + "/" + unit);

            if (productTable.getPricingMethod() == 1) {
                baseViewHolder.setImageResource(R.id.iv_tag, R.mipmap.czicon);
                baseViewHolder.setVisible(R.id.iv_tag, true);
            } else {
                baseViewHolder.setVisible(R.id.iv_tag, false);
            }
        }
    }


    /**
     * Appends the item when the list is empty or its last item has a name. If the last item is
     * unnamed, nothing is added, which keeps a trailing placeholder from being doubled. All rows
     * are redrawn either way.
     */
    public void addEmpty(ProductTable productTable) {
        if (getData().size() == 0) {
            addData(productTable);
        } else {
            ProductTable productTable1 = getItem(getData().size() - 1);
            if (!TextUtils.isEmpty(productTable1.getName())) {
                addData(productTable);
            }
        }
        notifyDataSetChanged();
    }

    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;

    }

    /**
     * Changes the sale and purchase price on the stored item in place, then redraws all rows. A
     * position outside the data throws from List.get.
     */
    public void changeProductInfo(int position, double saleprice, double costPrice) {
        ProductTable product = getData().get(position);
        product.setPrice(saleprice);
        product.setPurchasePrice(costPrice);
        notifyDataSetChanged();
    }
}

/*
 * Lists the items of one suspended order, one row per OrderSuspendItemTable, and sums their pay
 * prices. Code, name, unit and pricing method come from the item's linked ProductTable. When that
 * product is null, the row's texts are left unset.
 */
package com.zenrilix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dv.baselibrary.DecimalMathUtils;
import com.zenrilix.R;
import com.dranevio.databasemodule.bean.OrderSuspendItemTable;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.bean.ProductUnitTable;

/**
 * @ClassName TakeOrderAdapter
 * @Description 单个订单信息列表页面适配器
 **/
public class TakeOrderAdapter extends BaseQuickAdapter<OrderSuspendItemTable, BaseViewHolder> {
    public TakeOrderAdapter() {
        super(R.layout.item_take_order);
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderSuspendItemTable item) {
        // The position is 1-based, and values below 10 get a leading zero: index 2 shows "03", and
        // index 11 shows "12".
        int pos = getData().indexOf(item) + 1;
        boolean isSpecialProuct = pos < 10;
        ProductTable productTable = item.getProductTable();
        if (productTable != null){
            ProductUnitTable unitTable = productTable.getUnitTable();
            // Falls back to the placeholder "未指定" when the product has no unit table.
            String unitName = "未指定";
            if (unitTable != null){
                unitName = unitTable.getName();
            }
            holder.setText(R.id.tv_number, (isSpecialProuct ? "0" : "") + pos);
            holder.setText(R.id.tv_orderNumber, "" + productTable.getCode());
            holder.setText(R.id.tv_commodityName, productTable.getName());
            holder.setText(R.id.tv_price, DecimalMathUtils.format2Show(item.getOldPrice()));
            // Status 0 shows a sale price of "0.00"; a null or any other status shows newPrice.
            holder.setText(R.id.tv_salePrice, item.getStatus() != null && item.getStatus() == 0 ? "0.00" :
                    DecimalMathUtils.format2Show(item.getNewPrice()));
            holder.setText(R.id.tv_subtotal, DecimalMathUtils.format2Show(item.getPayPrice()));
            // Pricing method 0 shows the amount truncated to an int, so 2.0 becomes "2"; any other
            // method shows the full double, e.g. "1.25". The unit name follows in both cases.
            holder.setText(R.id.tv_count, ""
                    + (productTable.getPricingMethod() == 0 ? String.valueOf((int) item.getAmount()) : String.valueOf(item.getAmount()))
                    + unitName);
        }
    }

    /**
     * Sums getPayPrice over all rows with DecimalMathUtils; gives 0 for an empty list.
     */
    public double getTotalPrice() {
        double totalPrice = 0;
        for (OrderSuspendItemTable table : getData()) {
            totalPrice = DecimalMathUtils.add(totalPrice, table.getPayPrice());
        }
        return totalPrice;
    }

}

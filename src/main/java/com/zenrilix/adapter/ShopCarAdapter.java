/*
 * Binds each ShopCar in the cashier cart list to a row, showing name, code, unit price,
 * struck-through original price, a tag icon, weight and subtotal. The plus, minus and quantity
 * field do not change the item themselves: they report (isAdd, position) clicks or (position,
 * count) edits to the listener set with setListen. The one exception is leaving the quantity field
 * empty or at zero, which resets count to 1 here. The totals methods read each item's stored
 * totalPrice, so calcTotalPrice must run on an item after its count, weight or price changes.
 */
package com.zenrilix.adapter;

import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dv.baselibrary.DecimalMathUtils;
import com.zenrilix.R;
import com.zenrilix.bean.ShopCar;
import com.zenrilix.ilistener.MyAddTextChangedListener;

/**
 * @ClassName ShopCarAdapter
 * @Description 商品信息列表页面适配器(收银机购物车)
 **/

public class ShopCarAdapter extends BaseQuickAdapter<ShopCar, BaseViewHolder> {
    /**
     * Receiver for row events; it is null until setListen is called, and every handler checks it,
     * so taps and edits before then are ignored.
     */
    private onItemViewChangeListen listen;

    public ShopCarAdapter() {
        super(R.layout.item_shopping_cart2);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ShopCar shopCar) {
        holder.setText(R.id.name, shopCar.name);
        holder.setText(R.id.tv_no, shopCar.code);
        // Price is rounded to two decimals, e.g. 3.5 shows as "单价:¥ 3.50".
        holder.setText(R.id.tv_unitPrice, "单价:¥ " + String.format("%.2f", shopCar.currentPrice));
        TextView tv_originalPrice = holder.getView(R.id.tv_originalPrice);
        // Uses exact double comparison, so the original price appears only when the two values
        // differ at all; 9.9 against 9.9 hides it.
        holder.setVisible(R.id.tv_originalPrice, shopCar.currentPrice != shopCar.originalPrice ? true : false);
        tv_originalPrice.setText("" + String.format("¥%.2f", shopCar.originalPrice));

        // setFlags replaces the paint's whole flag set with strikethrough, rather than adding it
        // to the existing flags.
        tv_originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        final EditText edCount = holder.getView(R.id.ed_count);

        // Tag 0 and 3 hide the icon. Tags 1 and 4 share one image, and tags 2 and 5 share another.
        // Any other visible tag keeps whatever image the recycled view last held.
        holder.setGone(R.id.iv_tag, shopCar.tag == 0 || shopCar.tag == 3);
        // The iv_cz marker appears only for tag 3 and above.
        holder.setGone(R.id.iv_cz, shopCar.tag < 3);
        if (shopCar.tag == 1) {
            holder.setImageResource(R.id.iv_tag, R.mipmap.zsicon);
        } else if (shopCar.tag == 2) {
            holder.setImageResource(R.id.iv_tag, R.mipmap.discount);
        } else if (shopCar.tag == 4) {
            holder.setImageResource(R.id.iv_tag, R.mipmap.zsicon);
        } else if (shopCar.tag == 5) {
            holder.setImageResource(R.id.iv_tag, R.mipmap.discount);
        }
        // Weight is shown only for type 1 items. The unit name is appended unless it is the
        // placeholder "未指定".
        holder.setGone(R.id.tv_totalWeigh, shopCar.type!=1);
        if("未指定".equals(shopCar.unitName)) holder.setText(R.id.tv_totalWeigh, "" +DecimalMathUtils.format2Show(shopCar.weight));
        else holder.setText(R.id.tv_totalWeigh, DecimalMathUtils.format2Show(shopCar.weight)+shopCar.unitName);
        holder.setText(R.id.tv_subtotal, String.format("%s%.2f", "小计:¥ ", shopCar.totalPrice));
        holder.getView(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listen != null) {
                    // The position is looked up with indexOf at click time, so it follows later
                    // inserts and removals. It is -1 if the item has left the list.
                    listen.onClick(true, getData().indexOf(shopCar));
                }
            }
        });

        holder.getView(R.id.tv_less).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus is reported only while count is above 0, so a tap at 0 is ignored and
                // never asks for a negative count.
                if (listen != null && shopCar.count > 0) {
                    //拒绝负数
                    listen.onClick(false, getData().indexOf(shopCar));
                }
            }
        });

        // A recycled EditText can still carry the watcher from its previous item, stored under
        // this tag key. Removing it first keeps the setText below from reporting the new text
        // against the old item.
        Object oldWatcher = edCount.getTag(R.id.ed_count);
        if (oldWatcher instanceof MyAddTextChangedListener) {
            edCount.removeTextChangedListener((MyAddTextChangedListener) oldWatcher);
        }
        // isClear shows an empty field instead of the count; reset turns it off again.
        if (shopCar.isClear) {
            edCount.setText("");
        } else {
            edCount.setText("" + shopCar.count);
            // Puts the cursor after the text, e.g. after "12".
            edCount.setSelection(edCount.getText().toString().trim().length());
        }

        // Reports typed quantities only while the field has focus and the RecyclerView is not
        // laying out, so text set during binding is not sent. A nonzero number is passed as-is and
        // an empty field or "0" becomes -1, e.g. "12" gives editChanger(pos, 12) and "" gives
        // editChanger(pos, -1).
        MyAddTextChangedListener myAddTextChangedListener = new MyAddTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (listen != null && !getRecyclerView().isComputingLayout() && edCount.hasFocus()) {
                    String str = edCount.getText().toString();
                    if (!TextUtils.isEmpty(str)) {
                        listen.editChanger(getData().indexOf(shopCar), !TextUtils.isEmpty(str) && Integer.parseInt(str) != 0 ? Integer.parseInt(str) : -1);
                    } else {
                        listen.editChanger(getData().indexOf(shopCar), -1);
                    }
                    Log.d("TAG", "afterTextChanged: " + shopCar.count);
                }
            }
        };
        // Kept on the view so the next bind of this EditText can find and remove it.
        edCount.setTag(R.id.ed_count, myAddTextChangedListener);
        // The watcher is attached only while focused. On blur it is removed before the text is
        // forced to "1", so that reset is not reported through editChanger. The item's count and
        // isClear are updated directly and the row is rebound.
        edCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d("TAG", "onFocusChange: " + hasFocus);
                if (!hasFocus) {
                    edCount.removeTextChangedListener(myAddTextChangedListener);
                    String str = edCount.getText().toString();
                    if (TextUtils.isEmpty(str) || (!TextUtils.isEmpty(str) && Integer.parseInt(str) <= 0)) {
                        edCount.setText("1");
                        shopCar.isClear = false;
                        shopCar.count = 1;
                        if (!getRecyclerView().isComputingLayout()) {
                            notifyItemChanged(getData().indexOf(shopCar));
                        }
                    }
                } else {
                    edCount.addTextChangedListener(myAddTextChangedListener);
                }
            }
        });
        // If the field is already focused at bind time, no focus change will fire, so the watcher
        // is attached here instead.
        if (edCount.hasFocus()) {
            edCount.addTextChangedListener(myAddTextChangedListener);
        }
    }

    /**
     * Returns true as soon as one item has both count and weight at or below zero; an empty cart
     * gives false.
     */
    public boolean errorProduct() {
        boolean error = false;
        for (ShopCar shopCar : getData()) {
            if (shopCar.count <= 0&&shopCar.weight<=0) {
                error = true;
                break;
            }
        }
        return error;
    }

    /**
     * Type 0 multiplies count by currentPrice, and any other type multiplies weight by
     * currentPrice. For example, count 3 at 2.50 gives 7.50, and weight 0.5 at 12.00 gives 6.00.
     */
    public void calcTotalPrice(ShopCar shopCar) {
        if (shopCar.type == 0) {
            //按数量销售
            shopCar.totalPrice = DecimalMathUtils.mul(shopCar.count, shopCar.currentPrice);
        } else {
            //按重量销售
            shopCar.totalPrice = DecimalMathUtils.mul(shopCar.weight, shopCar.currentPrice);
        }
    }

    /**
     * Adds the stored totalPrice values with DecimalMathUtils; gives 0 for an empty cart.
     */
    public double getTotalPrice() {
        double totalPrice = 0;
        for (ShopCar shopCar : getData()) {
            totalPrice = DecimalMathUtils.add(totalPrice, shopCar.totalPrice);
        }
        return totalPrice;
    }

    /**
     * Clears isClear on every item and rebinds all rows, so each quantity field shows its count
     * again.
     */
    public void reset() {
        for (ShopCar shopCar : getData()) {
            shopCar.isClear = false;
        }
        notifyDataSetChanged();
    }

    /**
     * 获取商品改价的优惠金额(原价合计 - 小计)
     *
     * @return
     */
    public double getDiscountPrice() {
        // Only items whose price was changed contribute the original price times quantity (count
        // for type 0, weight otherwise), minus totalPrice. For example, original 10, count 3 and
        // totalPrice 24 add 6.
        double discount = 0;
        for (ShopCar shopCar : getData()) {
            if (shopCar.currentPrice != shopCar.originalPrice) {
                if (shopCar.type == 0) {
                    discount += shopCar.originalPrice * shopCar.count - shopCar.totalPrice;
                } else {
                    discount += shopCar.originalPrice * shopCar.weight - shopCar.totalPrice;
                }
            }
        }
        return discount;
    }

    public void setListen(onItemViewChangeListen listen) {
        this.listen = listen;
    }

    /**
     * Callbacks for row actions, each carrying the item's current list position.
     */
    public interface onItemViewChangeListen {

        /**
         * 数量改变监听
         */
        void editChanger(int position, int count);

        /**
         * 减法加法监听
         */
        void onClick(boolean isAdd, int position);
    }
}

/*
 * Lists suspended orders for retrieval, one row per OrderSuspendTable, showing the member name and
 * a four-digit sequence number. The row whose index equals select is drawn in blue with an arrow.
 * select starts at 0, so the first row is highlighted until setSelect moves it and rebinds every
 * row.
 */
package com.zenrilix.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenrilix.R;
import com.dranevio.databasemodule.bean.OrderSuspendTable;

/**
 * @ClassName TakeOrderMemberAdapter
 * @Description 取单-挂单信息列表页面适配器
 **/
public class TakeOrderMemberAdapter extends BaseQuickAdapter<OrderSuspendTable, BaseViewHolder> {
    /**
     * The index of the highlighted row. It is not range-checked, so a value outside the list
     * highlights nothing.
     */
    private int select = 0;

    public TakeOrderMemberAdapter() {
        super(R.layout.item_take_order_member);
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderSuspendTable item) {
        int pos = getData().indexOf(item);
        String memberNO = "";
        // Pads the 1-based number to four digits: index 6 shows "0007", index 44 shows "0045", and
        // numbers of five or more digits are unpadded.
        if (String.valueOf((pos) + 1).length() == 1) {
            memberNO = "000" + ((pos) + 1);
        } else if (String.valueOf((pos) + 1).length() == 2) {
            memberNO = "00" + ((pos) + 1);
        } else if (String.valueOf((pos) + 1).length() == 3) {
            memberNO = "0" + ((pos) + 1);
        } else {
            memberNO =  String.valueOf((pos) + 1);
        }
        // A null or empty member name shows "---".
        holder.setText(R.id.tv_name, TextUtils.isEmpty(item.getMemberName()) ? "---" : item.getMemberName());
        holder.setTextColor(R.id.tv_name, Color.parseColor(pos == this.select ? "#41A6FF" : "#666666"));
        holder.setText(R.id.tv_no, memberNO);
        holder.setTextColor(R.id.tv_no, Color.parseColor(pos == this.select ? "#41A6FF" : "#666666"));
        holder.setBackgroundColor(R.id.rl_content, Color.parseColor(pos == this.select ? "#DEEEFF" : "#ffffff"));

        holder.setVisible(R.id.iv_right, pos == this.select);
    }


    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
    }
}

/*
 * Binds member transaction rows (recharges, purchases and returns) to a list item, showing a
 * two-digit row number, a signed amount with any gift portion, the payment name, the balance and
 * the order code. convert picks the label and sign from the type code "1", "2" or "4". A
 * non-recharge row gets a "查看订单" link that passes its order code and a query type to the callback
 * given to setOnClickListener. That callback must be set before such a link is tapped.
 */
package com.zenrilix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dv.uilibrary.utils.MyTextUtils;
import com.zenrilix.R;
import com.zenrilix.bean.MemberDealList;

import java.util.Locale;

public class RechargeRecordAdapter extends BaseQuickAdapter<MemberDealList.ListBean, BaseViewHolder> implements LoadMoreModule {
    private final Context mContext;
    private setCallBackOnClickListener onClickListener;

    public void setOnClickListener(setCallBackOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public RechargeRecordAdapter(Context context) {
        super(R.layout.item_member_info_two);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, MemberDealList.ListBean rowsBean) {

        // The adapter position is zero-based, so one is added, and numbers below 10 get a leading
        // zero: position 4 shows "05" and position 11 shows "12".
        int i = getItemPosition(rowsBean)+1;
        boolean smallThanTen = i < 10;
        holder.setText(R.id.tv_no,smallThanTen?"0"+i:i+"");
        holder.setText(R.id.tv_memberNo,rowsBean.getCreateTime());
        String str = "";
        String sign = "";
        if ("1".equals(rowsBean.getType())) {
            sign = "+";
            str = "充值";
        }else if("2".equals(rowsBean.getType())){
            sign = "-";
            str = "消费";
        }else if("4".equals(rowsBean.getType())){
            sign = "+";
            str = "退货";
        }else{
            // Any other type code gets a dash label and an empty sign, so its amount prints
            // unsigned.
            str = "——";
        }
        // Both amounts are read through MyTextUtils.getString with "0" as the fallback before
        // parsing, so a recharge with no gift data gives d1 = 0.
        double d1 = Double.parseDouble(MyTextUtils.getString(rowsBean.getGiftPrice(),"0"));
        double d2 = Double.parseDouble(MyTextUtils.getString(rowsBean.getChangePrice(),"0"));
        String price;
        // The gift part is appended only when it is positive: sign "+", change 100 and gift 20
        // give "+100.00(含赠送20.00)", while gift 0 gives "+100.00". Locale.CANADA keeps a dot as the
        // decimal separator.
        if(d1>0){
            price = String.format(Locale.CANADA,"%s%.2f(含赠送%.2f)",sign,d2,d1);
        }else{
            price = String.format(Locale.CANADA,"%s%.2f",sign,d2);
        }
        holder.setText(R.id.tv_name,str);
        holder.setText(R.id.tv_phoneNumber,price);
        holder.setText(R.id.tv_memory,MyTextUtils.getString(rowsBean.getPayName(),"——"));
        String balance = "——";
        // The balance is shown only for stored-value card payments or recharges; every other row
        // shows a dash.
        if("储值卡".equals(rowsBean.getPayName()) || "1".equals(rowsBean.getType())){
            balance = rowsBean.getBalance();
        }
        holder.setText(R.id.tv_integral,balance);
        holder.setText(R.id.tv_createTime,rowsBean.getOrderCode());

        View findView = holder.findView(R.id.tv_look);
        if ("1".equals(rowsBean.getType())) {
            holder.setText(R.id.tv_look,"——");
        }else{
            holder.setText(R.id.tv_look,"查看订单");
        }
        // Recharge rows show the dash in the normal text colour, and the other rows show the link
        // in blue.
        holder.setTextColor(R.id.tv_look,"1".equals(rowsBean.getType()) ? ContextCompat.getColor(holder.itemView.getContext(), R.color.text_one_color):  Color.parseColor("#41A6FF"));
        findView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = "";
                if ("1".equals(rowsBean.getType())) {  //1-充值；2-消费；4-退货

                }else if("2".equals(rowsBean.getType())){
                    type = "1";//查询销售订单
                }else if("4".equals(rowsBean.getType())){
                    type = "2";//查询退货单
                }
                // Purchases (type 2) send query type "1" for sales orders, and returns (type 4)
                // send "2" for return slips. Recharges and unknown codes leave the type empty and
                // never reach the callback.
                if (!"1".equals(rowsBean.getType()) && !TextUtils.isEmpty(type)) {
                    onClickListener.setOnClickListener(rowsBean.getOrderCode(),type);
                }
            }
        });


    }

    /**
     * Receives the order code of the tapped row and the query type chosen in the click handler.
     */
    public interface  setCallBackOnClickListener{
        void setOnClickListener( String orderCode,String type);
    }

}

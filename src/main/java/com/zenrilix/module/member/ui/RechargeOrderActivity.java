/*
 * Shows the detail of one member order. initView reads the memberId, orderCode and orderType
 * extras and asks the presenter for the order. The result arrives in obtainOrderDealData, which
 * fills the member, amount and payment labels and gives the product list to the RecyclerView
 * adapter. Only the first payment entry is displayed.
 */
package com.zenrilix.module.member.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dv.baselibrary.StatusBarUtil;
import com.dv.uilibrary.ui.BaseActivity;
import com.zenrilix.R;
import com.zenrilix.adapter.MemberRecodeAdapter;
import com.zenrilix.bean.MemberOrderDeal;
import com.zenrilix.module.member.contract.IRechargeOrderContract;
import com.zenrilix.module.member.presenter.RechargeOrderPresenter;

import java.util.List;

public class RechargeOrderActivity extends BaseActivity<IRechargeOrderContract.Presenter> implements IRechargeOrderContract.View {


    public static final String INTENT_BALANCE_LOG_ID ="balance_log_id";

    private TextView tvMemberName;
    private TextView tvPhone;
    private TextView tvCardNumber;
    private TextView tvOrderTotal;
    private TextView tvProductBenefits;
    private TextView tvMemberBenefits;
    private TextView tvPromotionDiscount;
    private TextView tvDiscount;
    private TextView tvWipeOff;
    private TextView tvRealPrice;
    private TextView tvPaymentModel;
    private TextView tvPaymentPrice;
    private TextView tvPaymentDate;
    private MemberRecodeAdapter memberRecodeAdapter;
    private String type;

    @Override
    protected int getContentViewLayoutId() {

        StatusBarUtil.fullScreen(this, true);

        return R.layout.activity_recharge_order;
    }

    public void exit(View view) {
        finish();
    }
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tvMemberName = findViewById(R.id.tv_member_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvCardNumber = findViewById(R.id.tv_card_number);
        tvOrderTotal = findViewById(R.id.tv_order_total);
        tvProductBenefits = findViewById(R.id.tv_product_benefits);
        tvMemberBenefits = findViewById(R.id.tv_member_benefits);
        tvPromotionDiscount = findViewById(R.id.tv_PromotionDiscount);
        tvDiscount = findViewById(R.id.tv_discount);
        tvWipeOff = findViewById(R.id.tv_wipe_off);
        tvRealPrice = findViewById(R.id.tv_real_price);
        tvPaymentModel = findViewById(R.id.tv_payment_model);
        tvPaymentPrice = findViewById(R.id.tv_payment_price);
        tvPaymentDate = findViewById(R.id.tv_payment_date);

        memberRecodeAdapter = new MemberRecodeAdapter();
        RecyclerView recyclerView = findViewById(R.id.rv);
        // The adapter is attached empty; obtainOrderDealData later replaces its list with
        // setNewInstance.
        recyclerView.setAdapter(memberRecodeAdapter);

        // These extras are read by literal keys, "memberId", "orderCode" and "orderType", so
        // callers must use exactly these names.
        String id = getIntent().getStringExtra("memberId");
        String orderCode = getIntent().getStringExtra("orderCode");
        type = getIntent().getStringExtra("orderType");


        // The query runs only after every label is bound, because the callback writes to them.
        mPresenter.queryOrderDeail(id,orderCode,type);

    }

    @Override
    protected IRechargeOrderContract.Presenter createPresenter() {
        return new RechargeOrderPresenter(this);
    }

    @Override
    public void obtainOrderDealData(MemberOrderDeal memberOrderDeal) {
        // A null order leaves all labels and the list as the layout defines them.
        if (memberOrderDeal!=null){
            memberOrderDeal.getProductList();
            tvMemberName.setText("会员名称："+memberOrderDeal.getName());
            tvPhone.setText("手机号："+memberOrderDeal.getPhone());
            tvCardNumber.setText("卡号："+memberOrderDeal.getCode());
            // Amounts are shown as the strings returned, with no formatting or prefix.
            tvOrderTotal.setText(memberOrderDeal.getTotalPrice());
            tvProductBenefits.setText(memberOrderDeal.getProductDiscount());
            tvMemberBenefits.setText(memberOrderDeal.getMemberDiscount());
            tvDiscount.setText(memberOrderDeal.getOrderDiscount());
            tvWipeOff.setText(memberOrderDeal.getErasingPrice());
            tvRealPrice.setText(memberOrderDeal.getPayPrice());
            tvPromotionDiscount.setText(memberOrderDeal.getPromotionDiscount());

            memberRecodeAdapter.setNewInstance(memberOrderDeal.getProductList());

            // With no payment entries the method stops here: the products are already listed, but
            // the payment labels keep their layout text.
            if (memberOrderDeal.getPayList() ==null || memberOrderDeal.getPayList().isEmpty()){
                return;
            }
            List<MemberOrderDeal.PayListBean> payList = memberOrderDeal.getPayList();
            // Only the first payment is shown, so the other entries of a split payment are not
            // listed.
            MemberOrderDeal.PayListBean payListBean = payList.get(0);
            tvPaymentModel.setText(payListBean.getPayName());
            // Only cash payments add the change, and only when it is non-empty, for example
            // "支付100\t找零20". A null pay name throws here.
            if (payListBean.getPayName().equals("现金")){
                if (TextUtils.isEmpty(payListBean.getSmallChange())){
                    tvPaymentPrice.setText("支付"+payListBean.getPayPrice());
                }else {
                    tvPaymentPrice.setText("支付"+payListBean.getPayPrice()+"\t找零"+payListBean.getSmallChange());
                }
            }else {
                tvPaymentPrice.setText("支付"+payListBean.getPayPrice());
            }
            // The time shown comes from the same first payment entry.
            tvPaymentDate.setText(payListBean.getCreateTime());


        }
    }
}

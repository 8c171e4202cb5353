/*
 * Lists suspended orders; picking one loads its items and shows the order total. "Take order" and
 * "bill" both turn the items into cart data, delete the suspended order and return the cart with
 * result code 4, and bill also opens BillActivity. When the order has a member name, the member is
 * fetched first and getMember finishes the same steps. Delete removes the current order and moves
 * to the next.
 */
package com.zenrilix.module.cash_register.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dv.baselibrary.DecimalMathUtils;
import com.dv.baselibrary.GsonUtils;
import com.dv.uilibrary.ui.BaseActivity;
import com.zenrilix.R;
import com.zenrilix.adapter.TakeOrderAdapter;
import com.zenrilix.adapter.TakeOrderMemberAdapter;
import com.zenrilix.bean.MemberInfo;
import com.zenrilix.bean.ShopCar;
import com.zenrilix.module.cash_register.contract.ITakeOrdersContract;
import com.zenrilix.module.cash_register.presenter.TakeOrdersPresenter;
import com.zenrilix.utils.ToastUtil;
import com.dranevio.databasemodule.bean.OrderSuspendItemTable;
import com.dranevio.databasemodule.bean.OrderSuspendTable;

import java.util.List;

public class TakeOrdersActivity extends BaseActivity<ITakeOrdersContract.Presenter> implements ITakeOrdersContract.View {

    private RecyclerView rvMember;
    private RecyclerView rvTakeOrder;
    private TextView tvMemory;
    private TakeOrderAdapter takeOrderAdapter;
    private TakeOrderMemberAdapter takeOrderMemberAdapter;
    private LinearLayout ll_tag1;
    /**
     * Current suspended order: the first one after loading, or the tapped row. Totals, processing
     * and deletion all read it.
     */
    private OrderSuspendTable orderSuspendTable;
    /**
     * Member fetched for the order; it stays unset when the order has no member name and is sent
     * back under "MEMBER_INFO".
     */
    private MemberInfo memberInfo;
    private ImageView ivBack;
    private TextView tvBack;
    /**
     * Set by the button that started processOrder, then read in baleShopCarData to decide whether
     * BillActivity opens.
     */
    private boolean isBill;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_take_orders;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        rvMember = findViewById(R.id.rv_member);
        rvTakeOrder = findViewById(R.id.rv_takeOrder);
        tvMemory = findViewById(R.id.tv_memory);
        ivBack = findViewById(R.id.iv_back);
        tvBack = findViewById(R.id.tv_back);
        ll_tag1 = findViewById(R.id.ll_tag1);
        findViewById(R.id.tv_bill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isBill = true;
                processOrder("请选择结账单");
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRv();
    }

    /**
     * With no items loaded, only the tip is shown. A member name defers packing and deletion to
     * getMember; otherwise both run now. Packing comes first because its callback needs the
     * order's remark.
     */
    private void processOrder(String tip) {
        if(takeOrderAdapter.getData().isEmpty()){
            showMessage(tip);
            return;
        }
        String memberName = orderSuspendTable.getMemberName();
        if(!TextUtils.isEmpty(memberName)){
            mPresenter.getMembers(memberName, -1L);
        }else{
            mPresenter.baleShopCarData(takeOrderAdapter.getData());
            mPresenter.deleteOrder(orderSuspendTable, takeOrderAdapter.getData());
        }
    }

    private void initRv() {
        takeOrderMemberAdapter = new TakeOrderMemberAdapter();
        takeOrderMemberAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Selects the tapped order and asks for its items, which arrive in
                // getOrderSuspendItems.
                orderSuspendTable = takeOrderMemberAdapter.getData().get(position);
                mPresenter.getOrderSuspendItems(orderSuspendTable.getId());
                takeOrderMemberAdapter.setSelect(position);
            }
        });
        rvMember.setAdapter(takeOrderMemberAdapter);

        takeOrderAdapter = new TakeOrderAdapter();
        rvTakeOrder.setAdapter(takeOrderAdapter);
    }

    @Override
    protected ITakeOrdersContract.Presenter createPresenter() {
        return new TakeOrdersPresenter(this);
    }

    public void exit(View view) {
        finish();
    }

    /**
     * Does nothing when no orders are listed. Deletes the current order with its shown items, then
     * makes the first remaining order current and loads its items, or hides ll_tag1 when none
     * remain. Result code 5 tells the caller the orders changed.
     */
    public void deleteOrder(View view) {
        if(takeOrderMemberAdapter.getData().isEmpty())
            return;
        mPresenter.deleteOrder(orderSuspendTable, takeOrderAdapter.getData());
        takeOrderMemberAdapter.remove(orderSuspendTable);
        takeOrderMemberAdapter.notifyDataSetChanged();
        if(!takeOrderMemberAdapter.getData().isEmpty()){
            orderSuspendTable = takeOrderMemberAdapter.getData().get(0);
            takeOrderMemberAdapter.setSelect(0);
            mPresenter.getOrderSuspendItems(orderSuspendTable.getId());
            ll_tag1.setVisibility(View.VISIBLE);
        }else{
            ll_tag1.setVisibility(View.GONE);
        }
        takeOrderAdapter.getData().clear();
        takeOrderAdapter.notifyDataSetChanged();
        setResult(5, new Intent());
        ToastUtil.showSuccessToast(this, "删除成功");
    }

    public void takeOrder(View view) {
        isBill = false;
        processOrder("请选择取单");
    }

    @Override
    public void getOrderSuspendItems(List<OrderSuspendItemTable> orderSuspendItemTables) {
        Log.d("TAG", "getOrderSuspendItems: "+GsonUtils.objectToJson(orderSuspendItemTables));
        takeOrderAdapter.setNewInstance(orderSuspendItemTables);
        // The total adds back the order discount and removes the product discount. Example: pay
        // 80, discount 15, product discount 5 gives 80 + 15 − 5 = 90.
        double totalPrice = DecimalMathUtils.add(orderSuspendTable.getPayPrice(), orderSuspendTable.getDiscountPrice());
        totalPrice = DecimalMathUtils.sub(totalPrice, orderSuspendTable.getProductDiscount());
        tvMemory.setText(DecimalMathUtils.format2Show(totalPrice));
    }

    @Override
    public void getOrderSuspends(List<OrderSuspendTable> orderSuspendTables) {
        // The first order becomes current without loading its items or marking its row.
        takeOrderMemberAdapter.setNewInstance(orderSuspendTables);
        if (!orderSuspendTables.isEmpty())
            orderSuspendTable = orderSuspendTables.get(0);
    }

    @Override
    public void getMember(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
        // The order discount is truncated to an int, so 8.5 becomes 8. A null category becomes an
        // empty string.
        this.memberInfo.discountRate = (int) orderSuspendTable.getOrderDiscount();
        if(this.memberInfo.categoryID == null)
            this.memberInfo.categoryID = "";
        mPresenter.baleShopCarData(takeOrderAdapter.getData());
        mPresenter.deleteOrder(orderSuspendTable, takeOrderAdapter.getData());
    }

    @Override
    public void baleShopCarData(List<ShopCar> shopCars) {
        // The cart goes back as JSON, with the member, which may be null, and the remark. In bill
        // mode the same intent, marked ISBILL, also starts BillActivity before this screen closes.
        Intent data = new Intent();
        data.putExtra("data", GsonUtils.objectToJson(shopCars));
        data.putExtra("MEMBER_INFO", memberInfo);
        data.putExtra("REMARK", orderSuspendTable.getRemark());
        setResult(4, data);
        if(isBill){
            data.putExtra("ISBILL", true);
            data.setClass(getCurrentContext(), BillActivity.class);
            startActivity(data);
        }
        finish();
    }
}

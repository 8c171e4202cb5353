/*
 * Shows one member's transaction records. initView wires the views, reads the member id from the
 * launching intent and asks the presenter for that member's deal list. The presenter's callback
 * fills the header, the record list and the payment filter options. Pull-to-refresh and load-more
 * both call the presenter's getMoreMembersList, and getLoadMoreMembers uses the refresh state to
 * decide whether to replace or append rows. The date, type and payment filter views each open a
 * popup whose choice calls the presenter's search with a filter kind: 1 for date, 2 for type, 3
 * for payment.
 */
package com.zenrilix.module.member.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dv.baselibrary.DecimalMathUtils;
import com.dv.baselibrary.StatusBarUtil;
import com.dv.uilibrary.ui.BaseActivity;
import com.zenrilix.R;
import com.zenrilix.adapter.RechargeRecordAdapter;
import com.zenrilix.bean.MemberDealList;
import com.zenrilix.bean.PaymentResponse;
import com.zenrilix.bean.SelectBeen;
import com.zenrilix.module.member.contract.IRechargeRecordContract;
import com.zenrilix.module.member.pop.SelectedDatePopWindow;
import com.zenrilix.module.member.presenter.RechargeRecordPresenter;
import com.zenrilix.pop.SelectedPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:会员充值记录
 */
public class RechargeRecordActivity extends BaseActivity<IRechargeRecordContract.Presenter> implements IRechargeRecordContract.View, View.OnClickListener {

    private RecyclerView rvList;
    private RechargeRecordAdapter adapter;
    private TextView tvName, tvCardNumber, tvPhone, tvBalance, tvPoints;
    private ImageView ivHeaIcon;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvSelectedDate, tvSelectedType, tvSelectedPayment;
    /**
     * Intent extra key under which the caller passes the member id; initData reads it and hands it
     * straight to the presenter.
     */
    public static final String INTENT_MEMBER_ID = "member_id";
    private View llEmpty;
    /**
     * Type filter options, built on the first tap of the type filter and reused on every later
     * tap.
     */
    private List<SelectBeen> typeSelectedList;
    /**
     * Payment filter options, rebuilt each time a deal list arrives with a non-empty pay list;
     * left unchanged when the pay list is null or empty.
     */
    private List<SelectBeen> selectBeen;
    private String memberId;

    @Override
    protected int getContentViewLayoutId() {
        StatusBarUtil.fullScreen(this, true);
        return R.layout.activity_recharge_record;
    }

    /**
     * Closes the screen; the View parameter gives it the signature of a view click handler.
     */
    public void exit(View v) {
        finish();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ivHeaIcon = (ImageView) findViewById(R.id.iv_headIcon);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCardNumber = (TextView) findViewById(R.id.tv_card_number);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvPoints = (TextView) findViewById(R.id.tv_points);
        llEmpty = findViewById(R.id.ll_memberEmpty);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);

        tvSelectedDate = (TextView) findViewById(R.id.tv_date);
        tvSelectedType = (TextView) findViewById(R.id.tv_type);
        tvSelectedPayment = (TextView) findViewById(R.id.tv_payment);

        adapter = new RechargeRecordAdapter(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);

        tvSelectedDate.setOnClickListener(this);
        tvSelectedType.setOnClickListener(this);
        tvSelectedPayment.setOnClickListener(this);

        // Refresh and load-more use the same presenter call and differ only in the flag; both
        // results come back through getLoadMoreMembers, which tells them apart by whether the
        // refresh spinner is showing.
        swipeRefreshLayout.setOnRefreshListener(() -> mPresenter.getMoreMembersList(true));
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> mPresenter.getMoreMembersList(false));
        initData();

        adapter.setOnClickListener(new RechargeRecordAdapter.setCallBackOnClickListener() {
            @Override
            public void setOnClickListener(String s, String s1) {
                Intent intent = new Intent(RechargeRecordActivity.this, RechargeOrderActivity.class);
                // String.valueOf turns a null memberId into the text "null" instead of leaving the
                // extra unset.
                intent.putExtra("memberId",String.valueOf(memberId));
                intent.putExtra("orderCode",String.valueOf(s));
                intent.putExtra("orderType",String.valueOf(s1));
                startActivity(intent);
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // Null when the caller set no extra; the value goes to the presenter unchecked.
        memberId = intent.getStringExtra(INTENT_MEMBER_ID);
        mPresenter.obtainMemberDealList(memberId);
    }

    @Override
    protected IRechargeRecordContract.Presenter createPresenter() {
        return new RechargeRecordPresenter(this);
    }

    /**
     * Presenter callback with the member's deal list; a null result only shows an error dialog and
     * leaves the header and list as they were.
     */
    @Override
    public void obtainMemberDealList(MemberDealList data) {
        if (data == null) {
            showErrorDialogMessage("查找不到相关交易记录");
            return;
        }
        String name = data.getName();
        double balance = data.getBalance();
        int points = data.getPoints();
        String code = data.getCode();
        String phone = data.getPhone();
        String gender = data.getGender();

        tvName.setText(name);//用户姓名
        tvBalance.setText("￥" + DecimalMathUtils.format2Show(balance));//余额
        tvPoints.setText(points + "");//积分
        tvCardNumber.setText("卡号：" + code );//卡号
        tvPhone.setText("电话：" + phone );//电话
        // Gender "2" picks the female icon, and any other value, including null, picks the male
        // one; calling equals on the literal keeps a null gender from throwing.
        ivHeaIcon.setImageResource("2".equals(gender) ? R.drawable.component_images_membergirl : R.drawable.component_images_member_man);
        List<MemberDealList.ListBean> list = data.getList();
        // A null list counts as empty, so the empty view shows and the list hides; the adapter
        // still receives the list as is, null included.
        boolean isEmpty = list == null || list.isEmpty();
        llEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        rvList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        adapter.setNewInstance(list);
        List<MemberDealList.PayListBean> payList = data.getPayList();
        // The options start with an entry of id -1 for all methods, followed by one entry per pay
        // method with its id and name; for example, pay methods with ids 3 and 5 give options -1,
        // 3, 5.
        if (payList != null && !payList.isEmpty()) {
            selectBeen = new ArrayList<>();
            SelectBeen beenTop = new SelectBeen();
            beenTop.setId(-1L);
            beenTop.setName("全部");
            selectBeen.add(beenTop);
            for (MemberDealList.PayListBean bean : payList) {
                // This local shadows the field, so the add has to go through this.selectBeen.
                SelectBeen selectBeen = new SelectBeen();
                selectBeen.setId(bean.getId());
                selectBeen.setName(bean.getName());
                this.selectBeen.add(selectBeen);
            }
        }
    }

    /**
     * Receives one page for both refresh and load-more. While refreshing, the page replaces the
     * list and the spinner stops. Otherwise, a null or empty page ends load-more for good, and a
     * non-empty page is appended and marks the current load as complete so the next one can fire.
     */
    @Override
    public void getLoadMoreMembers(List<MemberDealList.ListBean> list) {
        if (swipeRefreshLayout.isRefreshing()) {
            adapter.setNewInstance(list);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            if (list == null || list.isEmpty()) {
                adapter.getLoadMoreModule().loadMoreEnd();
            } else {
                adapter.addData(list);
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date:
                SelectedDatePopWindow popWindow = new SelectedDatePopWindow(this);
                // The date popup reports its choice through the clicked view's tag; the text is
                // shown unchanged, and search kind 1 gets it with every "/" replaced by "-", so a
                // tag "x/y/z" is sent as "x-y-z".
                popWindow.setOnClickListener(v1 -> {
                    Object tag = v1.getTag();
                    if (tag != null) {
                        tvSelectedDate.setText(tag.toString());
                        mPresenter.search(1, tag.toString().replace("/","-"));
                    }
                });
                popWindow.showAsCenter();
                break;
            // A view with id tv_look carries a balance-log id in its tag, which is passed to
            // RechargeOrderActivity as balance_log_id.
            case R.id.tv_look:
                Object tag = v.getTag();
                if (tag != null) {
                    Intent intent = new Intent(this, RechargeOrderActivity.class);
                    intent.putExtra("balance_log_id", tag.toString());
                    startActivity(intent);
                }
                break;
            case R.id.tv_payment:
                // Uses the options built from the latest deal list that had payment methods.
                showSelectedPopWindow(selectBeen, tvSelectedPayment);
                break;
            case R.id.tv_type:
                // Type ids 1 (recharge), 2 (consumption) and 4 (return) are what search receives
                // for the type filter; -1 is listed first as the all option, matching the popup's
                // default selection.
                if (typeSelectedList == null) {
                    typeSelectedList = new ArrayList<>();
                    SelectBeen beenRecharge = new SelectBeen();//充值
                    beenRecharge.setId(1L);
                    beenRecharge.setName("充值");

                    SelectBeen beenConsume = new SelectBeen();//消费
                    beenConsume.setId(2L);
                    beenConsume.setName("消费");

                    SelectBeen beenRefund = new SelectBeen();//退货
                    beenRefund.setId(4L);
                    beenRefund.setName("退货");

                    SelectBeen beenAll = new SelectBeen();
                    beenAll.setId(-1L);
                    beenAll.setName("全部");

                    typeSelectedList.add(beenAll);
                    typeSelectedList.add(beenRecharge);
                    typeSelectedList.add(beenConsume);
                    typeSelectedList.add(beenRefund);
                }
                showSelectedPopWindow(typeSelectedList, (TextView) v);
                break;
            default:
        }
    }

    /**
     * Builds payment filter options with the same leading -1 all entry and opens the payment popup
     * at once; an empty list still gives a popup holding only that entry, while a null list shows
     * an error instead.
     */
    @Override
    public void obtainPaymentList(List<PaymentResponse.RowsBean> list) {
        if (list != null) {
            List<SelectBeen> payList = new ArrayList<>();
            SelectBeen beenTop = new SelectBeen();
            beenTop.setId(-1L);
            beenTop.setName("全部");
            payList.add(beenTop);
            for (PaymentResponse.RowsBean bean : list) {
                String name = bean.name;
                Long id = bean.id;
                SelectBeen selectBeen = new SelectBeen();
                selectBeen.setId(id);
                selectBeen.setName(name);
                payList.add(selectBeen);
            }
            showSelectedPopWindow(payList, tvSelectedPayment);
        } else {
            showErrorDialogMessage("查找不到付款方式");
        }
    }

    /**
     * Opens a dropdown under the row that holds the given text view: the type row when the view's
     * id is tv_type, the payment row for any other id. The popup matches that row's width and
     * preselects the id stored in the view's tag, or -1 (all) before anything has been chosen.
     */
    private void showSelectedPopWindow(List<SelectBeen> list, TextView textView) {
        int root = textView.getId();
        View anchorView = findViewById(root == R.id.tv_type ? R.id.rl_type : R.id.rl_payment);
        SelectedPopWindow selectedPopWindow = new SelectedPopWindow(this, false, textView);
        selectedPopWindow.obtainData(list);
        selectedPopWindow.setWidthNEW(anchorView.getWidth());
        Object tag = textView.getTag();
        if (tag != null) {
            selectedPopWindow.setSelectValueId(tag.toString());
        } else {
            selectedPopWindow.setSelectValueId("-1");
        }
        // On a choice, the id is kept as the view's tag so the next popup preselects it, and the
        // name is shown. Search then gets kind 2 for the type view and kind 3 for any other view,
        // with the id as text; for example, choosing return sends search(2, "4").
        selectedPopWindow.setOnClickListenerFromSelectPop(selectBeen -> {
            String id = selectBeen.getId() + "";
            String name = selectBeen.getName();
            textView.setTag(id);
            textView.setText(name);
            mPresenter.search(textView == tvSelectedType ? 2 : 3, id);
        });
        selectedPopWindow.showAsDown(anchorView);
    }
}

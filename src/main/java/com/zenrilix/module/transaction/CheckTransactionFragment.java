package com.zenrilix.module.transaction;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dv.baselibrary.DateConventUtil;
import com.dv.baselibrary.DecimalMathUtils;
import com.dv.baselibrary.GsonUtils;
import com.dv.baselibrary.TimeUtils;
import com.dv.uilibrary.dialog.DialogBuilder;
import com.dv.uilibrary.dialog.IDialog;
import com.dv.uilibrary.ui.BaseFragment;
import com.dv.uilibrary.ui.view.NavigationTabStripView;
import com.zenrilix.R;
import com.zenrilix.adapter.CTOrderItemAdapter;
import com.zenrilix.adapter.CheckTransactionOrderNoAdapter;
import com.zenrilix.bean.CTOrderItem;
import com.zenrilix.bean.CheckTransactionOrderNo;
import com.zenrilix.bean.MemberInfo;
import com.zenrilix.bean.OrderHeadResponse;
import com.zenrilix.bean.OrderItem;
import com.zenrilix.ilistener.OnClickMsgListener;
import com.zenrilix.module.transaction.contract.ICheckTransactionContract;
import com.zenrilix.module.transaction.persenter.CheckTransactionPresenter;
import com.zenrilix.pop.SelectDatePopWindow;
import com.zenrilix.utils.KeyboardUtils;
import com.zenrilix.utils.NetworkUtil;
import com.zenrilix.utils.ToastUtil;
import com.dranevio.databasemodule.bean.MemberTable;
import com.dranevio.databasemodule.bean.OrderPayTable;
import com.dranevio.databasemodule.bean.OrderTable;
import com.dranevio.databasemodule.bean.PaymentTypeTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the View side of ICheckTransactionContract: the presenter made in createPresenter
 * reports back through the get*, *Fail, returnSuccess, returnFail and uploadDateSuccess callbacks,
 * while clicks on the date row and on the print, return and update buttons arrive through onClick.
 */
public class CheckTransactionFragment extends BaseFragment<ICheckTransactionContract.Presenter> implements ICheckTransactionContract.View, View.OnClickListener {

    private LinearLayout llEmpty;
    private LinearLayout llOrderInfo;
    private LinearLayout llRecode, llMemberInfo;
    private LinearLayout llMoneyLabel, llMoneyLabelDesc;
    private RelativeLayout llDate;
    private LinearLayout llOrderInfoEmpty;
    private TextView tvDate, tv_uploadState, tvOrderInfoEmptyTip, tvPrint, tvUpdate, tvCard, tvName, tvPhone, tvReturn, tvOrderNo, tvRecode, tvType, tvEmptyTip;
    private NavigationTabStripView tabStrip;
    private LinearLayout llRecodeInfo;
    private ImageView ivEmpty, ivOrderInfoEmpty;
    private RecyclerView rvOrderInfo, rvSaleOrder;
    private CheckTransactionOrderNoAdapter checkTransactionOrderNoAdapter;
    private CTOrderItemAdapter ctOrderItemAdapter;
    /**
     * Day being viewed, as a yyyy-MM-dd string; it is set to today in initSetting and on every tab
     * switch, replaced by the date picker's choice, and passed to every list load.
     */
    private String date;
    private EditText edSearchOrderNo;
    /**
     * Every load, refresh and button branch tests this value, and the tab listener sets it before
     * it clears the search box, so the text watcher loads the right kind of order.
     */
    private int position = 1;//1销售 2退款
    /**
     * Mirrors the checkbox, and is only set true after the network check passes; it decides
     * whether a row click reads orderTables by position or asks the server by the row's id.
     */
    private boolean isOnLine;//是否联网
    /**
     * Kept in step with the adapter's select index. The print and return buttons read the order at
     * this position, so every first-page reload resets both to 0.
     */
    private int index;//当前选中订单的下标
    private SwipeRefreshLayout swipeRefreshLayout;//下拉刷新
    /**
     * Last online sale detail received; it is passed to the presenter when printing and keeps the
     * previous order's detail until a new one arrives.
     */
    private OrderItem item;
    /**
     * Member of the selected online sale, filled in getOnlineSaleItems, set to null on each online
     * row click and passed to ReturnMoneyActivity; it stays null when the order has no member
     * code.
     */
    private MemberInfo memberInfo;
    /**
     * Its positions line up with the adapter rows in offline mode, because a non-empty first page
     * replaces it and load-more pages append to it in the same order as the rows.
     */
    private List<OrderTable> orderTables;//离线销售单
    private CheckBox cbNetWork;//是否联网

    @Override
    protected ICheckTransactionContract.Presenter createPresenter() {
        // Passing this fragment lets the presenter call back into the View methods below.
        return new CheckTransactionPresenter(this);
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        tabStrip = (NavigationTabStripView) findViewById(R.id.tabStrip);
        llDate = (RelativeLayout) findViewById(R.id.ll_date);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tv_uploadState = (TextView) findViewById(R.id.tv_uploadState);
        edSearchOrderNo = (EditText) findViewById(R.id.ed_searchOrderNo);
        rvOrderInfo = (RecyclerView) findViewById(R.id.rv_orderInfo);
        rvSaleOrder = (RecyclerView) findViewById(R.id.rv_takeOrder);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        llMemberInfo = (LinearLayout) findViewById(R.id.ll_memberInfo);
        llMoneyLabel = (LinearLayout) findViewById(R.id.ll_moneyLabel);
        llMoneyLabelDesc = (LinearLayout) findViewById(R.id.ll_moneyLabelDesc);
        llRecode = (LinearLayout) findViewById(R.id.ll_recode);
        llRecodeInfo = (LinearLayout) findViewById(R.id.ll_recodeInfo);
        tvCard = (TextView) findViewById(R.id.tv_card);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvReturn = (TextView) findViewById(R.id.tv_return);
        tvPrint = (TextView) findViewById(R.id.tv_print);
        tvUpdate = (TextView) findViewById(R.id.tv_update);
        tvOrderNo = (TextView) findViewById(R.id.tv_orderNo);
        tvRecode = (TextView) findViewById(R.id.tv_recode);
        tvType = (TextView) findViewById(R.id.tv_type);
        ivEmpty = (ImageView) findViewById(R.id.iv_empty);
        ivOrderInfoEmpty = (ImageView) findViewById(R.id.iv_orderInfoEmpty);
        tvEmptyTip = (TextView) findViewById(R.id.tv_emptyTip);
        llOrderInfoEmpty = (LinearLayout) findViewById(R.id.ll_orderInfoEmpty);
        llOrderInfo = (LinearLayout) findViewById(R.id.ll_orderInfo);
        tvOrderInfoEmptyTip = (TextView) findViewById(R.id.tv_orderInfoEmptyTip);
        cbNetWork =(CheckBox) findViewById(R.id.cb_double);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        // The adapters must exist before the listeners below can fire, because every listener
        // calls checkTransactionOrderNoAdapter.
        initRv();
        llDate.setOnClickListener(this);
        tvPrint.setOnClickListener(this);
        tvReturn.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);
        KeyboardUtils.hideSoftInput(getActivity());
        /*
        *下拉刷新
         */
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh needs a network even in offline mode. Without one the spinner is
                // stopped here, since no load callback will arrive to stop it.
                if (!NetworkUtil.isAvailableNetwork(mContext)) {
                    swipeRefreshLayout.setRefreshing(false);
                    networkError();
                    return;
                }
                // The selection goes back to the first row before the first-page reload (first
                // argument true), so index cannot point past the new list.
                checkTransactionOrderNoAdapter.setSelectIndex(0);
                index = 0;
                if (position == 1)
                    mPresenter.getSaleOrders(true, date, edSearchOrderNo.getText().toString(), isOnLine);
                else
                    mPresenter.getReturnOrders(true, date, edSearchOrderNo.getText().toString(), isOnLine);
            }
        });
        /*
        搜索框
         */
        edSearchOrderNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change restarts from page one: the selection is reset and the current
                // rows are dropped before the presenter runs the new search.
                checkTransactionOrderNoAdapter.setSelectIndex(0);
                index = 0;
                // Clears the adapter's backing list directly; the new rows reach the screen when
                // the result callback calls setNewInstance.
                checkTransactionOrderNoAdapter.getData().clear();
                if (position == 1)
                    mPresenter.getSaleOrders(true, date, edSearchOrderNo.getText().toString(), isOnLine);
                else
                    mPresenter.getReturnOrders(true, date, edSearchOrderNo.getText().toString(), isOnLine);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        /*
        是否联网
         */
        cbNetWork.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only switching on is checked against the network; switching off always goes
                // through.
                if (isChecked) {
                    if (!NetworkUtil.isAvailableNetwork(mContext)) {
                        networkError();
                        // Unchecking fires this listener again with false, and that call runs the
                        // offline load below; returning here avoids a second load and leaves
                        // isOnLine false.
                        cbNetWork.setChecked(false);
                        return;
                    }
                }
                isOnLine = isChecked;
                checkTransactionOrderNoAdapter.setSelectIndex(0);
                index = 0;
                // The update, return and print buttons are shown only on the sale tab and hidden
                // for refund orders.
                if (position == 1) {
                    tvUpdate.setVisibility(View.VISIBLE);
                    tvReturn.setVisibility(View.VISIBLE);
                    tvPrint.setVisibility(View.VISIBLE);
                    mPresenter.getSaleOrders(true, date, edSearchOrderNo.getText().toString(), isOnLine);
                } else {
                    tvUpdate.setVisibility(View.GONE);
                    tvReturn.setVisibility(View.GONE);
                    tvPrint.setVisibility(View.GONE);
                    mPresenter.getReturnOrders(true, date, edSearchOrderNo.getText().toString(), isOnLine);
                }
            }
        });
    }

    //无法访问，请检查网络是否已连接
    private void networkError() {
        // Builds a one-button notice: the cancel button is hidden and the confirm button only
        // dismisses the dialog. It is used by refresh and the checkbox when there is no network.
        new DialogBuilder()
                .setLayoutRes(R.layout.dialog_normal)
                .setDialogWidth(720)
                .setDialogHeight(500)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(final IDialog dialog, View view) {
                        ((TextView) view.findViewById(R.id.tv_msg)).setText("无法访问，请检查网络是否已连接!");
                        view.findViewById(R.id.tv_n).setVisibility(View.GONE);
                        TextView tvY = view.findViewById(R.id.tv_y);
                        tvY.setText("知道了");
                        tvY.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.onDismiss();
                            }
                        });
                    }
                })
                .show(getChildFragmentManager());
    }

    /**
     * The empty-state helpers swap the image and tip text of either the list area (llEmpty) or the
     * detail area (llOrderInfoEmpty); the load callbacks hide these views again when rows arrive.
     */
    private void showOrderEmpty() {
        llEmpty.setVisibility(View.VISIBLE);
        ivEmpty.setImageResource(R.mipmap.empty);
        tvEmptyTip.setText("暂无订单...");
    }

    /**
     * 网络异常 无法查询订单
     */
    private void showNetworkEmptyError() {
        llEmpty.setVisibility(View.VISIBLE);
        ivEmpty.setImageResource(R.mipmap.error_network);
        tvEmptyTip.setText("网络未连接.无法查询订单");
    }

    /**
     * Also hides the detail panel, so any path that later shows details must make llOrderInfo
     * visible again, as getOfflineSaleOrders and the online detail callbacks do.
     */
    private void showOrderInfoEmpty() {
        llOrderInfo.setVisibility(View.GONE);
        llOrderInfoEmpty.setVisibility(View.VISIBLE);
        ivOrderInfoEmpty.setImageResource(R.mipmap.empty);
        tvOrderInfoEmptyTip.setText("请先选择订单后查看详情...");
    }

    private void showOrderInfoNetworkError() {
        llOrderInfo.setVisibility(View.GONE);
        llOrderInfoEmpty.setVisibility(View.VISIBLE);
        ivOrderInfoEmpty.setImageResource(R.mipmap.error_network);
        tvOrderInfoEmptyTip.setText("网络未连接.无法查询订单详情");
    }

    /**
     * 退货订单需要联网才能查看
     */
    private void showOrderReturn() {
        llEmpty.setVisibility(View.VISIBLE);
        ivEmpty.setImageResource(R.mipmap.error_network);
        tvEmptyTip.setText("退货订单需要联网才能查看\n请先打开联网查询功能");
    }

    @Override
    protected void initSetting() {
        super.initSetting();
        // Starts on today's date and the sale tab; the first load, at the end of this method, runs
        // only after the tab listener is installed.
        date = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        tvDate.setText(date);
        tabStrip.setTabIndex(0);
        tabStrip.setScrollBarSize(50);
        tabStrip.setOnTabStripSelectedIndexListener(new NavigationTabStripView.OnTabStripSelectedIndexListener() {
            @Override
            public void onStartTabSelected(String title, int index) {

            }

            @Override
            public void onEndTabSelected(String title, int index) {
                // The listener's index parameter shadows the field, so the field is reached
                // through CheckTransactionFragment.this; the index tested below is the tab number,
                // 0 for the sale tab.
                CheckTransactionFragment.this.index = 0;
                checkTransactionOrderNoAdapter.setSelectIndex(0);
                // Switching tabs always resets the date to today, whatever day was picked before.
                date = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
                tvDate.setText(date);
                if (index == 0) {
                    tv_uploadState.setVisibility(View.VISIBLE);
                    position = 1;
                    edSearchOrderNo.setHint("请输入销售单号");
                    // position is set before the box is cleared because setText fires the text
                    // watcher, which loads the first page for whatever position holds at that
                    // moment; the tab listener makes no presenter call of its own.
                    edSearchOrderNo.setText("");
                    tvType.setText("销售单号");
                    tvRecode.setText("付款记录");
                    tvUpdate.setVisibility(View.VISIBLE);
                    tvReturn.setVisibility(View.VISIBLE);
                    tvPrint.setVisibility(View.VISIBLE);
                    // tvOrderNo shows a refund's original sale number, so it is hidden on the sale
                    // tab.
                    tvOrderNo.setVisibility(View.GONE);
                } else {
                    tvOrderNo.setVisibility(View.VISIBLE);
                    tv_uploadState.setVisibility(View.GONE);
                    position = 2;
                    edSearchOrderNo.setHint("请输入退货单号");
                    edSearchOrderNo.setText("");
                    tvType.setText("退货单号");
                    tvRecode.setText("退款记录");
                    tvUpdate.setVisibility(View.GONE);
                    tvReturn.setVisibility(View.GONE);
                    tvPrint.setVisibility(View.GONE);
                }
            }
        });
        // First load: today's sale orders with an empty search and isOnLine still false, so the
        // local tables are read first.
        mPresenter.getSaleOrders(true, date, "", isOnLine);
    }

    private void initRv() {
        checkTransactionOrderNoAdapter = new CheckTransactionOrderNoAdapter();
        checkTransactionOrderNoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position1) {
                // Selection and index are updated before the details load, so print and return act
                // on the clicked row.
                checkTransactionOrderNoAdapter.setSelectIndex(position1);
                index = position1;
                // Offline rows map to orderTables by position. The presenter gets the table and a
                // flag that is true on the refund tab, while the amount rows and the member panel
                // are filled here at once.
                if (!isOnLine) {
                    OrderTable orderTable = orderTables.get(position1);
                    mPresenter.itemClickSaleOrder(orderTable, position == 2 ? true : false);
                    addMoneyLabel(orderTable);
                    // With member id 0 the member panel is hidden.
                    if (orderTable.getMemberID() == 0)
                        llMemberInfo.setVisibility(View.GONE);
                    else llMemberInfo.setVisibility(View.VISIBLE);
                } else {
                    // In online mode the previous member is dropped; it is filled again only if
                    // the new sale detail has a member code. The row id must parse as an int, or
                    // parseInt throws.
                    memberInfo = null;
                    CheckTransactionOrderNo checkTransactionOrderNo = checkTransactionOrderNoAdapter.getItem(position1);
                    // The string sent with the id is 1 for sales and 2 for refunds, matching
                    // position.
                    if (position == 1)
                        mPresenter.getOrderItems(Integer.parseInt(checkTransactionOrderNo.id), "1");
                    else
                        mPresenter.getReturnOrderItems(Integer.parseInt(checkTransactionOrderNo.id), "2");
                }
            }
        });
        // Load-more asks for the next page (first argument false) with the same date, search text
        // and mode as the current list.
        checkTransactionOrderNoAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (position == 1)
                    mPresenter.getSaleOrders(false, date, edSearchOrderNo.getText().toString(), isOnLine);
                else {
                    mPresenter.getReturnOrders(false, date, edSearchOrderNo.getText().toString(), isOnLine);
                    Log.d("TAG", "getReturnOrders: 2");
                }
            }
        });
        // rvOrderInfo holds the order-number list, and rvSaleOrder holds the item lines of the
        // selected order.
        rvOrderInfo.setAdapter(checkTransactionOrderNoAdapter);
        ctOrderItemAdapter = new CTOrderItemAdapter();
        rvSaleOrder.setAdapter(ctOrderItemAdapter);
    }

    /*
    是否リフリッシュ
     */
    boolean searchEmpty;
    boolean isSetSelect = true;
    /**
     * count and searchEmpty form a one-time retry in getOnlineSaleOrders: an empty online result
     * for an empty search triggers one more first-page load, and count stays 1 until a result for
     * a non-empty search resets it to 0.
     */
    int count=0;

    @Override
    public void onHiddenChanged(boolean isSupportVisible) {
        super.onHiddenChanged(isSupportVisible);
        // Android passes true when the fragment is being hidden, so this block runs when it is
        // shown again. It returns to the sale tab, the first row and offline mode. If the checkbox
        // was checked, unchecking it fires the checkbox listener, which does the reload; otherwise
        // the reload is done here.
        if (!isSupportVisible) {
            position = 1;
            tabStrip.setTabIndex(0);
            checkTransactionOrderNoAdapter.setSelectIndex(0);
            index = 0;
            if (cbNetWork.isChecked()) {
                cbNetWork.setChecked(false);
            } else
                mPresenter.getSaleOrders(true, date, edSearchOrderNo.getText().toString(), isOnLine);
        }
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Stops the pull-to-refresh spinner. It is called from the offline and online sale list
        // callbacks, the online refund list callback and both list failure callbacks.
        if (swipeRefreshLayout.isRefreshing())//处于刷新状态
            swipeRefreshLayout.setRefreshing(false);//设置不刷新
    }

    @Override
    public void getOfflineSaleOrders(List<OrderTable> orderTables) {
        refresh();
        // Only a non-empty result replaces the cached orderTables. An empty one clears the adapter
        // and shows both empty states, while the cache keeps its previous contents.
        if (!orderTables.isEmpty()) {
            this.orderTables = orderTables;//离线销售单
            llEmpty.setVisibility(View.GONE);
            llOrderInfoEmpty.setVisibility(View.GONE);
            llOrderInfo.setVisibility(View.VISIBLE);
            List<CheckTransactionOrderNo> list = new ArrayList<>();
            for (int i = 0; i < orderTables.size(); i++) {
                OrderTable orderTable = orderTables.get(i);
                CheckTransactionOrderNo checkTransactionOrderNo = new CheckTransactionOrderNo();
                // Offline rows take their id from the member id; offline clicks read orderTables
                // by position, not this id.
                checkTransactionOrderNo.id = String.valueOf(orderTable.getMemberID());
                checkTransactionOrderNo.no = orderTable.getCode();
                //是否上传：true 上传 false 没有上传
                checkTransactionOrderNo.b = orderTable.getUpdateTime() != null;
                list.add(checkTransactionOrderNo);
            }
            // The first order's amounts and member panel are shown at once to match the adapter's
            // selection at index 0; this method does not request its item lines or payment record.
            OrderTable orderTable = orderTables.get(0);
            addMoneyLabel(orderTable);
            if (orderTable.getMemberID() == 0) {
                llMemberInfo.setVisibility(View.GONE);
            } else {
                llMemberInfo.setVisibility(View.VISIBLE);
            }
            checkTransactionOrderNoAdapter.setNewInstance(list);
            // After the page is shown, every order on it still lacking an update time is handed to
            // the presenter for upload with state 1.
            uploadTableDate(this.orderTables, 1);
        } else {
            checkTransactionOrderNoAdapter.setNewInstance(new ArrayList<CheckTransactionOrderNo>());
            showOrderEmpty();
            showOrderInfoEmpty();
        }
    }

    @Override
    public void getLoadMoreOfflineSaleOrders(List<OrderTable> orderTables) {
        if (!orderTables.isEmpty()) {
            // orderTables must already hold an earlier first page, since addAll runs on it
            // directly.
            this.orderTables.addAll(orderTables);
            List<CheckTransactionOrderNo> list = new ArrayList<>();
            for (int i = 0; i < orderTables.size(); i++) {
                OrderTable orderTable = orderTables.get(i);
                CheckTransactionOrderNo checkTransactionOrderNo = new CheckTransactionOrderNo();
                checkTransactionOrderNo.id = String.valueOf(orderTable.getMemberID());
                checkTransactionOrderNo.no = orderTable.getCode();
                //是否上传：true 上传 false 没有上传
                checkTransactionOrderNo.b = orderTable.getUpdateTime() != null;
                list.add(checkTransactionOrderNo);
            }
            checkTransactionOrderNoAdapter.addData(list);
            checkTransactionOrderNoAdapter.getLoadMoreModule().loadMoreComplete();
            // Only the rows of this page are checked for upload, because earlier pages were
            // checked when they arrived.
            uploadTableDate(orderTables, 1);
        } else
            checkTransactionOrderNoAdapter.getLoadMoreModule().loadMoreEnd();
    }

    @Override
    public void getOfflineReturnOrders(List<OrderTable> orderTables) {
        // Refund orders are not listed offline. The given list is ignored, the list area asks the
        // user to go online, and load-more is ended so paging stops.
        checkTransactionOrderNoAdapter.setNewInstance(new ArrayList<CheckTransactionOrderNo>());
        showOrderReturn();
        showOrderInfoEmpty();
        checkTransactionOrderNoAdapter.getLoadMoreModule().loadMoreEnd();
    }

    @Override
    public void getLoadMoreOfflineReturnOrders(List<OrderTable> orderTables) {

    }

    /**
     * 上传数据
     */
    private void uploadTableDate(List<OrderTable> tables, int state) {
        //如果刷新判断是否有要上传的
        if (tables == null) return;
        // Collects the tables whose update time is null into a new list and calls the presenter
        // only if at least one is found. For example, of 5 tables with 2 lacking an update time,
        // only those 2 are sent. A null list does nothing.
        List<OrderTable> orderTables = new ArrayList<>();
        for (OrderTable table : tables) {
            if (table.getUpdateTime() == null)
                orderTables.add(table);
        }
        if (!orderTables.isEmpty())
            ((ICheckTransactionContract.Presenter) mPresenter).getUploadTableData(orderTables, state);
    }

    @Override
    public void getOnlineSaleOrders(List<OrderHeadResponse.RowsBean> content) {
        Log.d("TAG", "getOnlineLoadMoreSaleOrders: " + GsonUtils.objectToJson(content));
        refresh();
        // etDate holds the search text, not a date; whether it is empty drives the retry below.
        String etDate = edSearchOrderNo.getText().toString();
        /*若为空*/
        if (TextUtils.isEmpty(etDate)) {
            searchEmpty = true;
        } else {
            searchEmpty = false;
            count = 0;
        }
        // Hiding both empty views does not make llOrderInfo visible; that happens when details
        // arrive or an offline page is shown.
        if (!content.isEmpty()) {
            llEmpty.setVisibility(View.GONE);
            llOrderInfoEmpty.setVisibility(View.GONE);
            List<CheckTransactionOrderNo> list = new ArrayList<>();
            for (int i = 0; i < content.size(); i++) {
                OrderHeadResponse.RowsBean sale = content.get(i);
                CheckTransactionOrderNo checkTransactionOrderNo = new CheckTransactionOrderNo();
                checkTransactionOrderNo.id = sale.orderID;
                checkTransactionOrderNo.no = sale.orderCode;
                checkTransactionOrderNo.b = true;
                checkTransactionOrderNo.visible = true;
                list.add(checkTransactionOrderNo);
            }
            checkTransactionOrderNoAdapter.setNewInstance(list);
        } else {
            // Trace with an empty search box: the first empty result has searchEmpty true and
            // count 0, so count becomes 1 and page one is requested again. If that also comes back
            // empty, count is 1 and no further retry happens. The list is cleared and the empty
            // states shown even while the retry is pending.
            if (TextUtils.isEmpty(etDate) && searchEmpty && (count == 0)) {
                searchEmpty = false;
                count = 1;
                mPresenter.getSaleOrders(true, date, edSearchOrderNo.getText().toString(), isOnLine);
            }
            checkTransactionOrderNoAdapter.setNewInstance(new ArrayList<CheckTransactionOrderNo>());
            showOrderEmpty();
            showOrderInfoEmpty();
        }
    }


    @Override
    public void getOnlineLoadMoreSaleOrders(List<OrderHeadResponse.RowsBean> content) {
        // An empty page ends paging for the footer.
        if (content.isEmpty()) {
            checkTransactionOrderNoAdapter.getLoadMoreModule().loadMoreEnd();
            return;
        }
        List<CheckTransactionOrderNo> list = new ArrayList<>();
        for (int i = 0; i < content.size(); i++) {
            OrderHeadResponse.RowsBean sale = content.get(i);
            // A row is added only if its order code is not already listed. Each new code is
            // compared with every current row; for example, a page holding A and B, where A is
            // already shown, appends only B. orderCode must not be null for equals to run.
            boolean flag = false;
            for (int j = 0; j < checkTransactionOrderNoAdapter.getData().size(); j++) {
                if (sale.orderCode.equals(checkTransactionOrderNoAdapter.getItem(j).no)) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                CheckTransactionOrderNo checkTransactionOrderNo = new CheckTransactionOrderNo();
                checkTransactionOrderNo.id = sale.orderID;
                checkTransactionOrderNo.no = sale.orderCode;
                checkTransactionOrderNo.b = true;
                checkTransactionOrderNo.visible = true;
                list.add(checkTransactionOrderNo);
            }
        }
        checkTransactionOrderNoAdapter.addData(list);
        // Completion is reported even when every row was a repeat and nothing was added, so the
        // footer can still ask for the next page.
        checkTransactionOrderNoAdapter.getLoadMoreModule().loadMoreComplete();
    }

    @Override
    public void getOnlineSaleOrdersFail() {
        // A failed sale list puts the network error in both the list and detail areas and also
        // shows a message.
        refresh();
        showNetworkEmptyError();
        showOrderInfoNetworkError();
        showMessage("获取销售单失败");
    }

    @Override
    public void getOfflineSaleItems(List<CTOrderItem> ctOrderItems) {
        // Offline item lines arrive already as CTOrderItem and replace the current lines.
        ctOrderItemAdapter.setNewInstance(ctOrderItems);
    }

    @Override
    public void getOnlineSaleItems(OrderItem orderItem) {
        // Keeps the detail for printing, then rebuilds the record and amount rows from scratch.
        // The label row and the value row are parallel, so every label call is followed by its
        // value call to keep the columns aligned.
        item = orderItem;
        llOrderInfo.setVisibility(View.VISIBLE);
        llMoneyLabel.removeAllViews();
        llMoneyLabelDesc.removeAllViews();
        llRecode.removeAllViews();
        llRecodeInfo.removeAllViews();
        tvOrderNo.setText("");
        tvRecode.setText("付款记录");
        addRecode("付款方式");
        addRecode("付款金额");
        addRecode("付款时间");
        // Only the first payment entry is shown; payList must hold at least one entry, or get(0)
        // throws IndexOutOfBoundsException.
        OrderItem.PayListBean payListBean = orderItem.payList.get(0);
        addRecodeInfo(payListBean.payName);
        // When change is present, the paid price is parsed to a double and printed via %s, so a
        // payPrice of 50 with change 5 shows 支付50.0  找零5; without change the raw string is shown.
        if (!TextUtils.isEmpty(payListBean.smallChange)) {
            addRecodeInfo(String.format("支付%s  找零%s", Double.parseDouble(payListBean.payPrice), payListBean.smallChange));
        } else {
            addRecodeInfo(payListBean.payPrice);
        }
        addRecodeInfo(payListBean.createTime);
        addMoneyLabel("订单总额");
        addMoneyLabelDesc(orderItem.totalPrice);
        // Each discount row is added only when its value is above zero. These strings must parse
        // as numbers, and only promotionDiscount is checked for null first.
        if (DecimalMathUtils.sub(Double.parseDouble(orderItem.productDiscount), 0) > 0) {
            addMoneyLabel("商品优惠");
            addMoneyLabelDesc(orderItem.productDiscount);
        }
        if (DecimalMathUtils.sub(Double.parseDouble(orderItem.memberDiscount), 0) > 0) {
            addMoneyLabel("会员优惠");
            addMoneyLabelDesc(orderItem.memberDiscount);
        }
        if (orderItem.promotionDiscount != null && DecimalMathUtils.sub(Double.parseDouble(orderItem.promotionDiscount), 0) > 0) {
            addMoneyLabel("活动优惠");
            addMoneyLabelDesc(orderItem.promotionDiscount);
        }
        if (DecimalMathUtils.sub(Double.parseDouble(orderItem.orderDiscount), 0) > 0) {
            addMoneyLabel("整单折扣");
            addMoneyLabelDesc(orderItem.orderDiscount);
        }
        if (DecimalMathUtils.sub(Double.parseDouble(orderItem.erasingPrice), 0) > 0) {
            addMoneyLabel("抹零");
            addMoneyLabelDesc(orderItem.erasingPrice);
        }
        addMoneyLabel("实付金额");
        // The final paid amount uses the highlighted value cell.
        addMoneyLabelDesc1(orderItem.payPrice);
        // With no member code the panel is hidden and memberInfo stays null from the row click;
        // otherwise memberInfo is filled so a later refund can pass it on.
        if (TextUtils.isEmpty(orderItem.memberCode)) {
            llMemberInfo.setVisibility(View.GONE);
        } else {
            memberInfo = new MemberInfo();
            memberInfo.code = orderItem.memberCode;
            memberInfo.name = orderItem.memberName;
            memberInfo.phone = orderItem.memberPhone;
            llMemberInfo.setVisibility(View.VISIBLE);
            tvCard.setText("卡号：" + orderItem.memberCode);
            tvName.setText("会员姓名：" + orderItem.memberName);
            tvPhone.setText("手机号：" + orderItem.memberPhone);
        }
        // Each product line is copied into a CTOrderItem; unitValue is the amount followed
        // directly by the unit name.
        List<CTOrderItem> ctOrderItems = new ArrayList<>();
        for (int i = 0; i < orderItem.productList.size(); i++) {
            OrderItem.ProductListBean productListBean = orderItem.productList.get(i);
            CTOrderItem ctOrderItem = new CTOrderItem();
            ctOrderItem.originalPrice = productListBean.oldPrice;//售价
            ctOrderItem.price = productListBean.newPrice;//优惠价
            ctOrderItem.subPrice = productListBean.subtotal;//小计
            ctOrderItem.productNo = productListBean.productCode;//条码
            ctOrderItem.productName = productListBean.productName;//商品名称
            ctOrderItem.unitValue = productListBean.amount + productListBean.unitName;
            ctOrderItem.amount = productListBean.amount;//数量
            ctOrderItem.unitName = productListBean.unitName;//销售单位
            ctOrderItems.add(ctOrderItem);
        }
        ctOrderItemAdapter.setNewInstance(ctOrderItems);
    }

    @Override
    public void getOnlineSaleItemsFail() {
        // Only the detail area shows the error; the order list is left as it is.
        showOrderInfoNetworkError();
    }

    @Override
    public void getOnlineReturnOrders(List<OrderHeadResponse.RowsBean> content) {
        // Works like the sale list callback but without the empty-result retry.
        refresh();
        if (!content.isEmpty()) {
            llEmpty.setVisibility(View.GONE);
            llOrderInfoEmpty.setVisibility(View.GONE);
            List<CheckTransactionOrderNo> list = new ArrayList<>();
            for (int i = 0; i < content.size(); i++) {
                OrderHeadResponse.RowsBean returns = content.get(i);
                CheckTransactionOrderNo checkTransactionOrderNo = new CheckTransactionOrderNo();
                checkTransactionOrderNo.id = returns.orderID;
                checkTransactionOrderNo.no = returns.orderCode;
                checkTransactionOrderNo.b = true;
                checkTransactionOrderNo.visible = true;
                list.add(checkTransactionOrderNo);
            }
            checkTransactionOrderNoAdapter.setNewInstance(list);
        } else {
            checkTransactionOrderNoAdapter.setNewInstance(new ArrayList<CheckTransactionOrderNo>());
            showOrderEmpty();
            showOrderInfoEmpty();
        }
    }

    @Override
    public void getOnlineLoadMoreReturnOrders(List<OrderHeadResponse.RowsBean> content) {
        // Unlike sale paging, refund pages are appended without checking for repeated order codes.
        if (content.isEmpty()) {
            checkTransactionOrderNoAdapter.getLoadMoreModule().loadMoreEnd();
            return;
        }
        List<CheckTransactionOrderNo> list = new ArrayList<>();
        for (int i = 0; i < content.size(); i++) {
            OrderHeadResponse.RowsBean returns = content.get(i);
            CheckTransactionOrderNo checkTransactionOrderNo = new CheckTransactionOrderNo();
            checkTransactionOrderNo.id = returns.orderID;
            checkTransactionOrderNo.no = returns.orderCode;
            checkTransactionOrderNo.b = true;
            checkTransactionOrderNo.visible = true;
            list.add(checkTransactionOrderNo);
        }
        checkTransactionOrderNoAdapter.addData(list);
        checkTransactionOrderNoAdapter.getLoadMoreModule().loadMoreComplete();
    }

    @Override
    public void getOnlineReturnOrdersFail() {
        // A failed refund list shows the network error in both areas, but no message.
        refresh();
        showNetworkEmptyError();
        showOrderInfoNetworkError();
    }

    @Override
    public void getOnlineReturnItems(OrderItem orderItem) {
        // Builds the refund view: tvOrderNo names the original sale, the record's amount is the
        // order's payPrice, and both the paid row and the highlighted refunded row show that same
        // payPrice. memberInfo is not changed here.
        llOrderInfo.setVisibility(View.VISIBLE);
        llMoneyLabel.removeAllViews();
        llMoneyLabelDesc.removeAllViews();
        llRecode.removeAllViews();
        llRecodeInfo.removeAllViews();
        tvOrderNo.setText("(销售单" + orderItem.saleOrderCode + "的退款)");
        tvRecode.setText("退款记录");
        addRecode("退款方式");
        addRecode("退款金额");
        addRecode("退款时间");
        // As with sales, payList must hold at least one entry.
        OrderItem.PayListBean payListBean = orderItem.payList.get(0);
        addRecodeInfo(payListBean.payName);
        addRecodeInfo(orderItem.payPrice);
        addRecodeInfo(payListBean.createTime);
        addMoneyLabel("订单总额");
        addMoneyLabelDesc(orderItem.totalPrice);
        if (DecimalMathUtils.sub(Double.parseDouble(orderItem.productDiscount), 0) > 0) {
            addMoneyLabel("商品优惠");
            addMoneyLabelDesc(orderItem.productDiscount);
        }
        if (DecimalMathUtils.sub(Double.parseDouble(orderItem.memberDiscount), 0) > 0) {
            addMoneyLabel("会员优惠");
            addMoneyLabelDesc(orderItem.memberDiscount);
        }
        if (orderItem.promotionDiscount != null && DecimalMathUtils.sub(Double.parseDouble(orderItem.promotionDiscount), 0) > 0) {
            addMoneyLabel("活动优惠");
            addMoneyLabelDesc(orderItem.promotionDiscount);
        }
        if (DecimalMathUtils.sub(Double.parseDouble(orderItem.orderDiscount), 0) > 0) {
            addMoneyLabel("整单折扣");
            addMoneyLabelDesc(orderItem.orderDiscount);
        }
        if (DecimalMathUtils.sub(Double.parseDouble(orderItem.erasingPrice), 0) > 0) {
            addMoneyLabel("抹零");
            addMoneyLabelDesc(orderItem.erasingPrice);
        }
        addMoneyLabel("实付金额");
        addMoneyLabelDesc(orderItem.payPrice);
        addMoneyLabel1("实退金额");
        addMoneyLabelDesc1(orderItem.payPrice);
        if (TextUtils.isEmpty(orderItem.memberCode)) {
            llMemberInfo.setVisibility(View.GONE);
        } else {
            llMemberInfo.setVisibility(View.VISIBLE);
            tvCard.setText("卡号：" + orderItem.memberCode);
            tvName.setText("会员姓名：" + orderItem.memberName);
            tvPhone.setText("手机号：" + orderItem.memberPhone);
        }
        List<CTOrderItem> ctOrderItems = new ArrayList<>();
        for (int i = 0; i < orderItem.productList.size(); i++) {
            OrderItem.ProductListBean productListBean = orderItem.productList.get(i);
            CTOrderItem ctOrderItem = new CTOrderItem();
            ctOrderItem.originalPrice = productListBean.oldPrice;//售价
            ctOrderItem.price = productListBean.newPrice;//优惠价
            ctOrderItem.subPrice = productListBean.subtotal;//小计
            ctOrderItem.productNo = productListBean.productCode;//条码
            ctOrderItem.productName = productListBean.productName;//商品名称
            ctOrderItem.unitValue = productListBean.amount + productListBean.unitName;
            ctOrderItem.amount = productListBean.amount;//数量
            ctOrderItem.unitName = productListBean.unitName;//销售单位
            ctOrderItems.add(ctOrderItem);
        }
        ctOrderItemAdapter.setNewInstance(ctOrderItems);
    }

    @Override
    public void getOnlineReturnItemsFail() {
        showOrderInfoNetworkError();
    }

    @Override
    public void returnSuccess() {
        // After a refund the sale list reloads from page one with the current date and search;
        // index and selection are not reset here.
        ToastUtil.showSuccessToast(mContext, "退货成功");
        mPresenter.getSaleOrders(true, date, edSearchOrderNo.getText().toString(), isOnLine);
    }

    @Override
    public void returnFail() {
        // Only a message is shown; the list is not reloaded after a failed refund.
        showMessage("退货失败");
    }

    @Override
    public void getOrderMemberInfo(MemberTable memberTable) {
        // A null member hides the panel; otherwise the panel shows the local member's card number,
        // name and phone.
        if (memberTable == null)
            llMemberInfo.setVisibility(View.GONE);
        else {
            llMemberInfo.setVisibility(View.VISIBLE);
            tvCard.setText("卡号：" + memberTable.getCode());
            tvName.setText("会员姓名：" + memberTable.getName());
            tvPhone.setText("手机号：" + memberTable.getPhone());
        }
    }

    @Override
    public void getPayOrder(OrderPayTable orderPayTable, boolean isReturn) {
        // Rebuilds the record rows for a local order. The labels use refund or payment wording
        // according to isReturn, and a missing payment type shows 空.
        llRecode.removeAllViews();
        llRecodeInfo.removeAllViews();
        PaymentTypeTable paymentTypeTable = orderPayTable.getPaymentTypeTable();
        addRecode(isReturn ? "退款方式" : "付款方式");
        addRecode(isReturn ? "退款金额" : "付款金额");
        addRecode(isReturn ? "退款时间" : "付款时间");
        addRecodeInfo(paymentTypeTable == null ? "空" : paymentTypeTable.getName());
        // The amount shown is the pay price minus the change. Pay price 100 with change 10 shows
        // 支付90.00  找零10.00, and pay price 90 with no change shows 90.00.
        double payPrice = orderPayTable.getPayPrice() - orderPayTable.getSmallChange();
        if (orderPayTable.getSmallChange() != 0)
            addRecodeInfo(String.format("支付%.2f  找零%.2f", payPrice, orderPayTable.getSmallChange()));
        else addRecodeInfo(String.format("%.2f", payPrice));
        addRecodeInfo(DateConventUtil.dateToStrLong(orderPayTable.getCreateTime()));
    }

    @Override
    public void uploadDateSuccess() {
        // Reloads the current tab from page one with the current date, search text and mode.
        if (position == 1)
            mPresenter.getSaleOrders(true, date, edSearchOrderNo.getText().toString(), isOnLine);
        else {
            mPresenter.getReturnOrders(true, date, edSearchOrderNo.getText().toString(), isOnLine);
            Log.d("TAG", "getReturnOrders: 3");
        }
    }

    /**
     * Rebuilds the amount rows for a local sale. The total combines the paid price with all five
     * discounts, so paid 90 with discounts 5, 3, 0, 0.5 and 1.5 shows 100.00. Each discount row
     * appears whenever its value is non-zero, negatives included, and the paid row is highlighted.
     */
    private void addMoneyLabel(OrderTable orderTable) {
        if (orderTable == null) return;
        llMoneyLabel.removeAllViews();
        llMoneyLabelDesc.removeAllViews();
        double productDiscount = orderTable.getProductDiscount();
        double memberDiscount = orderTable.getMemberDiscount();
        double orderDiscount = orderTable.getOrderDiscount();
        double erasingPrice = orderTable.getErasingPrice();
        double promotionDiscount = orderTable.getPromotionDiscount();
        addMoneyLabel("订单总额");
        addMoneyLabelDesc(String.format("%.2f", DecimalMathUtils.addMore(orderTable.getPayPrice(), productDiscount, memberDiscount, orderDiscount, erasingPrice, promotionDiscount)));
        if (productDiscount != 0) {
            addMoneyLabel("商品优惠");
            addMoneyLabelDesc(String.format("%.2f", productDiscount));
        }
        if (memberDiscount != 0) {
            addMoneyLabel("会员优惠");
            addMoneyLabelDesc(String.format("%.2f", memberDiscount));
        }
        if (promotionDiscount != 0) {
            addMoneyLabel("活动优惠");
            addMoneyLabelDesc(String.format("%.2f", promotionDiscount));
        }
        if (orderDiscount != 0) {
            addMoneyLabel("整单折扣");
            addMoneyLabelDesc(String.format("%.2f", orderDiscount));
        }
        if (erasingPrice != 0) {
            addMoneyLabel("抹零");
            addMoneyLabelDesc(String.format("%.2f", erasingPrice));
        }
        addMoneyLabel("实付金额");
        addMoneyLabelDesc1(String.format("%.2f", orderTable.getPayPrice()));
    }

    /**
     * Refund variant: it writes the sale number into tvOrderNo and leaves the promotion discount
     * out of both the total and the rows. It shows discounts only when above zero, and ends with
     * the paid amount and a highlighted refunded amount equal to it.
     */
    private void addReturnMoneyLabel(OrderTable orderTable) {
        if (orderTable == null) return;
        llMoneyLabel.removeAllViews();
        llMoneyLabelDesc.removeAllViews();
        double productDiscount = orderTable.getProductDiscount();
        double memberDiscount = orderTable.getMemberDiscount();
        double orderDiscount = orderTable.getOrderDiscount();
        double erasingPrice = orderTable.getErasingPrice();
        tvOrderNo.setText("(销售单" + orderTable.getCode() + "的退款)");
        addMoneyLabel("订单总额");
        addMoneyLabelDesc(String.format("%.2f", DecimalMathUtils.addMore(orderTable.getPayPrice(), productDiscount, memberDiscount, orderDiscount, erasingPrice)));
        if (DecimalMathUtils.sub(productDiscount, 0) > 0) {
            addMoneyLabel("商品优惠");
            addMoneyLabelDesc(String.format("%.2f", productDiscount));
        }
        if (DecimalMathUtils.sub(memberDiscount, 0) > 0) {
            addMoneyLabel("会员优惠");
            addMoneyLabelDesc(String.format("%.2f", memberDiscount));
        }
        if (DecimalMathUtils.sub(orderDiscount, 0) > 0) {
            addMoneyLabel("整单折扣");
            addMoneyLabelDesc(String.format("%.2f", orderDiscount));
        }
        if (DecimalMathUtils.sub(erasingPrice, 0) > 0) {
            addMoneyLabel("抹零");
            addMoneyLabelDesc(String.format("%.2f", erasingPrice));
        }
        addMoneyLabel("实付金额");
        addMoneyLabelDesc(String.format("%.2f", orderTable.getPayPrice()));
        addMoneyLabel1("实退金额");
        addMoneyLabelDesc1(String.format("%.2f", orderTable.getPayPrice()));
    }

    /**
     * Each cell helper inflates one text view and adds it with width 0 and weight 1, so the cells
     * of a row share its width equally; the label row and the value row must get the same number
     * of cells to line up.
     */
    private void addMoneyLabel(String label) {
        View view = getLayoutInflater().inflate(R.layout.item_text, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setText(label);
        llMoneyLabel.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Same as the plain label cell but in the highlight colour; it is used for the refunded-amount
     * label.
     */
    private void addMoneyLabel1(String label) {
        View view = getLayoutInflater().inflate(R.layout.item_text, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setText(label);
        tvName.setTextColor(Color.parseColor("#FF5B41"));
        llMoneyLabel.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Header cell of the payment or refund record; its value cells go to llRecodeInfo in the same
     * order.
     */
    private void addRecode(String label) {
        View view = getLayoutInflater().inflate(R.layout.item_text, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setText(label);
        llRecode.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Value cell of the amount rows, inflated from item_text1.
     */
    private void addMoneyLabelDesc(String label) {
        View view = getLayoutInflater().inflate(R.layout.item_text1, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setText(label);
        llMoneyLabelDesc.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Highlighted value cell for the final paid or refunded amount.
     */
    private void addMoneyLabelDesc1(String label) {
        View view = getLayoutInflater().inflate(R.layout.item_text1, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setText(label);
        tvName.setTextColor(Color.parseColor("#FF5B41"));
        llMoneyLabelDesc.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Record value cell; the first one added is the payment name, which the return button reads
     * back.
     */
    private void addRecodeInfo(String label) {
        View view = getLayoutInflater().inflate(R.layout.item_text1, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setText(label);
        llRecodeInfo.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_date:
                // The picked date string is stored as date, and the current tab reloads from page
                // one; index and selection are not reset on this path.
                final SelectDatePopWindow popWindow = new SelectDatePopWindow(getActivity());
                popWindow.showAsRight(getLayoutInflater().inflate(R.layout.fragment_check_transcation, null));
                popWindow.setListener(new OnClickMsgListener() {
                    @Override
                    public void msg(String msg, boolean isViewClick) {
                        popWindow.dismiss();
                        tvDate.setText(msg);
                        date = msg;
                        if (position == 1)
                            mPresenter.getSaleOrders(true, date, edSearchOrderNo.getText().toString(), isOnLine);
                        else
                            mPresenter.getReturnOrders(true, date, edSearchOrderNo.getText().toString(), isOnLine);
                    }
                });
                break;
            case R.id.tv_print:
                // Printing needs a row at index; the presenter gets that row's order number and
                // the last online detail held in item.
                if (checkTransactionOrderNoAdapter.getData().isEmpty() || checkTransactionOrderNoAdapter.getData().size() <= index)
                    return;
                mPresenter.print(checkTransactionOrderNoAdapter.getItem(index).no, item);
                break;
            case R.id.tv_return:
                // A refund needs a network whatever the checkbox says, and a row must exist at
                // index.
                if (!NetworkUtil.isAvailableNetwork(getContext())) {
                    errorNetworkDialog();
                    return;
                }
                if (checkTransactionOrderNoAdapter.getData().isEmpty() || checkTransactionOrderNoAdapter.getData().size() <= index)
                    return;
                // The first record value cell holds the payment name; the root of item_text1 is
                // cast to LinearLayout and its first child to TextView. For the two names checked
                // here, the refund is confirmed in a dialog and sent straight to returnGoods with
                // only the order number. With no record cells the generic dialog below is used.
                if (llRecodeInfo.getChildCount() > 0) {
                    LinearLayout linearLayout = (LinearLayout) llRecodeInfo.getChildAt(0);
                    TextView textView = (TextView) linearLayout.getChildAt(0);
                    if (textView.getText().toString().equals("储值卡") || textView.getText().toString().equals("扫码付")) {
                        new DialogBuilder()
                                .setLayoutRes(R.layout.dialog_normal)
                                .setDialogWidth(720)
                                .setDialogHeight(500)
                                .setOnBuildListener(new IDialog.OnBuildListener() {
                                    @Override
                                    public void onBuildChildView(final IDialog dialog, View view) {
                                        ((TextView) view.findViewById(R.id.tv_msg)).setText("退款金额将原路退回至客户账户 \n确认要退款吗？");
                                        view.findViewById(R.id.tv_n).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.onDismiss();
                                            }
                                        });
                                        ((TextView) view.findViewById(R.id.tv_y)).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The network is checked again when confirming,
                                                // because it can drop while the dialog is open.
                                                if (!NetworkUtil.isAvailableNetwork(getContext())) {
                                                    errorNetworkDialog();
                                                    return;
                                                }
                                                mPresenter.returnGoods("",
                                                        checkTransactionOrderNoAdapter.getItem(index).no,
                                                        "",
                                                        "");
                                                dialog.onDismiss();
                                            }
                                        });
                                    }
                                })
                                .show(getChildFragmentManager());
                        return;
                    }
                }
                // Other payments get a summary dialog showing the order number, product count and
                // refund total from the item adapter. Its confirm button opens ReturnMoneyActivity
                // with the mode, order code, amount and member, using request code 17, which
                // onActivityResult matches.
                new DialogBuilder()
                        .setLayoutRes(R.layout.dialog_return_money)
                        .setDialogWidth(800)
                        .setDialogHeight(530)
                        .setOnBuildListener(new IDialog.OnBuildListener() {
                            @Override
                            public void onBuildChildView(final IDialog dialog, View view) {
                                TextView tvOrder = view.findViewById(R.id.tv_order);
                                TextView tvProduct = view.findViewById(R.id.tv_product);
                                TextView tvMoney = view.findViewById(R.id.tv_money);
                                tvOrder.setText("订单号：" + checkTransactionOrderNoAdapter.getItem(index).no);
                                tvProduct.setText("商品种数：" + ctOrderItemAdapter.getProductCount() + "种");
                                tvMoney.setText(String.format("应退金额：%.2f元", ctOrderItemAdapter.getPayPrice()));
                                view.findViewById(R.id.tv_n).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.onDismiss();
                                    }
                                });
                                view.findViewById(R.id.tv_y).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!NetworkUtil.isAvailableNetwork(getContext())) {
                                            errorNetworkDialog();
                                            return;
                                        }
                                        Intent intent = new Intent(getActivity(), ReturnMoneyActivity.class);
                                        intent.putExtra("ISONLINE", isOnLine);
                                        String s = checkTransactionOrderNoAdapter.getItem(index).no;
                                        intent.putExtra("CODE", s);
                                        intent.putExtra("RETURN_MONEY", ctOrderItemAdapter.getPayPrice());
                                        intent.putExtra("RETURN_MEMBER_INFO", memberInfo);
                                        startActivityForResult(intent, 17);
                                        dialog.onDismiss();
                                    }
                                });
                            }
                        })
                        .show(getChildFragmentManager());
                break;
            case R.id.tv_update:
                // Manual upload needs a network and sends the cached local orders still lacking an
                // update time. It passes position as the state, unlike the upload after an offline
                // load, which always passes 1.
                if (!NetworkUtil.isAvailableNetwork(getContext())) {
                    errorNetworkDialog();
                    return;
                }
                List<OrderTable> orderTables = getOrderTables();
                if (orderTables.size() == 0) {
                    showMessage("没有可上传的数据");
                    return;
                }
                ((ICheckTransactionContract.Presenter) mPresenter).getUploadTableData(orderTables, position);
                break;
        }
    }

    /**
     * Same one-button dialog as networkError, with a message that the feature needs a network; the
     * button actions use this one.
     */
    private void errorNetworkDialog() {
        new DialogBuilder()
                .setLayoutRes(R.layout.dialog_normal)
                .setDialogWidth(720)
                .setDialogHeight(500)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(final IDialog dialog, View view) {
                        ((TextView) view.findViewById(R.id.tv_msg)).setText("该功能需联网操作，请检查网络");
                        view.findViewById(R.id.tv_n).setVisibility(View.GONE);
                        TextView tvY = view.findViewById(R.id.tv_y);
                        tvY.setText("知道了");
                        tvY.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.onDismiss();
                            }
                        });
                    }
                })
                .show(getChildFragmentManager());
    }

    /**
     * 获取需要上传的数据
     */
    private List<OrderTable> getOrderTables() {
        // Same filter as uploadTableDate but over the whole cache. For example, a cache of 10
        // orders with 3 lacking an update time returns those 3.
        List<OrderTable> orderTables = new ArrayList<>();
        // 尚未加载过离线销售单时没有可上传的数据
        if (this.orderTables == null) return orderTables;
        for (int i = 0; i < this.orderTables.size(); i++) {
            if (this.orderTables.get(i).getUpdateTime() == null) {
                orderTables.add(this.orderTables.get(i));
            }
        }
        return orderTables;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 8 from the screen opened with request code 17 reloads the sale list and
        // returns the selection to the first row; any other result leaves the screen as it is.
        if (requestCode == 17 && resultCode == 8) {
            mPresenter.getSaleOrders(true, date, edSearchOrderNo.getText().toString(), isOnLine);
            index = 0;
            checkTransactionOrderNoAdapter.setSelectIndex(0);
        }
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_check_transcation;
    }
}

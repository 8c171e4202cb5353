/*
 * Runs the cash register screen: a category strip and paged product grid, the cart (order list),
 * member lookup, order remarks, suspending and retrieving orders, and checkout through
 * BillActivity. The presenter loads data and answers through the ICashRegisterContract.View
 * callbacks here, which fill the adapters. Product taps, barcode scans and scale readings all end
 * in mPresenter.getProductUnitName, whose reply arrives as addShopCar. The cart, the chosen member
 * (info with discountUseType), the remark and the last weight are shared fields that calcMoney,
 * the checkout paths and resetShopCarView read or clear. EventBus and RxBus messages drive resets,
 * member changes and customer-display updates.
 */
package com.zenrilix.module.cash_register.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.DecimalMathUtils;
import com.dv.baselibrary.GsonUtils;
import com.dv.baselibrary.KeyboardUtils;
import com.dv.baselibrary.RxBus;
import com.dv.baselibrary.RxData;
import com.dv.baselibrary.SPUtils;
import com.dv.baselibrary.TimeUtils;
import com.dv.uilibrary.dialog.BaseDialog;
import com.dv.uilibrary.dialog.DialogBuilder;
import com.dv.uilibrary.dialog.IDialog;
import com.dv.uilibrary.helper.ToastHelper;
import com.dv.uilibrary.listener.OnRVItemClickListener;
import com.dv.uilibrary.other.BaseRVHolder;
import com.dv.uilibrary.ui.BaseFragment;
import com.zenrilix.MainApp;
import com.zenrilix.R;
import com.zenrilix.adapter.ProductAdapter;
import com.zenrilix.adapter.ProductLabelAdapter;
import com.zenrilix.adapter.ShopCarAdapter;
import com.zenrilix.bean.CacheDeviceConfigure;
import com.zenrilix.bean.CalculateResultInfo;
import com.zenrilix.bean.MemberCenter;
import com.zenrilix.bean.MemberInfo;
import com.zenrilix.bean.ShopCar;
import com.zenrilix.event.BillEvent;
import com.zenrilix.event.CancelEvent;
import com.zenrilix.event.DifferentDisplayEvent;
import com.zenrilix.event.RemarkEvent;
import com.zenrilix.event.ShowBillEvent;
import com.zenrilix.event.UpdateEvent;
import com.zenrilix.event.UpdateMemberEvent;
import com.zenrilix.event.UpdateProductEvent;
import com.zenrilix.helper.CacheDeviceHelper;
import com.zenrilix.helper.CalculateHelper;
import com.zenrilix.helper.EditTextInputLimitHelper;
import com.zenrilix.helper.EnumHelper;
import com.zenrilix.ilistener.MyAddTextChangedListener;
import com.zenrilix.ilistener.OnClickViewListener;
import com.zenrilix.module.Product_menu.ui.CreateProductActivity;
import com.zenrilix.module.cash_register.contract.ICashRegisterContract;
import com.zenrilix.module.cash_register.presenter.CashRegisterPresenter;
import com.zenrilix.pop.EditShopCarPopWindow;
import com.zenrilix.utils.CheckProductsRepetitionUtil;
import com.zenrilix.utils.MoneyUtil;
import com.zenrilix.utils.NetworkUtil;
import com.zenrilix.utils.ToastUtil;
import com.zenrilix.utils.UserManager;
import com.zenrilix.utils.guest_show_util.GuestShowUtil;
import com.zenrilix.weigt.CalculationView;
import com.zenrilix.weigt.ScanEditText;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.PaymentTypeTable;
import com.dranevio.databasemodule.bean.ProductCategoryTable;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.bean.PromotionCategoryTable;
import com.dranevio.databasemodule.bean.PromotionProductTable;
import com.dranevio.databasemodule.service.MarketingEventService;
import com.dranevio.devicelibrary.DeviceManager;
import com.dranevio.devicelibrary.base.IBaseDevice;
import com.dranevio.devicelibrary.bean.DeviceInfo;
import com.dranevio.devicelibrary.listener.OnDeviceListener;
import com.dranevio.devicelibrary.listener.OnScanResultListener;
import com.dranevio.devicelibrary.service.IScanDevice;
import com.dranevio.devicelibrary.tool.WeightDeviceTool;
import com.dranevio.devicelibrary.type.DeviceConnectType;
import com.dranevio.devicelibrary.type.DeviceErrorType;
import com.dranevio.usermodule.bean.Product;
import com.dranevio.usermodule.bean.UserInfo;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment acting as the View half of the cash register presenter pair. Its handlers dereference
 * productLabelAdapter, productAdapter and shopCarAdapter, which initRV builds inside initSetting,
 * so presenter callbacks and posted events assume that setup has already run. Clicks on search,
 * remark, suspend, cancel, checkout and member controls all go through the single onClick switch
 * further down.
 */
public class CashRegisterFragment extends BaseFragment<ICashRegisterContract.Presenter> implements ICashRegisterContract.View, View.OnClickListener {
    /**
     * Delay of 10 000 ms after a successful scale connection before weightRun checks whether a
     * usable reading arrived; it is armed only outside weigh mode.
     */
    private static final int takeWeightTimeout = 1000 * 10;

    /**
     * Payment types delivered by getPaymentTypes; getpayID searches this list by name and falls
     * back to 0 while it is still null.
     */
    private List<PaymentTypeTable> beans;
    /*商品列表*/
    private RecyclerView rvCommodity;
    /*结账RelativeLayout*/
    private RelativeLayout rlBill;
    private RecyclerView rvPage;
    /*订单列表*/
    private RecyclerView reOrder;
    /*取消订单*/
    private TextView tvOrderCancel;
    /*挂单/取单*/
    private TextView tvPendCancel;
    /*备注*/
    private TextView tvRemarks;
    /*选择会员*/
    private TextView tvSelectMember;
    /*会员名*/
    private TextView tvMemberName;
    /*合计金额*/
    private TextView tvMemory;
    /*收款*/
    private TextView tvBill;

    /*标签*/
    private RecyclerView rvLabel;

    /*搜索*/
    private RelativeLayout rlSearchContent;
    private EditText edSearch;
    private TextView tvSearchCancel;
    private FrameLayout flSearch;
    private ImageView ivSearch;
    /*标签下 布局*/
    private LinearLayout llShopEmptyContent;
    private LinearLayout llOrderEmptyContent;
    private LinearLayout llSelectMember;
    private RelativeLayout rlPreOrder;
    /*待结算 布局*/
    private TextView tvPreOrder;
    private TextView tvPreTotalPrice;

    /*称重输入弹窗*/
    private View inputWeighView;
    /*编辑商品位置*/
    private int editProductPosition = -1;
    /*计时器5s*/
    int timeOut = 5 * 1000;
    /*下拉刷新*/
    private SwipeRefreshLayout swipeRefresh;
    /*购物车图标右上标签，商品标签*/
    private TextView tvTag, tvCount;
    private ProductAdapter productAdapter;
    private ProductLabelAdapter productLabelAdapter;

    /**
     * Item count shown in tvTag; calcMoney rebuilds it from zero on every call instead of
     * adjusting it.
     */
    private int totalCount = 0;

    /*查询*/
    private String search, categoryName;
    private boolean bill;

    /**
     * Member details popup. showMemberInfoDialog creates it once and then only refreshes its data;
     * choosing or clearing a member sets it back to null, so the next lookup builds a fresh popup.
     */
    private MemberInfoDialog memberInfoDialog;

    private BaseDialog menberDialog;
    int CANCEL_ORDER = 0;
    //会员信息
    private MemberInfo info;

    /**
     * Cart line editor; a new instance is made on each cart tap, and the isShowing flag stops a
     * second one opening while one is up.
     */
    private EditShopCarPopWindow popWindow;

    private ShopCarAdapter shopCarAdapter;

    /**
     * Campaigns running right now with status 1, rebuilt by getMarKetingEvent and handed to
     * BillActivity there and again just before a scanner-triggered checkout.
     */
    List<MarketingCampaignTable> allPromotionList = new ArrayList<>();
    /**
     * Id of the selected category; set from the first label when categories load and on each label
     * tap, and passed with search to every product query.
     */
    private long categoryID;
    /**
     * Order remark from the remark dialog, a RemarkEvent or a retrieved order; set to an empty
     * string whenever the order is cleared, cancelled or suspended.
     */
    private String remark;
    /**
     * Last weight, written by the scale listener or the manual weight dialog and read by
     * addShopCar for weighed products. addShopCar resets it to 0 after each product, so a reading
     * is never carried over to the next product.
     */
    private double weigh;
    /**
     * Card-number entry dialog, kept so showMemberInfoDialog can dismiss it and clear the field's
     * focus once lookup results arrive.
     */
    private BaseDialog searchMemberDialog;
    private ScanEditText edMemberCode;

    /*计时器handle*/
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Product tapped last; the scale callbacks add this one because they fire later and carry no
     * grid position of their own.
     */
    private ProductTable currentProduct;

    /*是否成功获取到重量*/
    private boolean successGetWeight = false;
    /**
     * True only while a weighed product waits for a reading; readData drops every frame while it
     * is false, and a successful read or either dialog exit sets it back.
     */
    private boolean isCanTakeWeight = false;
    /**
     * Used by getMarKetingEvent to list every product in a promoted category.
     */
    private CheckProductsRepetitionUtil checkProductsRepetitionUtil;

    /**
     * Built once by initWeightDeviceListener and reused for every later weighing, so its callbacks
     * read the current fields, such as currentProduct, at the time each frame arrives.
     */
    private OnDeviceListener weightDeviceListener;

    /**
     * Posted by connectSuccess outside weigh mode. If no nonzero reading has set successGetWeight
     * by the time it runs, it reports failure and closes the loading dialog; the flag is reset
     * either way, so each weighing starts from false.
     */
    private Runnable weightRun = new Runnable() {
        @Override
        public void run() {
            if (!successGetWeight) {
                showMessage("获取商品重量失败，请确认是否已选择正确设备");
                dismissLoadingDialog();
            }
            successGetWeight = false;
        }
    };

    /**
     * True from the start of a weighing until a reading succeeds or a device error arrives;
     * countDownTimer reports a timeout only while it is still set.
     */
    private boolean isShow = false;
    /**
     * Five-second watchdog started for each weighed product. Its initializer reads timeOut, which
     * works because timeOut is declared above it and field initializers run in textual order. On
     * finish it closes the scale and reports failure unless isShow was already cleared.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(timeOut, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            //超时未取到重量
            if (isShow) {
                if (mPresenter != null) {
                    mPresenter.closeWeightDevice();
                }
                showMessage("获取商品重量失败");
                dismissLoadingDialog();
            }
        }
    };
    /**
     * Product grid mode and money mode as they were at the last setup; onHiddenChanged compares
     * them with UserManager to decide whether to rebuild the grid or recalculate totals.
     */
    private int currentProductType;
    private int currentMoneyModel;
    /**
     * Which discount slot getFinalCalculateInfo fills: 1 after a member is chosen, 0 after the
     * member is cleared, and it also handles 2. A set member with type 1 makes the member button
     * re-query that member instead of opening the card dialog.
     */
    private int discountUseType;

    /**
     * Promotion lookup service obtained from the router in initView; getMarKetingEvent reads each
     * campaign's product and category tables through it.
     */
    private MarketingEventService marketingEventService;

    /**
     * Holds the RxBus subscriptions made in initSetting so a repeated setup can clear them first
     * and onDestroyView can drop them.
     */
    private final CompositeDisposable initDisposables = new CompositeDisposable();

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_cash_register;
    }

    @Override
    public void payFail(String message) {
    }

    /**
     * Binds the views and the listeners that need only views. Each search keystroke reloads the
     * first page of products for the current category with the new text, and a pull to refresh
     * repeats that same query. The EventBus registration made here is undone in onDestroyView.
     */
    @Override
    protected void initView(View root, Bundle savedInstanceState) {

        rvCommodity = root.findViewById(R.id.rv_commodity);
        rlBill = root.findViewById(R.id.rl_bill);
        rvPage = root.findViewById(R.id.rv_page);
        reOrder = root.findViewById(R.id.rv_order);
        tvOrderCancel = root.findViewById(R.id.tv_orderCancel);
        tvPendCancel = root.findViewById(R.id.tv_pendCancel);
        tvRemarks = root.findViewById(R.id.tv_remarks);
        tvSelectMember = root.findViewById(R.id.tv_selectMember);
        tvMemberName = root.findViewById(R.id.tv_memberName);
        tvMemory = root.findViewById(R.id.tv_memory);
        tvBill = root.findViewById(R.id.tv_bill);
        rvLabel = root.findViewById(R.id.rv_label);
        rlSearchContent = root.findViewById(R.id.rl_searchContent);
        edSearch = root.findViewById(R.id.ed_search);
        tvSearchCancel = root.findViewById(R.id.tv_searchCancel);
        flSearch = root.findViewById(R.id.fl_search);
        ivSearch = root.findViewById(R.id.iv_search);
        llShopEmptyContent = root.findViewById(R.id.ll_shopEmptyContent);
        llOrderEmptyContent = root.findViewById(R.id.ll_orderEmptyContent);
        llSelectMember = root.findViewById(R.id.ll_selectMember);
        rlPreOrder = root.findViewById(R.id.rl_preOrder);
        tvPreOrder = root.findViewById(R.id.tv_preOrder);
        tvPreTotalPrice = root.findViewById(R.id.tv_preTotalPrice);
        swipeRefresh = root.findViewById(R.id.swipeRefresh);
        tvCount = root.findViewById(R.id.tv_count);
        tvTag = root.findViewById(R.id.tv_tag);

        flSearch.setOnClickListener(this);
        tvSearchCancel.setOnClickListener(this);
        tvRemarks.setOnClickListener(this);
        tvPendCancel.setOnClickListener(this);
        tvOrderCancel.setOnClickListener(this);
        rlBill.setOnClickListener(this);
        llSelectMember.setOnClickListener(this);
        //是否以斤为单位
        isUnitCut = UserManager.getInstance().getIsUnitCut();
        edSearch.addTextChangedListener(new MyAddTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                search = edSearch.getText().toString();
                mPresenter.getProducts(true, categoryID, search);
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getProducts(true, categoryID, search);
            }
        });

        EventBus.getDefault().register(this);

        // Pushes the displayed cart total to the customer display whenever the exact
        // CLOSE_AN_ACCOUNT message arrives on its RxBus channel.
        RxBus.getInstance().toObservable(RxData.CLOSE_AN_ACCOUNT, RxData.class).subscribe(new Consumer<RxData>() {
            @Override
            public void accept(RxData rxData) throws Exception {
                if ("CLOSE_AN_ACCOUNT".equals(rxData.getMsg())) {
                    GuestShowUtil.setLedCustomerDisplay(tvMemory.getText().toString(),"showTotal");
                }
            }
        });

        checkProductsRepetitionUtil = new CheckProductsRepetitionUtil();
        marketingEventService = ARouterServiceHelper.provide(MarketingEventService.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetUpEvent(Object mEventData) {
        if (mEventData instanceof UpdateEvent) {
            // Full catalogue refresh: empties the grid and the labels and points the label strip
            // back at its first entry before asking the presenter for categories again.
            productAdapter.getData().clear();
            productAdapter.notifyDataSetChanged();
            productLabelAdapter.cleanData();
            productLabelAdapter.setIndex(0);
            mPresenter.getTableData(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateProductEvent(Object mEventData) {
        if (mEventData instanceof UpdateProductEvent) {
            mPresenter.getProducts(true, categoryID, search);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelEvent(Object mEventData) {
        if (mEventData instanceof CancelEvent) {
            // Clears the order 100 ms after a cancel event, on the main thread, also dropping any
            // whole-order discount kept by MainApp.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainApp.getInstance().resetFullOrderDiscount();
                    resetShopCarView();

                }
            }, 100);

        }
    }

    /**
     * 结账通知
     *
     * @param mEventData
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillEvent(Object mEventData) {
        if (mEventData instanceof BillEvent) {
            // After a checkout event the order is cleared 200 ms later and the pending-order
            // banner is reloaded.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetShopCarView();
                    mPresenter.getPreSaleOrder();
                }
            }, 200);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMemberEvent(Object mEventData) {
        // Adopts the member carried by the event, which may be null, then refreshes the name label
        // and totals through billSelectMember.
        if(mEventData instanceof UpdateMemberEvent){
            info = ((UpdateMemberEvent) mEventData).memberInfo;
            billSelectMember();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeReMarkEvent(Object mEventData) {
        if(mEventData instanceof RemarkEvent){
            remark = ((RemarkEvent) mEventData).remark;
        }
    }

    /**
     * Builds the adapters and loads categories, pending orders and promotions. It can run again
     * from onHiddenChanged when the grid mode changes; clearing initDisposables first stops each
     * rerun from stacking duplicate RxBus subscriptions. The product and money modes stored here
     * are the baseline onHiddenChanged compares against.
     */
    @Override
    protected void initSetting() {
        super.initSetting();

        /*类--》商品*/
        initRV();

        // The cart adapter survives reruns, so the cart controls are restored from whatever lines
        // it still holds.
        setShopCarViewState(shopCarAdapter.getData().size() > 0);
        mPresenter.getTableData(null);
        /*获取待结账订单*/
        mPresenter.getPreSaleOrder();
        currentProductType = UserManager.getInstance().getProductModel();
        currentMoneyModel = UserManager.getInstance().getMoneyModel();

        initDisposables.clear();
        /*客显*/
        initDisposables.add(RxBus.getInstance().toObservable(RxData.GUESTSHOW, RxData.class).subscribe(new Consumer<RxData>() {
            @Override
            public void accept(RxData rxData) throws Exception {
                // A Show message puts the cart total on the customer display; any other message on
                // this channel blanks it to 0.00.
                if ("Show".equals(rxData.getMsg())) {
                    GuestShowUtil.setLedCustomerDisplay(tvMemory.getText().toString(),"showTotal");
                } else {
                    GuestShowUtil.setLedCustomerDisplay("0.00","showTotal");
                }
            }
        }));

        /*刷新购物车*/
        initDisposables.add(RxBus.getInstance().toObservable(RxData.REFRESH_SHOPPING_CART, RxData.class).subscribe(new Consumer<RxData>() {
            @Override
            public void accept(RxData rxData) throws Exception {
                // Also rereads the half-kilo unit flag, so weights taken after a settings change
                // use the new unit.
                shopCarAdapter.notifyDataSetChanged();
                isUnitCut = UserManager.getInstance().getIsUnitCut();
            }
        }));
        /*刷新促销*/
        initDisposables.add(RxBus.getInstance().toObservable(RxData.REFRESH_PROMOTION, RxData.class).subscribe(new Consumer<RxData>() {
            @Override
            public void accept(RxData rxData) throws Exception {
                // Only the exact REFRESH_PROMOTION text reloads promotions; other messages on the
                // channel, and any message while mPresenter is null, are ignored.
                if (rxData.getMsg().equals("REFRESH_PROMOTION") && mPresenter != null) {
                    mPresenter.getMarKetingEvent();
                }
            }
        }));

        mPresenter.getMarKetingEvent();
    }

    private boolean isUnitCut;

    /*购物车编辑弹窗是否显示*/
    int isShowing = 0;

    /*商品、订单 初始化*/
    private void initRV() {
        /*类目*/
        productLabelAdapter = new ProductLabelAdapter(this.getCurrentContext());
        // Selecting a category label highlights it, records its id and name (the name is later
        // passed to the create-product screen) and reloads page one of that category with the
        // current search text.
        productLabelAdapter.setOnItemClickListener(new OnRVItemClickListener() {
            @Override
            public void onItemClick(BaseRVHolder holder, int position) {
                productLabelAdapter.setIndex(position);

                categoryID = productLabelAdapter.getLi_content().get(position).getId();
                categoryName = productLabelAdapter.getLi_content().get(position).getName();
                mPresenter.getProducts(true, categoryID, search);
            }
        });
        rvLabel.setLayoutManager(new LinearLayoutManager(getCurrentContext(), LinearLayoutManager.HORIZONTAL, false));
        rvLabel.setAdapter(productLabelAdapter);
        /*商品*/
        productAdapter = new ProductAdapter(this.getCurrentContext());
        // A product tap either adds the product at once or, for pricing method 1 (weighed), starts
        // a weighing; shopCarAdapter.reset() runs first, as it does on the screen's other taps.
        productAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                currentProduct = productAdapter.getData().get(position);
                shopCarAdapter.reset();
                //1 称重
                if (currentProduct.getPricingMethod() == 1) {
                    isCanTakeWeight = true;
                    initWeightDeviceListener();

                    if (!UserManager.getInstance().isWeighModel()) {
                        showLoadingDialogMessage("正在取重...");
                    } else {
                        showLoadingDialogMessage("连接设备中...");
                    }

                    boolean isOpen = mPresenter.openWeightDevice(weightDeviceListener);
                    if (UserManager.getInstance().isWeighModel() && !isOpen) {
                        showInputWeighDialog(currentProduct);
                    }
                } else {
                    // Non-weighed products go straight to the unit-name lookup, whose reply adds
                    // them through addShopCar.
                    mPresenter.getProductUnitName(currentProduct);
                }
            }
        });

        // A long press opens the price editor for that product; editProductPosition remembers
        // which grid row editProductSuccess must update. Returning false leaves the event
        // unconsumed.
        productAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                editProductPosition = position;
                final ProductTable bean = productAdapter.getData().get(position);
                showEditProductDialog(bean);
                shopCarAdapter.notifyDataSetChanged();
                return false;
            }
        });
        // The adapter's add-product action opens CreateProductActivity preset with the current
        // category; result 18 for request 17 reloads the grid in onActivityResult.
        productAdapter.setListener(new OnClickViewListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CreateProductActivity.class);
                intent.putExtra("id", categoryID);
                intent.putExtra("name", categoryName);
                startActivityForResult(intent, 17);
            }
        });
        // Paging: load-more requests the next page (first=false) with the same category and
        // search, and getLoadMoreProductLists appends it.
        productAdapter.getLoadMoreModule().setEnableLoadMore(true);
        productAdapter.getLoadMoreModule().setPreLoadNumber(20);
        productAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mPresenter != null) {
                    mPresenter.getProducts(false, categoryID, search);
                }
            }
        });

        //每行显示个数
        if (UserManager.getInstance().getProductModel() == 0) {
            // Product model 0 shows six columns and any other value four; this is why
            // onHiddenChanged reruns setup when the model changes.
            rvCommodity.setLayoutManager(new GridLayoutManager(getCurrentContext(), 6));
        } else {
            rvCommodity.setLayoutManager(new GridLayoutManager(getCurrentContext(), 4));
        }

        rvCommodity.setAdapter(productAdapter);

        // While the grid scrolls the adapter is flagged as scrolling; when scrolling stops the
        // flag is cleared and the whole grid is rebound with it off.
        rvCommodity.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    productAdapter.setScroll(false);
                    productAdapter.notifyDataSetChanged();
                } else {
                    productAdapter.setScroll(true);
                }

            }
        });
        /*订单列表*/
        if (shopCarAdapter == null) {
            // The cart adapter is created only once, so a rerun of initRV from onHiddenChanged
            // keeps the current cart lines.
            shopCarAdapter = new ShopCarAdapter();
            // Tapping a cart line opens its editor. isClear marks a line whose count of 1 is only
            // a placeholder set by editChanger for a negative count; it is cleared before editing.
            shopCarAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    shopCarAdapter.reset();
                    final ShopCar model = shopCarAdapter.getData().get(position);
                    model.isClear = false;
                    showEditShopCarDialog(model);
                }
            });

            shopCarAdapter.setListen(new ShopCarAdapter.onItemViewChangeListen() {
                @Override
                public void onClick(boolean isAdd, int position) {
                    // Plus and minus buttons. Plus on a placeholder line sets the count to 1
                    // rather than 2, since that 1 was not a real quantity; otherwise it adds one.
                    // Minus removes the line when it reaches zero, e.g. count 1 drops the line,
                    // and zeroes the labels and the MainApp whole-order discount before totals are
                    // recomputed.
                    final ShopCar model = shopCarAdapter.getItem(position);
                    if (isAdd) {
                        if (model.isClear){
                            model.count = 1;
                        } else {
                            model.count++;
                        }
                        model.isClear = false;

                    } else {
                        model.count--;
                        if (model.count == 0) {
                            shopCarAdapter.remove(model);
                            // These zeroes are overwritten by calcMoney below when other lines
                            // remain.
                            tvMemory.setText("0.00");
                            tvTag.setText("0件 共¥");
                            MainApp.getInstance().resetFullOrderDiscount();
                        }
                        setShopCarViewState(shopCarAdapter.getData().size()==0?false:true);
                    }
                    // The line total is recomputed first because the customer display and the cart
                    // total both read it.
                    shopCarAdapter.calcTotalPrice(model);
                    shopCarAdapter.notifyDataSetChanged();
                    //客显
                    EventBus.getDefault().post(new DifferentDisplayEvent(null, shopCarAdapter.getData()));
                    calcMoney();

                }

                @Override
                public void editChanger(int position, int count) {

                    // Typed quantity. Position -1 and an unchanged count are ignored. A count of
                    // zero or more is stored with total = count × currentPrice, e.g. 3 × 4.50 =
                    // 13.50. A negative count keeps a placeholder count of 1 with isClear set and
                    // a one-unit total.
                    if (position == -1) {
                        return;
                    }
                    ShopCar model = shopCarAdapter.getItem(position);
                    if (model.count == count) {
                        return;
                    }

                    if (count >= 0) {
                        model.isClear = false;
                        model.count = count;
                        model.totalPrice = DecimalMathUtils.mul(model.count, model.currentPrice);
                        shopCarAdapter.notifyItemChanged(position);
                    } else {
                        model.isClear = true;
                        model.count = 1;
                        model.totalPrice = DecimalMathUtils.mul(1.0, model.currentPrice);
                    }

                    //客显
                    EventBus.getDefault().post(new DifferentDisplayEvent(null, shopCarAdapter.getData()));
                    calcMoney();
                }
            });
            reOrder.setAdapter(shopCarAdapter);
        }
    }

    /**
     * Recomputes the cart total and item count. An empty cart shows 0.00 on screen and on the
     * customer display and stops there. Otherwise CalculateHelper.calculateTotalMoney gets rate 1
     * with no member, or the member's discountRate, and the product-discount total from its result
     * goes to both places.
     */
    @Override
    public void calcMoney() {
        //更新UI
        if (shopCarAdapter.getData().isEmpty()) {
            tvMemory.setText("0.00");
            tvTag.setText("0件 共¥");
            GuestShowUtil.setLedCustomerDisplay("0.00","showTotal");
            return;
        }

        //优惠计算结果
        CalculateResultInfo result = null;
        if (info == null) {
            //原价
            result = CalculateHelper.calculateTotalMoney(shopCarAdapter.getData(), 1, 1,0);
        } else {
            //会员优惠金额
            result = CalculateHelper.calculateTotalMoney(shopCarAdapter.getData(), info.discountRate, 1,0);
        }

        GuestShowUtil.setLedCustomerDisplay(DecimalMathUtils.format2Show(result.getOnlyProductDiscountTotalMoney()),"showTotal");
        //总计
        tvMemory.setText(DecimalMathUtils.format2Show(result.getOnlyProductDiscountTotalMoney()));
        //总数
        totalCount = 0;
        // Item count: weighed lines (type 1) are forced to count 1 so each counts as one piece
        // whatever its weight; e.g. a line of 3 and one weighed line give 4.
        for (int i = 0; i < shopCarAdapter.getData().size(); i++) {
            if (shopCarAdapter.getData().get(i).type == 1) {
                shopCarAdapter.getData().get(i).count = 1;
            }
            totalCount = shopCarAdapter.getData().get(i).count + totalCount;
        }
        //购物车
        tvTag.setText(totalCount + "件 共¥");
    }

    /**
     * Rebuilds each line's discountMoney from its prices after a member is removed: equal prices
     * give 0, otherwise originalPrice minus currentPrice, e.g. 10.00 and 8.50 give 1.50. A null or
     * empty list is left alone.
     */
    private void resetShopCarDiscount() {
        List<ShopCar> li_data = shopCarAdapter.getData();
        if(li_data!=null&&li_data.size()>0){
            for (int i = 0; i < li_data.size(); i++) {
                ShopCar shopCar = li_data.get(i);
                if(shopCar.currentPrice == shopCar.originalPrice){
                    shopCar.discountMoney = 0d;
                }else{
                    shopCar.discountMoney = DecimalMathUtils.sub(shopCar.originalPrice, shopCar.currentPrice);
                }
            }
        }
    }

    /**
     * Starts the five-second watchdog and marks a weighing as in progress on every call, but
     * builds the device listener only the first time.
     */
    private void initWeightDeviceListener() {
        countDownTimer.start();
        isShow = true;
        if (weightDeviceListener == null) {
            weightDeviceListener = new OnDeviceListener() {
                @Override
                public void readData(byte[] bytes) {
                    // Handles each raw scale frame; frames are ignored unless a weighed product is
                    // waiting. The conversion format comes from the device configuration saved for
                    // the last connection type (USB, Bluetooth or serial); any other type leaves a
                    // blank DeviceInfo.
                    Log.e("weight", "weight:" + new String(bytes));
                    try {
                        if (!isCanTakeWeight) {
                            return;
                        }

                        //连接到了设备

                        CacheDeviceConfigure configure = CacheDeviceHelper.getWeightDeviceInfo();
                        DeviceInfo info = new DeviceInfo();
                        if (DeviceConnectType.usb.getCode() == configure.getLastConnectType().getCode()) {
                            info = configure.getUsbDeviceInfo();
                        } else if (DeviceConnectType.bluetooth.getCode() == configure.getLastConnectType().getCode()) {
                            info = configure.getBluetoothDeviceInfo();
                        } else if (DeviceConnectType.serial.getCode() == configure.getLastConnectType().getCode()) {
                            info = configure.getSerialDeviceInfo();
                        }

                        // With the half-kilo unit on, the reading is doubled before rounding to
                        // two places, e.g. 1.25 becomes 2.50, matching the per-jin price shown in
                        // the weight dialog.
                        String str = WeightDeviceTool.convertRealWeight(info.getDatatype().toString(), new String(bytes));
                        if (isUnitCut) {
                            weigh = DecimalMathUtils.format(Double.parseDouble(str) * 2, 2);
                        } else {
                            weigh = DecimalMathUtils.format(Double.parseDouble(str), 2);
                        }

                        // Auto mode: a zero reading is skipped and the next frame awaited. The
                        // first nonzero reading marks success, cancels weightRun, adds the product
                        // through the unit-name lookup and ends the weighing; clearing isShow
                        // keeps the still-running watchdog silent, since this return skips the
                        // cancel at the end.
                        if (!UserManager.getInstance().isWeighModel()) {
                            //是0的话  老秤可能要空称才给数据
                            if (weigh == 0) {
                                return;
                            }
                            successGetWeight = true;

                            //清空Runnable
                            mainHandler.removeCallbacks(weightRun);

                            mPresenter.getProductUnitName(currentProduct);

                            dismissLoadingDialog();
                            isCanTakeWeight = false;
                            isShow = false;
                            return;
                        } else {
                            // Weigh mode: the reading fills the dialog's weight box only while it
                            // is disabled, which is auto mode, so manual entry is never
                            // overwritten. The product is added later by the dialog's confirm
                            // button.
                            try {
                                if (inputWeighView != null) {
                                    EditText editText = inputWeighView.findViewById(R.id.tv_currentWeight);
                                    if (!editText.isEnabled()) {
                                        editText.setText(DecimalMathUtils.format2Show(Double.parseDouble(str)));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or configuration failure ends this frame with an error message
                        // and a closed loading dialog.
                        showMessage("获取商品重量失败");
                        Log.e("Exception", e.getMessage());
                        dismissLoadingDialog();
                    }

                    // Reached after weigh-mode frames and after failures; the auto-mode returns
                    // above skip it.
                    countDownTimer.cancel();
                }

                @Override
                public <T extends IBaseDevice> void connectSuccess(T device) {
                    // Once connected, weigh mode opens the weight dialog, while auto mode arms
                    // weightRun as a 10-second backstop.
                    if (UserManager.getInstance().isWeighModel()) {
                        showInputWeighDialog(currentProduct);
                        dismissLoadingDialog();
                    } else {
                        mainHandler.postDelayed(weightRun, takeWeightTimeout);
                    }
                }

                @Override
                public void anyError(DeviceErrorType errorDescription) {
                    // Device errors end the weighing: a missing device gets its own message, other
                    // codes show the description EnumHelper finds for them, and weigh mode still
                    // offers the manual weight dialog.
                    isShow = false;
                    if (errorDescription.getCode() == DeviceErrorType.notFoundDevice.getCode()) {
                        ToastUtil.showShortToastCenter(mContext, "电子秤未连接");
                    } else {
                        ToastUtil.showShortToastCenter(mContext, EnumHelper.getDescriptionWithCode(DeviceErrorType.class, errorDescription.getCode()));
                    }
                    dismissLoadingDialog();
                    if (UserManager.getInstance().isWeighModel()) {
                        showInputWeighDialog(currentProduct);
                    }
                }
            };
        }
    }

    /**
     * Dialog for weighing a product by hand or from the scale. It opens in auto mode with the
     * weight box disabled, and readData fills the box through inputWeighView. Manual mode enables
     * and clears the box, and the keypad types only while the box is enabled. Confirm adds the
     * product only if the resulting weight is above zero.
     */
    private void showInputWeighDialog(ProductTable productTable) {
        new DialogBuilder()
                .setLayoutRes(R.layout.dialog_goods_weight_edit)
                .setDialogWidth(868)
                .setDialogHeight(647)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {
                        inputWeighView = view;
                        TextView tvGoodName = view.findViewById(R.id.tv_goodName);
                        RelativeLayout rlInput = view.findViewById(R.id.rl_input);
                        TextView tvGoodNo = view.findViewById(R.id.tv_goodNo);
                        TextView tvUnit = view.findViewById(R.id.tv_unit);
                        TextView tvGoodOriginalPrice = view.findViewById(R.id.tv_goodOriginalPrice);
                        TextView tvManual = view.findViewById(R.id.tv_manual);

                        TextView tvAuto = view.findViewById(R.id.tv_auto);
                        EditText tvCurrentWeight = view.findViewById(R.id.tv_currentWeight);
                        // TYPE_NULL keeps the system keyboard away so input comes only from the
                        // CalculationView keypad.
                        tvCurrentWeight.setInputType(InputType.TYPE_NULL);

                        CalculationView calculationView = view.findViewById(R.id.cv);
                        EditTextInputLimitHelper.normalLimit(tvCurrentWeight);
                        calculationView.setOnClickCalculationListener(new CalculationView.onClickCalculationListener() {
                            @Override
                            public void value(String val) {
                                if (tvCurrentWeight.isEnabled()) {
                                    // The clear key empties the box; a second decimal point is
                                    // refused, so 1.5 followed by a point stays 1.5.
                                    if ("清空".equals(val)) {
                                        tvCurrentWeight.setText("");
                                        return;
                                    }

                                    String current = tvCurrentWeight.getText().toString();
                                    if (val.equals(".") && (current.contains("."))) {
                                        return;
                                    }
                                    tvCurrentWeight.setText(current + val);
                                }
                            }
                        });

                        tvCurrentWeight.setEnabled(false);
                        tvGoodName.setText(productTable.getName());
                        tvGoodNo.setText(productTable.getCode());
                        tvUnit.setTag(productTable.getUnitTable().getName());
                        // The price label names the unit that isUnitCut implies: per jin when on,
                        // per kilogram otherwise.
                        if (isUnitCut) {
                            tvGoodOriginalPrice.setText("单价：" + "¥" + productTable.getPrice() + "/斤");
                        } else {
                            tvGoodOriginalPrice.setText("单价：" + "¥" + productTable.getPrice() + "/公斤");
                        }

                        // Manual mode: the box becomes editable and starts empty.
                        tvManual.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tvManual.setBackground(mContext.getResources().getDrawable(R.drawable.shape_while_bg_radius_6, null));
                                rlInput.setBackground(mContext.getResources().getDrawable(R.drawable.shape_while_bg_sk_gray_radius_8, null));
                                tvAuto.setBackground(null);
                                tvManual.setTextColor(Color.parseColor("#FF555763"));
                                tvAuto.setTextColor(Color.parseColor("#A4AEB9"));
                                tvCurrentWeight.setEnabled(true);
                                tvCurrentWeight.setText("");
                            }
                        });

                        // Auto mode: the box is locked and reset to 0.00 until the next scale
                        // frame fills it.
                        tvAuto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rlInput.setBackground(mContext.getResources().getDrawable(R.drawable.shape_gray_bg_sk_gray_radius_811, null));
                                tvAuto.setBackground(mContext.getResources().getDrawable(R.drawable.shape_while_bg_radius_6, null));
                                tvManual.setBackground(null);
                                tvAuto.setTextColor(Color.parseColor("#FF555763"));
                                tvManual.setTextColor(Color.parseColor("#A4AEB9"));
                                tvCurrentWeight.setEnabled(false);
                                tvCurrentWeight.setText("0.00");
                            }
                        });

                        // Closing the dialog stops further scale frames being accepted for this
                        // product.
                        view.findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.onDismiss();
                                isCanTakeWeight = false;
                            }
                        });

                        view.findViewById(R.id.tv_determine).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // In manual mode a nonblank entry replaces weigh, rounded to
                                    // two places, while a blank entry keeps the current weigh
                                    // value. A non-numeric entry throws and shows the same message
                                    // as a zero weight.
                                    if (tvCurrentWeight.isEnabled()) {
                                        String str = tvCurrentWeight.getText().toString().trim();
                                        if (!TextUtils.isEmpty(str)) {
                                            weigh = DecimalMathUtils.format(Double.parseDouble(str), 2);
                                        }
                                    }

                                    if (weigh > 0) {
                                        mPresenter.getProductUnitName(productTable);
                                        dialog.onDismiss();
                                        isCanTakeWeight = false;
                                    } else {
                                        showMessage("输入重量有误");
                                    }
                                } catch (Exception e) {
                                    showMessage("输入重量有误");
                                }
                            }
                        });
                    }
                }).show(getChildFragmentManager());
    }

    /**
     * On becoming visible the screen reruns setup if the grid mode changed (initSetting stores the
     * new mode, so this happens once per change), recalculates totals if the money mode changed
     * and stores it, and reloads pending orders. Promotions are reloaded on every show and hide.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (currentProductType != UserManager.getInstance().getProductModel()) {
                initSetting();
                Log.d("TAG", "onHiddenChanged: ");
            }

            if (currentMoneyModel != UserManager.getInstance().getMoneyModel()) {
                calcMoney();
                currentMoneyModel = UserManager.getInstance().getMoneyModel();
            }
        }

        if(!hidden){
            mPresenter.getPreSaleOrder();
        }

        mPresenter.getMarKetingEvent();

    }

    //更新购物车
    @Override
    public void addShopCar(ProductTable data, String unitName) {
        // Turns a product and its unit name into a new cart line; adding the same product twice
        // makes two lines. Weighed products (pricing method 1) total price × weigh, e.g. 12.00 ×
        // 1.50 = 18.00, and carry tag 3 and their weight; others total one unit price. Discount
        // starts at 100 and count at 1.
        ShopCar bean = new ShopCar();
        bean.productID = data.getId();
        bean.name = data.getName();
        bean.code = data.getCode();
        bean.image = data.getImage();
        bean.originalPrice = data.getPrice();

        //称重
        if (data.getPricingMethod() == 1) {
            bean.totalPrice = DecimalMathUtils.mul(data.getPrice(), weigh);
        } else {
            bean.totalPrice = data.getPrice();
        }
        bean.currentPrice = data.getPrice();
        bean.isDiscount = data.getDiscount() == 1;
        bean.isGiveAway = data.getGive() == 1;
        bean.discount = 100;
        bean.count = 1;
        bean.weight = weigh;
        bean.type = data.getPricingMethod();
        bean.tag = bean.type == 1 ? 3 : 0;
        bean.unitName = unitName;
        /*添加购物车*/
        shopCarAdapter.addData(bean);
        /*更新购物车状态*/
        setShopCarViewState(true);
        // Clears the reading so a later weighed product cannot reuse it.
        weigh = 0;
        //有产品进入 则订单有变动  修改是否已结算状态
        UserManager.getInstance().setHasUnchecked(true);
        // Scrolls to the new last line, then updates the customer display and recomputes totals.
        reOrder.smoothScrollToPosition(shopCarAdapter.getData().size() - 1);

        //客显
        EventBus.getDefault().post(new DifferentDisplayEvent(null, shopCarAdapter.getData()));

        calcMoney();
    }

    /*判断有无进行中订单*/
    @Override
    public void getPreSaleOrder(int num, double amount) {

        // Shows or hides the pending-order banner; e.g. num 3 and amount 25.5 render as 3 items
        // and ¥25.50 through %.2f.
        if (num == 0) {
            tvPreOrder.setVisibility(View.GONE);
            tvPreTotalPrice.setVisibility(View.GONE);
        } else {
            tvPreOrder.setVisibility(View.VISIBLE);
            tvPreTotalPrice.setVisibility(View.VISIBLE);
            tvPreTotalPrice.setText("共" + num + "件商品       " + "金额 ¥" + String.format("%.2f", amount));
        }
    }

    /**
     * Handles every control registered in initView; shopCarAdapter.reset() runs first for each of
     * them.
     */
    @Override
    public void onClick(final View v) {
        shopCarAdapter.reset();
        switch (v.getId()) {
            // Opening search hides the category strip and shows the search box; cancelling clears
            // the query, and the setText fires the watcher that reloads the unfiltered list.
            case R.id.fl_search:
                switchSearchContent(true);
                break;
            case R.id.tv_searchCancel:
                switchSearchContent(false);
                this.search = "";
                edSearch.setText("");
                break;
            // Remark dialog prefilled with the current remark and a live character count shown
            // against 50; only the confirm button stores the trimmed text.
            case R.id.tv_remarks:
                new DialogBuilder()
                        .setLayoutRes(R.layout.dialog_order_remarks)
                        .setDialogWidth(712)
                        .setDialogHeight(510)
                        .setOnBuildListener(new IDialog.OnBuildListener() {
                            @Override
                            public void onBuildChildView(IDialog dialog, View view) {
                                final EditText edRemark = view.findViewById(R.id.ed_remark);
                                final TextView tvLen = view.findViewById(R.id.tv_len);
                                edRemark.setText(remark);
                                KeyboardUtils.showSoftInput(edRemark);
                                tvLen.setText(edRemark.getText().toString().length() + "/50");
                                edRemark.addTextChangedListener(new MyAddTextChangedListener() {
                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        super.onTextChanged(s, start, before, count);
                                        tvLen.setText(edRemark.getText().toString().length() + "/50");
                                    }
                                });

                                KeyboardUtils.showSoftInput(edRemark);

                                view.findViewById(R.id.tv_n).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.onDismiss();
                                    }
                                });
                                view.findViewById(R.id.tv_y).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        remark = edRemark.getText().toString().trim();
                                        showMessage("备注成功");
                                        dialog.onDismiss();
                                    }
                                });
                            }
                        })
                        .show(getChildFragmentManager());
                break;
            // One button with two roles chosen by its label: 取单, shown when the cart is empty and
            // suspended orders exist, opens TakeOrdersActivity under request 3; otherwise the cart
            // is suspended, unless errorProduct reports a bad quantity.
            case R.id.tv_pendCancel: //挂单
                if ("取单".equals(tvPendCancel.getText().toString())) {
                    startActivityForResult(new Intent(getActivity(), TakeOrdersActivity.class), 3);
                } else {

                    if (shopCarAdapter.errorProduct()) {
                        showMessage("商品数量错误，无法挂单");
                        return;
                    }

                    // Clearing the cart lines is left to saveSuspendOrderInfoInDBSuccess; here
                    // only the totals and customer display are zeroed.
                    mPresenter.saveSuspendOrderInfoInDB(shopCarAdapter.getData(), info, remark);

                    tvMemory.setText("0.00");
                    tvTag.setText("0件 共¥");
                    //客显
                    GuestShowUtil.setLedCustomerDisplay("0.00","showTotal");
                    showMessage("挂单成功");
                }
                break;
            // Cancel confirmation: on yes the cart, remark, member and discount type are reset,
            // the suspended count is reloaded so the button can switch to 取单, and the unchecked
            // flag is cleared.
            case R.id.tv_orderCancel: /*取消*/
                new DialogBuilder()
                        .setLayoutRes(R.layout.dialog_order_cancel)
                        .setDialogWidth(712)
                        .setDialogHeight(500)
                        .setOnBuildListener(new IDialog.OnBuildListener() {
                            @Override
                            public void onBuildChildView(IDialog dialog, View view) {
                                view.findViewById(R.id.tv_n).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.onDismiss();
                                    }
                                });
                                view.findViewById(R.id.tv_y).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MainApp.getInstance().resetFullOrderDiscount();
                                        shopCarAdapter.getData().clear();
                                        shopCarAdapter.notifyDataSetChanged();
                                        //客显
                                        EventBus.getDefault().post(new DifferentDisplayEvent(null, shopCarAdapter.getData()));
                                        setShopCarViewState(false);
                                        tvMemory.setText("0.00");
                                        tvTag.setText("0件 共¥");
                                        //客显
                                        GuestShowUtil.setLedCustomerDisplay("0.00","showTotal");
                                        remark = "";
                                        mPresenter.getSuspendCount();
                                        showMessage("取消成功");
                                        tvMemberName.setVisibility(View.GONE);
                                        info = null;
                                        discountUseType = 0;
                                        dialog.onDismiss();
                                        UserManager.getInstance().setHasUnchecked(false);
                                        EventBus.getDefault().post(new DifferentDisplayEvent(true));
                                    }
                                });
                            }
                        })
                        .show(getChildFragmentManager());
                break;
            // Checkout. A bad quantity blocks it. A displayed total of exactly 0 is finished here
            // as a cash sale after confirmation; any other total opens BillActivity under request
            // 6 with the cart as JSON, the member and the remark.
            case R.id.rl_bill://结账
                if (shopCarAdapter.errorProduct()) {
                    showMessage("商品数量错误，无法结账");
                } else {
                    if (Float.parseFloat(tvMemory.getText().toString()) == 0) {
                        new DialogBuilder()
                                .setLayoutRes(R.layout.dialog_normal)
                                .setDialogWidth(750)
                                .setDialogHeight(500)
                                .setOnBuildListener(new IDialog.OnBuildListener() {
                                    @Override
                                    public void onBuildChildView(IDialog dialog, View view) {
                                        ((TextView) view.findViewById(R.id.tv_msg)).setText("当前订单金额为0元，无需收款，是否确定完成?");
                                        TextView tv_y = view.findViewById(R.id.tv_y);
                                        tv_y.setText("完成");
                                        tv_y.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Both prices come from the same label, so the
                                                // difference passed is 0. The payment id is that of
                                                // the type named 现金 (cash) in the loaded list, or
                                                // 0L, and no member gives member id 0L.
                                                String originalPrice = tvMemory.getText().toString().trim();
                                                String currentPrice = tvMemory.getText().toString().trim();
                                                CalculateResultInfo calculateInfo = getFinalCalculateInfo();
                                                mPresenter.saveSaleOrderInfoInDB(getpayID("现金"), info == null ? 0L : Integer.parseInt(info.id), discountUseType,calculateInfo,
                                                        DecimalMathUtils.format(Double.parseDouble(originalPrice)),DecimalMathUtils.sub(Double.parseDouble(originalPrice),Double.parseDouble(currentPrice)),0,
                                                        remark,shopCarAdapter.getData(),"");
                                                dialog.onDismiss();
                                            }
                                        });
                                        view.findViewById(R.id.tv_n).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.onDismiss();
                                            }
                                        });
                                    }
                                }).show(mContext.getSupportFragmentManager());
                    } else {
                        Intent intent = new Intent(getActivity(), BillActivity.class);
                        intent.putExtra("data", GsonUtils.objectToJson(shopCarAdapter.getData()));
                        intent.putExtra("MEMBER_INFO", info);
                        intent.putExtra("REMARK", remark);
                        startActivityForResult(intent, 6);
                    }

                }
                break;
            // Member selection needs a network. With a connection, the per-user MEMBERSHIP_CARD
            // flag in shared preferences chooses between the card-number dialog and
            // SelectMemberActivity under request 1.
            case R.id.ll_selectMember:
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                boolean isMemDev = SPUtils.getInstance("dranevio").getBoolean(userInfo.getUser_id() + "MEMBERSHIP_CARD");
                if (!NetworkUtil.isAvailableNetwork(getContext())) {
                    new DialogBuilder()
                            .setLayoutRes(R.layout.dialog_normal)
                            .setDialogWidth(720)
                            .setDialogHeight(500)
                            .setOnBuildListener(new IDialog.OnBuildListener() {
                                @Override
                                public void onBuildChildView(final IDialog dialog, View dialogView) {
                                    ((TextView) dialogView.findViewById(R.id.tv_msg)).setText("该功能需联网操作，请检查网络");
                                    dialogView.findViewById(R.id.tv_n).setVisibility(View.GONE);
                                    TextView tv_y = dialogView.findViewById(R.id.tv_y);
                                    tv_y.setText("知道了");
                                    tv_y.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.onDismiss();
                                        }
                                    });
                                }
                            }).show(getChildFragmentManager());
                } else {
                    if (isMemDev) {
                        // With a member already applied, the button re-queries that member's card
                        // code instead of asking again; the reply arrives in getMemberData.
                        if (discountUseType ==1&&info!=null) {
                            mPresenter.getMemberData(info.code);
                            return;
                        }
                        searchMemberDialog = new DialogBuilder()
                                .setLayoutRes(R.layout.dialog_membership_card)
                                .setDialogWidth(900)
                                .setDialogHeight(566)
                                .setOnBuildListener(new IDialog.OnBuildListener() {
                                    @Override
                                    public void onBuildChildView(final IDialog dialog, View dialogView) {
                                        edMemberCode = dialogView.findViewById(R.id.ed_memberCode);
                                        edMemberCode.setTag(10001);
                                        edMemberCode.requestFocusFromTouch();
                                        TextView tvY = dialogView.findViewById(R.id.tv_y);
                                        TextView tvN = dialogView.findViewById(R.id.tv_n);

                                        // The lookup runs 500 ms after the confirm tap, posted on
                                        // the field, and shows a loading dialog that getMemberData
                                        // closes; an empty field only shows a prompt.
                                        final Runnable searchTask = () -> {
                                            showLoadingDialogWithDefaultMessage();
                                            String content = edMemberCode.getText().toString();
                                            mPresenter.getMemberData(content.trim());
                                        };

                                        tvY.setOnClickListener(new OnClickViewListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (TextUtils.isEmpty(edMemberCode.getText().toString())) {
                                                    ToastHelper.showMessage("请输入会员卡号");
                                                } else {
                                                    edMemberCode.postDelayed(searchTask, 500);
                                                }
                                            }
                                        });

                                        tvN.setOnClickListener(new OnClickViewListener() {
                                            @Override
                                            public void onClick(View v) {
                                                edMemberCode.clearFocus();
                                                dialog.onDismiss();
                                            }
                                        });
                                    }
                                }).show(getChildFragmentManager());
                    } else {
                        Intent intent = new Intent(getActivity(), SelectMemberActivity.class);
                        intent.putExtra("data", info);
                        startActivityForResult(intent, 1);
                    }
                }
                break;
            default:
                break;

        }

    }

    //获取标签
    @Override
    public void initProductCategoryLabel(List<ProductCategoryTable> data) {
        // An empty list keeps the previous category; otherwise the first category becomes the one
        // later product queries use, and the label strip is refilled.
        if (data.isEmpty()) {
            return;
        }

        categoryID = data.get(0).getId();
        categoryName = data.get(0).getName();
        productLabelAdapter.reSetData(data);
    }

    /**
     * First-page result: replaces the grid, toggles the empty-shop view, stops the refresh
     * spinner, and for an empty page adds a placeholder item and marks paging finished.
     */
    @Override
    public void getProductLists(List<ProductTable> productTables) {
        Log.d("TAG", "getProductLists: " + productTables.size());
        productAdapter.setNewInstance(productTables);
        llShopEmptyContent.setVisibility(productTables.isEmpty() ? View.VISIBLE : View.GONE);

        productAdapter.removeAllFooterView();
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

        if (productTables.size() == 0) {
            productAdapter.addEmpty(new ProductTable());
            productAdapter.getLoadMoreModule().loadMoreEnd(true);
        }
    }

    @Override
    public void getLoadMoreProductLists(List<ProductTable> productTables) {
        Log.d("TAG", "getLoadMoreProductLists: " + productTables.size());
        // An empty page ends paging with a placeholder. Otherwise products whose code already
        // appears in the grid are dropped before appending, e.g. a page A, B, C over a grid
        // holding B appends A and C; every new item is compared with every existing one.
        if (productTables.isEmpty()) {

            productAdapter.addEmpty(new ProductTable());
            productAdapter.getLoadMoreModule().loadMoreEnd(true);

        } else {
            //去除已在列表中的商品
            List<ProductTable> lists = new ArrayList<>();
            boolean hasProduct = false;
            for (int i = 0; i < productTables.size(); i++) {
                hasProduct = false;
                ProductTable prod = productTables.get(i);
                for (int j = 0; j < productAdapter.getData().size(); j++) {
                    ProductTable prod1 = productAdapter.getItem(j);
                    if (prod.getCode().equals(prod1.getCode())) {
                        hasProduct =true;
                        break;
                    }
                }
                if (!hasProduct) {
                    lists.add(prod);
                }
            }

            productAdapter.addData(lists);
            productAdapter.getLoadMoreModule().loadMoreComplete();
        }

    }

    /**
     * A failed load shows the error text and stops the refresh spinner but leaves the current grid
     * as it is.
     */
    @Override
    public void getProductListsError(String error) {
        showMessage("获取商品数据失败：" + error);
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }


    //修改商品信息
    @Override
    public void editProductSuccess(double currentPrice, double originalPrice) {
        // Updates the edited row in place at once, then 500 ms later re-applies the search text
        // and reloads page one so the grid shows the stored data.
        showMessage("修改商品信息成功");
        productAdapter.changeProductInfo(editProductPosition, currentPrice, originalPrice);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                edSearch.setText(search);
                mPresenter.getProducts(true,categoryID, search);
            }
        }, 500);
    }

    @Override
    public void editProductError(String error) {
        showMessage("修改商品信息失败：" + error);
    }

    /**
     * Presenter confirmation of a suspend: empties the cart and clears member, discount type and
     * remark; the member label also gets 0.00 before being hidden.
     */
    @Override
    public void saveSuspendOrderInfoInDBSuccess() {
        shopCarAdapter.getData().clear();
        shopCarAdapter.notifyDataSetChanged();
        //客显
        EventBus.getDefault().post(new DifferentDisplayEvent(null, shopCarAdapter.getData()));
        setShopCarViewState(false);
        tvMemberName.setText("0.00");
        tvMemberName.setVisibility(View.GONE);
        info = null;
        discountUseType = 0;
        remark = "";
    }

    /**
     * Stores the suspended-order count and syncs the unchecked flag with the cart. While the cart
     * has lines the button must stay 挂单 for suspending, so it is left alone; with an empty cart, 0
     * disables it as 挂单 and any other count enables it as 取单 with the count badge.
     */
    @Override
    public void getSuspendCount(int count) {
        /*获取挂单数量*/
        this.suspendCount = count;
        //暂无订单  是否已结算 未结算
        UserManager.getInstance().setHasUnchecked(shopCarAdapter.getData().size() > 0);
        if (shopCarAdapter.getData().size() > 0) {
            return;
        }
        tvPendCancel.setEnabled(this.suspendCount == 0 ? false : true);
        tvPendCancel.setBackground(getResources().getDrawable(this.suspendCount == 0 ? R.drawable.shape_gray_bg_sk_gray_radius_4 : R.drawable.shape_light_blue_bg_radius_4));
        tvPendCancel.setTextColor(Color.parseColor(this.suspendCount == 0 ? "#BCC4CE" : "#41A6FF"));
        tvPendCancel.setText(this.suspendCount == 0 ? "挂单" : "取单");
        tvCount.setText(count + "");
        tvCount.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Toggles between the category strip and the search box. The keyboard is shown on open and
     * hidden on close, and the box's tag is null while open and 10001 while closed.
     */
    private void switchSearchContent(boolean isOpen) {
        ivSearch.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        ivSearch.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        rvLabel.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        rlSearchContent.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        if (isOpen) {
            KeyboardUtils.showSoftInput(edSearch);
            edSearch.setTag(null);
        } else {
            edSearch.setTag(10001);
            KeyboardUtils.hideSoftInput(edSearch);
        }
    }

    /**
     * Opens the editor popup for one cart line. Delete removes the line; any other action swaps in
     * the edited copy the popup passes as the view tag, at the same index, and does nothing if the
     * line is already gone. Totals and the customer display follow either way.
     */
    private void showEditShopCarDialog(final ShopCar model) {
        popWindow = new EditShopCarPopWindow(getActivity(), model);

        popWindow.setListener(new OnClickViewListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_del) {
                    shopCarAdapter.remove(model);
                    setShopCarViewState(shopCarAdapter.getData().size() > 0);
                } else {
                    ShopCar change = (ShopCar) v.getTag();
                    int idx = shopCarAdapter.getData().indexOf(model);
                    if (idx < 0) {
                        return;
                    }
                    shopCarAdapter.getData().remove(model);
                    shopCarAdapter.getData().add(idx,change);
                }
                calcMoney();
                shopCarAdapter.notifyDataSetChanged();
                //客显
                EventBus.getDefault().post(new DifferentDisplayEvent(null, shopCarAdapter.getData()));
            }
        });

        // isShowing blocks a second popup while one is up; the dismiss listener below sets it back
        // to 0.
        if (!popWindow.isShowing() && isShowing == 0) {
            isShowing = 1;
            popWindow.showAsRight(getLayoutInflater().inflate(R.layout.fragment_cash_register, null));
        }

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowing = 0;
            }
        });
    }

    /**
     * Edits a product's selling and purchase prices with an on-screen keypad. The one-element
     * arrays let the anonymous listeners change shared values: the first says which field the
     * keypad feeds (1 selling, 2 purchase), the second says the field's text is fully selected so
     * the next key replaces it.
     */
    private void showEditProductDialog(final ProductTable productTable) {
        new DialogBuilder()
                .setLayoutRes(R.layout.dialog_goods_edit)
                .setDialogWidth(868)
                .setDialogHeight(647)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {

                        final int[] mEditType = {1};
                        final boolean[] mIsAllSelected = {false};

                        RelativeLayout rlCurrentPrice = view.findViewById(R.id.rl_currentPrice);
                        RelativeLayout rlPurchasePrice = view.findViewById(R.id.rl_purchasePrice);
                        final TextView tvGoodName = view.findViewById(R.id.tv_goodName);
                        final TextView tvGoodNum = view.findViewById(R.id.tv_goodNo);
                        final TextView tvExit = view.findViewById(R.id.tv_exit);
                        final TextView tvGoodOriginalPrice = view.findViewById(R.id.tv_goodOriginalPrice);
                        final TextView tvOriginalPurchasePrice = view.findViewById(R.id.tv_originalPurchasePrice);
                        final TextView tvDetermine = view.findViewById(R.id.tv_determine);

                        final EditText edCurrentPrice = view.findViewById(R.id.ed_currentPrice);
                        final EditText edPurchasePrice = view.findViewById(R.id.ed_purchasePrice);
                        final CalculationView cvCalculationView = view.findViewById(R.id.calculationView);

                        tvGoodName.setText(productTable.getName());
                        tvGoodNum.setText(productTable.getCode());
                        tvGoodOriginalPrice.setText("原售价：¥" + DecimalMathUtils.format2Show(productTable.getPrice()));
                        tvOriginalPurchasePrice.setText("原进货价：¥" + DecimalMathUtils.format2Show(productTable.getPurchasePrice()));
                        edPurchasePrice.setText("" + DecimalMathUtils.format2Show(productTable.getPurchasePrice()));
                        edCurrentPrice.setText("" + DecimalMathUtils.format2Show(productTable.getPrice()));
                        edCurrentPrice.setInputType(InputType.TYPE_NULL);
                        edPurchasePrice.setInputType(InputType.TYPE_NULL);

                        mEditType[0] = 1;
                        edCurrentPrice.setSelectAllOnFocus(true);
                        rlCurrentPrice.setBackgroundResource(R.drawable.shape_edit_bg);
                        rlPurchasePrice.setBackgroundResource(R.drawable.shape_edit_edable_bg);
                        mIsAllSelected[0] = true;
                        edCurrentPrice.selectAll();

                        // type is the same array as mEditType, so focus changes and keypad presses
                        // see one value.
                        final int[] type = mEditType;
                        View.OnFocusChangeListener currentPriceFocusListener;
                        currentPriceFocusListener = new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View v, boolean hasFocus) {
                                        type[0] = 1;
                                        edCurrentPrice.setSelectAllOnFocus(hasFocus);
                                        if (hasFocus) {
                                            rlCurrentPrice.setBackgroundResource(R.drawable.shape_edit_bg);
                                            rlPurchasePrice.setBackgroundResource(R.drawable.shape_edit_edable_bg);
                                            mIsAllSelected[0] = true;
                                            edCurrentPrice.selectAll();
                                        }
                                    }
                                };
                        edCurrentPrice.setOnFocusChangeListener(currentPriceFocusListener);

                        final EditText purchasePrice = edPurchasePrice;

                        View.OnFocusChangeListener purchasePriceFocusListener = new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View v, boolean hasFocus) {
                                        type[0] = 2;
                                        edPurchasePrice.setSelectAllOnFocus(hasFocus);
                                        if (hasFocus) {
                                            rlCurrentPrice.setBackgroundResource(R.drawable.shape_edit_edable_bg);
                                            rlPurchasePrice.setBackgroundResource(R.drawable.shape_edit_bg);
                                            mIsAllSelected[0] = true;
                                            purchasePrice.selectAll();
                                        }
                                    }
                                };
                        purchasePrice.setOnFocusChangeListener(purchasePriceFocusListener);
                        // The keyboard Done action on the purchase field saves just like the
                        // confirm button: blank fields count as 0 and both prices go to the
                        // presenter.
                        purchasePrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                if (actionId == EditorInfo.IME_ACTION_DONE){
                                    String temp = edCurrentPrice.getText().toString().trim();
                                    String temp1 = purchasePrice.getText().toString().trim();
                                    double currentPrice = TextUtils.isEmpty(temp) ? 0 : Double.parseDouble(temp);
                                    double purchase = TextUtils.isEmpty(temp1) ? 0 : Double.parseDouble(temp1);
                                    mPresenter.editProduct(productTable.getId(), currentPrice, purchase);
                                    dialog.onDismiss();
                                    return true;
                                }
                                return false;
                            }
                        });

                        tvExit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.onDismiss();
                            }
                        });

                        tvDetermine.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String temp = edCurrentPrice.getText().toString().trim();
                                String temp1 = purchasePrice.getText().toString().trim();
                                double currentPrice = TextUtils.isEmpty(temp) ? 0 : Double.parseDouble(temp);
                                double purchase = TextUtils.isEmpty(temp1) ? 0 : Double.parseDouble(temp1);
                                mPresenter.editProduct(productTable.getId(), currentPrice, purchase);
                                dialog.onDismiss();
                            }
                        });

                        // Keys go to the field chosen by type. A decimal point is refused on an
                        // empty or fully selected field. MoneyUtil.moneyFormatVer must accept the
                        // key against the current text, except while the text is selected, when
                        // the key simply replaces it, e.g. a selected 12.50 and key 8 give 8.
                        cvCalculationView.setOnClickCalculationListener(new CalculationView.onClickCalculationListener() {
                            @Override
                            public void value(String val) {
                                if (type[0] == 1) {
                                    if ("清空".equals(val)) {
                                        edCurrentPrice.setText("");
                                        return;
                                    }

                                    String current = edCurrentPrice.getText().toString();
                                    if ((TextUtils.isEmpty(current) || mIsAllSelected[0]) && val.equals(".")) {
                                        return;
                                    }

                                    boolean lastBoolean = MoneyUtil.moneyFormatVer(current, val);
                                    if (!lastBoolean && !mIsAllSelected[0]) {
                                        return;
                                    }

                                    if (mIsAllSelected[0]) {
                                        edCurrentPrice.setText(val);
                                        mIsAllSelected[0] = false;
                                    } else {
                                        edCurrentPrice.setText(current + val);
                                    }
                                } else {
                                    if ("清空".equals(val)) {
                                        purchasePrice.setText("");
                                        return;
                                    }

                                    String current = purchasePrice.getText().toString();
                                    if ((TextUtils.isEmpty(current) || mIsAllSelected[0]) && val.equals(".")) {
                                        return;
                                    }

                                    boolean lastBoolean = MoneyUtil.moneyFormatVer(current, val);
                                    if (!lastBoolean && !mIsAllSelected[0]) {
                                        return;
                                    }

                                    if (mIsAllSelected[0]) {
                                        purchasePrice.setText(val);
                                        mIsAllSelected[0] = false;
                                    } else {
                                        purchasePrice.setText(current + val);
                                    }
                                }
                            }
                        });
                    }
                }).show(getChildFragmentManager());
    }

    @Override
    protected ICashRegisterContract.Presenter createPresenter() {
        return new CashRegisterPresenter(this);
    }

    /**
     * Dispatches on request and result code pairs: request 1 from member selection, 3 from order
     * retrieval, 6 from BillActivity, 17 and 291 from product creation. Pairs not listed are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("TAG", "onActivityResult: " + resultCode);
        // Member chosen: discountUseType becomes 1 even when the returned member is null.
        if (requestCode == 1 && resultCode == 2) {
            //选择会员
            info = (MemberInfo) data.getSerializableExtra("data");
            discountUseType = 1;
            if (info != null) {
                tvMemberName.setText(info.name);
                tvMemberName.setVisibility(View.VISIBLE);
            } else {
                tvMemberName.setVisibility(View.GONE);
            }

            //更新总计
            calcMoney();
        } else if (requestCode == 1 && resultCode == 1192227) {
            //取消会员
            info = null;
            // Member removed: line discounts are rebuilt from their prices before the totals.
            discountUseType = 0;
            tvMemberName.setVisibility(View.GONE);
            //重置优惠(单个商品)
            resetShopCarDiscount();
            //更新总计
            calcMoney();
        } else if (requestCode == 3 && resultCode == 4) {
            /*取单成功*/
            List<ShopCar> list = GsonUtils.getModelArray(data.getStringExtra("data"), ShopCar.class);
            // Retrieved order: the cart is replaced by the stored lines and the suspended count is
            // reloaded; member and remark come back with it, and the discount type follows whether
            // a member is present.
            shopCarAdapter.setNewInstance(list);
            mPresenter.getSuspendCount();
            setShopCarViewState(true);
            //选择会员
            info = (MemberInfo) data.getSerializableExtra("MEMBER_INFO");
            remark = data.getStringExtra("REMARK");
            if (info != null) {
                discountUseType = 1;
                tvMemberName.setText(info.name);
                tvMemberName.setVisibility(View.VISIBLE);
            } else {
                discountUseType = 0;
                tvMemberName.setVisibility(View.GONE);
            }
            //更新总计
            calcMoney();
        } else if (requestCode == 3 && resultCode == 5) {
            /*刷新挂单数量*/
            mPresenter.getSuspendCount();
        } else if (requestCode == 6 && resultCode == 6) {
            /*结账success*/
            resetShopCarView();
        } else if (requestCode == 6 && resultCode == 2) {
            /*会员信息*/
            info = (MemberInfo) data.getSerializableExtra("MEMBER_INFO");
            // Member changed during checkout: only a non-null member sets type 1; a null one keeps
            // the old type while billSelectMember hides the label.
            if (info != null) {
                discountUseType = 1;
            }
            billSelectMember();
        }else if (requestCode == 6 && resultCode == 19) {
            info = null;
            discountUseType = 0;
            tvMemberName.setVisibility(View.GONE);
            //重置优惠(单个商品)
            resetShopCarDiscount();
            //更新总计
            calcMoney();
        } else if (requestCode == 6 && resultCode == 7) {
            // Result 7 clears the order like a success and also reloads pending orders.
            resetShopCarView();
            /*获取待结账订单*/
            mPresenter.getPreSaleOrder();
        } else if (requestCode == 291 && resultCode == 18) {
            // Both product-creation paths reload page one of the current category.
            mPresenter.getProducts(true, categoryID, search);
        } else if (requestCode == 17 && resultCode == 18) {
            mPresenter.getProducts(true, categoryID, search);
        }

    }

    /**
     * Shows or hides the member name to match info, then recomputes the totals with or without the
     * member rate.
     */
    private void billSelectMember(){
        if(info!=null) {
            tvMemberName.setText(info.name);
            tvMemberName.setVisibility(View.VISIBLE);
        }else{
            tvMemberName.setVisibility(View.GONE);
        }
        //更新总计
        calcMoney();
    }

    /**
     * Returns the screen to an empty order: MainApp's whole-order discount, cart, member, discount
     * type and remark are cleared, labels and the customer display read 0.00, and the suspended
     * count is reloaded so the suspend button relabels itself.
     */
    private void resetShopCarView() {
        MainApp.getInstance().resetFullOrderDiscount();
        shopCarAdapter.getData().clear();
        shopCarAdapter.notifyDataSetChanged();
        //客显
        EventBus.getDefault().post(new DifferentDisplayEvent(null, shopCarAdapter.getData()));
        setShopCarViewState(false);
        tvMemberName.setVisibility(View.GONE);
        tvMemory.setText("0.00");
        tvTag.setText("0件 共¥");
        //客显
        GuestShowUtil.setLedCustomerDisplay("0.00","showTotal");
        info = null;
        discountUseType = 0;
        remark = "";
        //获取挂单数量
        mPresenter.getSuspendCount();
    }


    /*挂单数量*/
    private int suspendCount;

    /*购物车 视图状态*/
    private void setShopCarViewState(boolean hasItems) {
        // Enables or disables the cancel, suspend and checkout controls for an empty or non-empty
        // cart. With lines the suspend button reads 挂单; empty with suspended orders it reads 取单
        // with the badge; empty with none it is disabled. suspendCount is only as fresh as the
        // last getSuspendCount reply.
        if (!hasItems) {
            UserManager.getInstance().setHasUnchecked(false);
        }

        llOrderEmptyContent.setVisibility(hasItems ? View.GONE : View.VISIBLE);
        tvOrderCancel.setEnabled(hasItems);
        tvOrderCancel.setBackground(getResources().getDrawable(hasItems ? R.drawable.shape_light_blue_bg_radius_4 : R.drawable.shape_gray_bg_sk_gray_radius_4));
        tvOrderCancel.setTextColor(Color.parseColor(hasItems ? "#41A6FF" : "#BCC4CE"));

        if (hasItems) {
            tvPendCancel.setEnabled(true);
            tvPendCancel.setBackground(getResources().getDrawable(R.drawable.shape_light_blue_bg_radius_4));
            tvPendCancel.setTextColor(Color.parseColor("#41A6FF"));
            tvPendCancel.setText("挂单");
            tvCount.setVisibility(View.GONE);
        } else if (suspendCount > 0) {
            tvPendCancel.setEnabled(true);
            tvPendCancel.setBackground(getResources().getDrawable(R.drawable.shape_light_blue_bg_radius_4));
            tvPendCancel.setTextColor(Color.parseColor("#41A6FF"));
            tvPendCancel.setText("取单");
            tvCount.setVisibility(View.VISIBLE);
        } else if (suspendCount == 0) {
            tvPendCancel.setEnabled(false);
            tvPendCancel.setBackground(getResources().getDrawable(R.drawable.shape_gray_bg_sk_gray_radius_4));
            tvPendCancel.setTextColor(Color.parseColor("#BCC4CE"));
            tvCount.setVisibility(View.GONE);
        }
        rlBill.setEnabled(hasItems);
        rlBill.setBackground(getResources().getDrawable(hasItems ? R.drawable.shape_red_orange_bg_radius_4 : R.drawable.shape_bill_botton_enable_bg));
    }

    /**
     * Builds checkout totals, placing discountN in the first rate slot when discountUseType is 1,
     * in the second when it is 2, and 1.0 in any slot not chosen; the result is posted with the
     * member as a ShowBillEvent and returned.
     */
    private CalculateResultInfo getFinalCalculateInfo() {
        //如果使用 会员优惠
        double discountN = DecimalMathUtils.div(1, 100, 2);
        CalculateResultInfo result = CalculateHelper.calculateTotalMoney(shopCarAdapter.getData(), discountUseType==1 ? discountN : 1.0, discountUseType==2 ? discountN : 1.0,0);
        EventBus.getDefault().post(new ShowBillEvent(result, info));
        return result;
    }

    /**
     * Keeps the payment types for getpayID; an empty list leaves any earlier list in place.
     */
    @Override
    public void getPaymentTypes(List<PaymentTypeTable> beans) {
        if (beans.isEmpty()) {
            return;
        }

        this.beans = beans;
    }

    /**
     * Applies a member delivered by the presenter, setting discount type 1 whether or not it is
     * null, then updates the label and totals.
     */
    @Override
    public void getMemberCenterData(MemberInfo beans) {
        if (info == null) {
            info = new MemberInfo();
        }
        info = beans;
        discountUseType = 1;
        if(info!=null) {
            tvMemberName.setText(info.name);
            tvMemberName.setVisibility(View.VISIBLE);
        }else{
            tvMemberName.setVisibility(View.GONE);
        }
        //更新总计
        calcMoney();
    }

    /**
     * Card lookup reply: closes the loading dialog and shows the member popup.
     */
    @Override
    public void getMemberData(MemberCenter beans) {
        dismissLoadingDialog();
        showMemberInfoDialog(beans);
    }

    /**
     * Keeps only campaigns whose start and end times bracket now, ends included, and whose status
     * is 1, attaches their product and category tables, and publishes the list to BillActivity.
     * For product scope 1, each product in every listed category is appended as an extra product
     * entry with only its id and name set.
     */
    @Override
    public void getMarKetingEvent(List<MarketingCampaignTable> lists) {
        allPromotionList.clear();
        for (int i = 0; i < lists.size(); i++) {
            long startTime = TimeUtils.date2Millis(lists.get(i).getStartTime());
            long endTime = TimeUtils.date2Millis(lists.get(i).getEndTime());
            long nowTime = TimeUtils.getNowMills();
            if (nowTime >= startTime && nowTime <= endTime) {
                if (lists.get(i).getStatus() == 1) {
                    List<PromotionProductTable> listPro = marketingEventService.getPromotionProductTable(lists.get(i).getPromotionRuleTable().getPromotionID());
                    List<PromotionCategoryTable> listType = marketingEventService.getPromotionCategoryTable(lists.get(i).getPromotionRuleTable().getPromotionID());
                    if(lists.get(i).getProductScope() == 1){
                        for (int j = 0; j < listType.size(); j++){
                            /*品类优惠*/
                            List<ProductTable> tempList = checkProductsRepetitionUtil.queryCategoryAllProduct(listType.get(j).getCategoryID());
                            for(ProductTable item:tempList){
                                PromotionProductTable product  = new PromotionProductTable();
                                product.setProductID(item.getId());
                                product.setName(item.getName());
                                listPro.add(product);
                            }
                        }
                    }
                    lists.get(i).setProductTableList(listPro);
                    lists.get(i).setCategoryTableList(listType);

                    allPromotionList.add(lists.get(i));
                    Log.i("", "");
                }

            }
        }
        BillActivity.setPromotionList(allPromotionList);
    }


    /**
     * Closes the card-number dialog if open, then shows the member popup, creating it on first use
     * and otherwise refreshing its data. Choosing a member copies the lookup fields into a new
     * MemberInfo with an empty category id; choosing or cancelling drops the popup. A code typed
     * in the popup starts another lookup, whose reply returns here.
     */
    private void showMemberInfoDialog(MemberCenter beans) {
        if (searchMemberDialog != null) {
            searchMemberDialog.dismiss();
            searchMemberDialog = null;
            edMemberCode.clearFocus();
        }
        if (memberInfoDialog == null) {
            memberInfoDialog = new MemberInfoDialog(getActivity(), beans);
            memberInfoDialog.show();
            memberInfoDialog.setListen(new MemberInfoDialog.setOnCallBackNumberListener() {
                @Override
                public void setOnCallBackNumberListener(String code) {
                    showLoadingDialogWithDefaultMessage();
                    mPresenter.getMemberData(code.trim());
                }

                @Override
                public void selectMember(MemberCenter beans) {
                    MemberInfo data = new MemberInfo();
                    data.balance = beans.getBalance();
                    data.discountRate = beans.getDiscountRate();
                    data.id = beans.getId();
                    data.name = beans.getName();
                    data.code = beans.getCode();
                    data.phone = beans.getPhone();
                    data.categoryID = "";
                    data.categoryName = beans.getCategoryName();
                    data.createTime = beans.getCreateTime();
                    data.points = beans.getPoints();
                    data.expiryDate = beans.getExpiryDate();
                    info = data;
                    discountUseType = 1;
                    if(info!=null) {
                        tvMemberName.setText(info.name);
                        tvMemberName.setVisibility(View.VISIBLE);
                    }else{
                        tvMemberName.setVisibility(View.GONE);
                    }
                    //更新总计
                    calcMoney();
                    memberInfoDialog.dismiss();
                    memberInfoDialog = null;
                }

                @Override
                public void cancelSelectMember() {
                    info = null;
                    discountUseType = 0;
                    tvMemberName.setVisibility(View.GONE);
                    //重置优惠(单个商品)
                    resetShopCarDiscount();
                    //更新总计
                    calcMoney();
                    memberInfoDialog.dismiss();
                    memberInfoDialog = null;
                }
            });
        } else {
            memberInfoDialog.setData(beans);
            if (!memberInfoDialog.isShowing()) {
                memberInfoDialog.show();
            }
        }

    }

    /**
     * Returns the id of the first payment type whose name equals str, or 0L when none matches or
     * none are loaded; e.g. types [cash id 5, card id 7] and "cash" give 5.
     */
    private Long getpayID(String str) {
        Long pay_id = 0L;
        if (beans != null && !beans.isEmpty()) {
            for (int j = 0; j < beans.size(); j++) {
                PaymentTypeTable paymentTypeTable = beans.get(j);
                if (str.equals(paymentTypeTable.getName())) {
                    pay_id = paymentTypeTable.getId();
                    return pay_id;
                }
            }
        }
        return pay_id;
    }

    /**
     * Presenter-reported payment success: shows a toast, clears the order and reloads pending
     * orders.
     */
    @Override
    public void paySuccess() {
        ToastUtil.showSuccessToast(getActivity(), "交易成功");
        resetShopCarView();

        /*获取待结账订单*/
        mPresenter.getPreSaleOrder();
    }

    /**
     * Undoes the EventBus registration from initView and the RxBus subscriptions from initSetting.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        initDisposables.clear();
    }

    //scan
    private IScanDevice scanDevice;

    private String scanResult;

    /**
     * Lazily gets the scanner and attaches one listener. A code equal to ENTER works as a checkout
     * key, only while the checkout button is enabled, i.e. the cart has lines; it republishes
     * promotions and opens BillActivity under request 6. Any other code is kept in scanResult for
     * the follow-up dialogs and looked up by the presenter.
     */
    public IScanDevice getScanDevice() {
        if (scanDevice == null) {
            scanDevice = DeviceManager.getScanDevice();
            scanDevice.setScanListener(new OnScanResultListener() {
                @Override
                public void scanResultCallBack(String code) {
                    if (code != null && "ENTER".equals(code)) {
                        if (!rlBill.isEnabled()) {
                            return;
                        }
                        if (shopCarAdapter.errorProduct()) {
                            showMessage("商品数量错误，无法结账");
                        } else {
                            BillActivity.setPromotionList(allPromotionList);
                            Intent intent = new Intent(getActivity(), BillActivity.class);
                            intent.putExtra("data", GsonUtils.objectToJson(shopCarAdapter.getData()));
                            intent.putExtra("MEMBER_INFO", info);
                            intent.putExtra("REMARK", remark);
                            startActivityForResult(intent, 6);
                        }
                    } else {
                        scanResult = code;
                        mPresenter.getScanProducts(code);
                    }
                }
            });
        }
        return scanDevice;
    }

    /**
     * Key events from the host go to the scanner so it can build codes; both methods create the
     * scanner on first use.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        getScanDevice().scanWithKeyEvent(keyCode);
    }

    public boolean dispatchKeyEvent(KeyEvent event, Activity act) {
        return getScanDevice().dispatchKeyEvent(event, act);
    }

    /**
     * Scan lookup reply, decided by the first match's status: no match offers to create a product
     * with that code, status 0 reports it stopped, status -1 offers creation prefilled from the
     * stored product, and any other status adds it through the unit-name lookup.
     */
    @Override
    public void getScanProducts(List<ProductTable> lists) {
        if (lists.size() == 0) {
            createScanCodeProductDialog(null);
        } else {
            int code = lists.get(0).getStatus();
            if (code == 0) {
                stopProductDialog();
            } else if (code == -1) {
                createScanCodeProductDialog(ProductTable2Product(lists.get(0)));
            } else {
                mPresenter.getProductUnitName(lists.get(0));
            }
        }
    }

    /**
     * Copies a stored product into the Product form passed to CreateProductActivity, turning dates
     * into strings and forcing status -1.
     */
    private Product ProductTable2Product(ProductTable table) {
        Product bean = new Product();
        bean.setImage(table.getImage());
        bean.setGive(table.getGive());
        bean.setPricingMethod(table.getPricingMethod());
        bean.setDiscount(table.getDiscount());
        bean.setUpdateTime(TimeUtils.date2String(table.getUpdateTime()));
        bean.setPurchasePrice(table.getPurchasePrice());
        bean.setType(table.getType());
        bean.setOrgID(table.getOrgID());
        bean.setCreateBy(table.getCreateBy());
        bean.setCreateWay(table.getCreateWay());
        bean.setCreateTime(TimeUtils.date2String(table.getCreateTime()));
        bean.setUpdateBy(table.getUpdateBy());
        bean.setPrice(table.getPrice());
        bean.setDeleteStatus(table.getDeleteStatus());
        bean.setBrandID(table.getBrandID());
        bean.setBrand(table.getBrand());
        bean.setName(table.getName());
        bean.setMnemonics(table.getMnemonics());
        bean.setCategoriesID(table.getCategoryID());
        bean.setUnitID(table.getUnitID());
        bean.setId(table.getId());
        bean.setStatus(-1);
        bean.setIsStock(table.getIsStock());
        return bean;
    }

    /**
     * Offers to create a product for the last scanned code; yes opens CreateProductActivity with
     * the code and the optional prefill under request 291, whose result 18 reloads the grid.
     */
    private void createScanCodeProductDialog(final Product bean) {
        new DialogBuilder()
                .setLayoutRes(R.layout.dialog_normal1)
                .setDialogWidth(780)
                .setDialogHeight(420)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(final IDialog dialog, View dialogView) {
                        TextView tv_msg = dialogView.findViewById(R.id.tv_msg);
                        tv_msg.setText(Html.fromHtml("没有找到货号为<b>" + scanResult + "</b>的商品<br/>是否要创建商品？"));

                        TextView tv_n = dialogView.findViewById(R.id.tv_n);
                        tv_n.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.onDismiss();
                            }
                        });

                        TextView tv_y = dialogView.findViewById(R.id.tv_y);
                        tv_y.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(getActivity(), CreateProductActivity.class);
                                intent.putExtra("code", scanResult);
                                intent.putExtra("product", bean);
                                startActivityForResult(intent, 291);
                                dialog.onDismiss();

                            }
                        });
                    }
                }).show(getChildFragmentManager());
    }

    /**
     * Tells the cashier that the scanned code belongs to a stopped product; a single acknowledge
     * button closes the dialog.
     */
    private void stopProductDialog() {
        new DialogBuilder()
                .setLayoutRes(R.layout.dialog_normal)
                .setDialogWidth(780)
                .setDialogHeight(500)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(final IDialog dialog, View dialogView) {
                        TextView tv_msg = dialogView.findViewById(R.id.tv_msg);
                        tv_msg.setText("货号为" + scanResult + "的商品已经停售了，请到后台的商品档案中启用");

                        dialogView.findViewById(R.id.tv_n).setVisibility(View.GONE);
                        TextView tv_y = dialogView.findViewById(R.id.tv_y);
                        tv_y.setText("知道了");
                        tv_y.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.onDismiss();
                            }
                        });
                    }
                }).show(getChildFragmentManager());
    }
}

/*
 * Runs the checkout screen for one cart: it rebuilds the cart from the JSON in the launching
 * intent, prices it under the current discount mode, shows a breakdown of the deductions, and lets
 * the cashier collect payment by scan, cash, stored-value card or any other configured method.
 * Pricing state is shared across methods in discountUseType, discountRate, moneyDiscount, shopCars
 * and memberInfo, and each recompute goes through getFinalCalculateInfo. The payable amount is
 * written into tvMemory as text, and every payment path reads it back from there through
 * getPayPrice. Member lookups, payment-type lists and payment results come back from the presenter
 * through the IBillContract.View callbacks, and those callbacks re-run the same pricing helpers.
 * initView must run first, because it creates the submit timer and the marketing service;
 * initSetting then wires the listeners and calls initData, and payment ids resolve to 0 until
 * getPaymentTypes has stored the payment list.
 */
package com.zenrilix.module.cash_register.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tts.client.SpeechSynthesizer;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.DecimalMathUtils;
import com.dv.baselibrary.GsonUtils;
import com.dv.baselibrary.KeyboardUtils;
import com.dv.baselibrary.RxBus;
import com.dv.baselibrary.RxData;
import com.dv.baselibrary.StatusBarUtil;
import com.dv.baselibrary.TimeUtils;
import com.dv.uilibrary.dialog.BaseDialog;
import com.dv.uilibrary.dialog.DialogBuilder;
import com.dv.uilibrary.dialog.IDialog;
import com.dv.uilibrary.helper.ToastHelper;
import com.dv.uilibrary.ui.BaseActivity;
import com.zenrilix.MainApp;
import com.zenrilix.R;
import com.zenrilix.adapter.PaymentTypeAdapter;
import com.zenrilix.bean.CalculateResultInfo;
import com.zenrilix.bean.MemberCenter;
import com.zenrilix.bean.MemberInfo;
import com.zenrilix.bean.ScanDTO;
import com.zenrilix.bean.ShopCar;
import com.zenrilix.event.BillEvent;
import com.zenrilix.event.CancelEvent;
import com.zenrilix.event.DifferentDisplayEvent;
import com.zenrilix.event.RemarkEvent;
import com.zenrilix.event.ShowBillEvent;
import com.zenrilix.event.UpdateMemberEvent;
import com.zenrilix.helper.CalculateHelper;
import com.zenrilix.helper.EditTextInputLimitHelper;
import com.zenrilix.helper.PromotionCalculateHelper;
import com.zenrilix.ilistener.MyAddTextChangedListener;
import com.zenrilix.ilistener.OnClickMsgListener;
import com.zenrilix.ilistener.OnClickViewListener;
import com.zenrilix.module.cash_register.contract.IBillContract;
import com.zenrilix.module.cash_register.presenter.BillPresenter;
import com.zenrilix.module.member.ui.MemberRechargeActivity;
import com.zenrilix.pop.OrderDiscountPopWindow;
import com.zenrilix.pop.PaymentTypePopWindow;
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
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.bean.PromotionCategoryTable;
import com.dranevio.databasemodule.bean.PromotionProductTable;
import com.dranevio.databasemodule.service.MarketingEventService;
import com.dranevio.devicelibrary.utils.MyTextUtils;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.msc.util.log.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the presenter's view callback target and as the shared click listener for the payment
 * tabs, the quick-cash keys and the order action buttons; onClick dispatches on the id of the view
 * that was clicked.
 */
public class BillActivity extends BaseActivity<IBillContract.Presenter> implements View.OnClickListener, IBillContract.View {

    private static final String TAG = BillActivity.class.getSimpleName();
    /**
     * Cash-tendered field from the cash stub; it stays null until initViewStubCashView inflates
     * that stub, so any code that can run before cash is chosen checks it for null first.
     */
    private EditText edCollectMoney;
    /**
     * Holds the deduction rows; each caller empties it with removeAllViews before adding rows
     * through addDeductMoneyDetailView, otherwise the rows from earlier recomputes would stay on
     * screen.
     */
    private LinearLayout llMemoryDetail;
    private TextView tvScanQR;
    private TextView tvCash;
    private TextView tvMemoryCard;
    private TextView tvOrder;
    /**
     * The three stubs are inflated on first use only; scanView, cashView and cardView keep the
     * inflated views and also act as the "already inflated" flag, because a ViewStub can be
     * inflated only once.
     */
    private ViewStub vsScan;
    private ViewStub vsCash;
    private ViewStub vsCard;
    private LinearLayout llMore;
    private PaymentTypePopWindow popWindow;
    private ImageView ivOrder;
    private CalculationView calculationView;
    private TextView tvPayBack;
    /**
     * Lists the names of the payment types beyond the first three, which getPaymentTypes places on
     * the fixed tabs; it feeds the "more" popup.
     */
    private PaymentTypeAdapter adapter = new PaymentTypeAdapter();
    private View scanView;
    private View cashView;
    private View cardView;
    /**
     * Name of the payment method last routed to the generic card view; the card confirm listener
     * reads this field when it is clicked, not the value in force when the listener was created.
     */
    private String item;
    private TextView tvConfirm;
    private TextView tvCardMoney;
    private TextView tvCollectionInstructions;
    private TextView tvKey100;
    private TextView tvKey50;
    private TextView tvKey20;
    private TextView tvKey10;
    private TextView tvDelLast;
    private TextView tvClear;
    private TextView tvDetermine;
    private TextView tvOrderCancel;
    private TextView tvOrderDiscount;
    private TextView tvRemarks;
    /**
     * Read as a percentage: getFinalCalculateInfo divides it by 100 to two places, so 95 becomes a
     * 0.95 factor and 100 leaves prices unchanged. It is set from the member rate or from the
     * popup rate, or derived from the fixed amount in showPop.
     */
    private double discountRate = 1.0;
    /**
     * Payable amount entered for the fixed-amount whole-order mode; it is passed as
     * orderDiscountMoney only when discountUseType is 3.
     */
    private double moneyDiscount = 0;
    private List<ShopCar> shopCars;
    /**
     * The member-clearing handler also sets -1, which getFinalCalculateInfo prices like 0 with no
     * rate applied; initPromotionGoods applies promotions only when this is 0 or 1.
     */
    private int discountUseType;// 0原价支付，1会员折扣，2订单折扣(折扣)，3订单折扣（元）
    private int moneyModel;
    /**
     * Raw cart JSON from the intent, kept so the cart can be rebuilt from scratch whenever
     * promotion prices have to be recomputed or dropped.
     */
    private String intentData;
    /**
     * Payment types delivered by the presenter, kept in order: index 0 to 2 label the three fixed
     * tabs, and getpayID resolves a method's id by matching its name in this list.
     */
    private List<PaymentTypeTable> beans;
    /**
     * paySuccess uses this to choose the spoken announcement; it speaks only for values 1 and 2.
     */
    private int mCurrentPayWay;//1代表扫码付，2代表手动核销，0代表其他方式
    private TextView tvMemory;
    /**
     * A null value means no member is attached; the payment calls and the recharge dialog parse or
     * read its id, so they run only after a member has been set.
     */
    public MemberInfo memberInfo;
    /**
     * Left false unless the intent carries ISBILL; it decides whether initData takes the takeBill
     * route and whether postBill and postUpdateMember post anything.
     */
    private boolean isBill;// true为账单，false为会员
    private LinearLayout llSelectMemberParent;
    private LinearLayout llSelectMember;
    private LinearLayout llMemberInfo;
    private TextView tvMemoryName;
    private TextView tvPhone;
    private TextView tvCard;
    private TextView tvBalance;
    private TextView tvIntegral;
    private TextView tvDiscount;
    /**
     * Mirrors the breakdown rows that are currently shown, keyed by row label; payment code reads
     * the "抹零" entry as the erased amount and uses 0 when it is absent, because rows with a zero
     * value are removed from the map.
     */
    private HashMap<String, Double> wipeZeroMap = new HashMap<>();
    private String voicer = "xiaoyan";
    private int mPercentForBuffering = 0;
    private int mPercentForPlaying = 0;
    private String mEngineType = "cloud";
    /**
     * Starts as the intent's REMARK extra, can be replaced from the remarks dialog, and is passed
     * to every payment and order-saving call.
     */
    private String remark;
    /**
     * Used only by getMarKetingEvent to expand category-scoped campaigns into their individual
     * products.
     */
    private CheckProductsRepetitionUtil checkProductsRepetitionUtil;
    private TextView tvManual;

    /**
     * 无权限二维码
     */
    private LinearLayout llNoPermissionQR;
    /**
     * 扫码二维码
     */
    private LinearLayout llScanQRC;
    /**
     * Kept so getMarKetingEvent's sibling getMemberData can close the card-search dialog once a
     * lookup returns; it is reset to null afterwards.
     */
    private BaseDialog searchMemberDialog;
    /**
     * Created on the first member-lookup result and reused for later ones through setData, so
     * repeated searches update a single dialog.
     */
    private MemberInfoDialog memberInfoDialog;
    private MarketingEventService marketingEventService;
    /**
     * Static, so every instance shares it; it must be filled through setPromotionList before
     * initData runs for promotions to take effect, and initData and initPromotionGoods pass it to
     * the promotion calculator.
     */
    private static List<MarketingCampaignTable> promotionList = new ArrayList<>();

    /**
     * 语音合成回调
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            Log.i(TAG, "开始播放");
        }

        @Override
        public void onSpeakPaused() {
            Log.i(TAG, "暂停播放");
        }

        @Override
        public void onSpeakResumed() {
            Log.i(TAG, "继续播放");
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            Log.e("MscSpeechLog_", "percent =" + percent);
            mPercentForBuffering = percent;
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            Log.e("MscSpeechLog_", "percent =" + percent);
            mPercentForPlaying = percent;
        }

        @Override
        public void onCompleted(SpeechError error) {
            System.out.println("oncompleted");
            if (error == null) {
                DebugLog.LogD("播放完成,");
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // For this event type the bundle carries a session id, which is logged.
            if (20001 == eventType) {
                String sid = obj.getString("session_id");
                Log.d(TAG, "session id =" + sid);
            }
            // For this event type the bundle's buffer length is logged.
            if (21001 == eventType) {
                Log.e("MscSpeechLog_", "bufis =" + obj.getByteArray("buffer").length);
            }
        }
    };

    /**
     * Replaces the shared campaign list for all instances; the new list is read on the next
     * initData or initPromotionGoods call.
     */
    public static void setPromotionList(List<MarketingCampaignTable> list) {
        promotionList = list;
    }

    @Override
    protected int getContentViewLayoutId() {
        // Sets the status bar colour as a side effect before returning the layout id.
        StatusBarUtil.setColor(this, Color.BLACK);
        return R.layout.activity_bill;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tvMemory = (TextView) findViewById(R.id.tv_memory);
        llMemoryDetail = (LinearLayout) findViewById(R.id.ll_memoryDetail);
        llSelectMember = (LinearLayout) findViewById(R.id.ll_selectMember);
        llSelectMemberParent = (LinearLayout) findViewById(R.id.ll_selectMemberParent);
        llMemberInfo = (LinearLayout) findViewById(R.id.ll_memberInfo);
        llMore = (LinearLayout) findViewById(R.id.ll_more);
        tvMemoryName = (TextView) findViewById(R.id.tv_memoryName);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvCard = (TextView) findViewById(R.id.tv_card);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvIntegral = (TextView) findViewById(R.id.tv_integral);
        tvDiscount = (TextView) findViewById(R.id.tv_discount);
        tvOrderCancel = (TextView) findViewById(R.id.tv_orderCancel);
        tvOrderDiscount = (TextView) findViewById(R.id.tv_orderDiscount);
        tvRemarks = (TextView) findViewById(R.id.tv_remarks);// 新增备注text

        tvScanQR = (TextView) findViewById(R.id.tv_scanQR);
        tvCash = (TextView) findViewById(R.id.tv_cash);
        tvMemoryCard = (TextView) findViewById(R.id.tv_memoryCard);
        tvOrder = (TextView) findViewById(R.id.tv_order);
        ivOrder = (ImageView) findViewById(R.id.iv_order);
        vsScan = (ViewStub) findViewById(R.id.vs_scan);
        vsCash = (ViewStub) findViewById(R.id.vs_cash);
        vsCard = (ViewStub) findViewById(R.id.vs_card);
        // Must run before any submit click, because the cash confirm and card confirm buttons call
        // countDownTimer.start().
        countDown();
        checkProductsRepetitionUtil = new CheckProductsRepetitionUtil();
        // Looked up through the router helper and used by getMarKetingEvent to load each
        // campaign's products and categories.
        marketingEventService = ARouterServiceHelper.provide(MarketingEventService.class);
    }

    @Override
    protected IBillContract.Presenter createPresenter() {
        return new BillPresenter(this);
    }

    @Override
    protected void initSetting() {
        super.initSetting();
        tvScanQR.setOnClickListener(this);
        tvCash.setOnClickListener(this);
        tvMemoryCard.setOnClickListener(this);
        llMore.setOnClickListener(this);
        llSelectMemberParent.setOnClickListener(this);
        tvOrderCancel.setOnClickListener(this);
        tvOrderDiscount.setOnClickListener(this);
        tvRemarks.setOnClickListener(this);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Reads from the activity's adapter field, not from the callback parameter that
                // shadows it, to get the tapped method's name.
                item = BillActivity.this.adapter.getItem(position);
                displayPaymentMethod(item, R.id.ll_more);
                // Set after displayPaymentMethod because that call resets tvOrder to the "more"
                // label whenever the scan or cash view exists; with the order reversed the chosen
                // name would be overwritten.
                tvOrder.setText(item);
                popWindow.dismiss();
            }
        });
        KeyboardUtils.hideSoftInput(this);
        initData();
    }

    /**
     * Parses the cart, applies promotion prices, reads the member and bill flags, and then routes
     * to member pricing, bill pricing or plain pricing.
     */
    private void initData() {
        int moneyModel = UserManager.getInstance().getMoneyModel();
        this.moneyModel = moneyModel;
        Intent intent = getIntent();
        if (intent != null) {
            // 购物车
            intentData = intent.getStringExtra("data");
            shopCars = GsonUtils.getModelArray(intentData, ShopCar.class);
            // Each line's position becomes its sign, so two lines of the same product stay
            // distinct. For example, two lines of product 7 get signs 0 and 1, and the merge below
            // replaces each only with the priced copy that carries the same sign.
            for (int i = 0; i < shopCars.size(); i++) {
                shopCars.get(i).sign = i;
            }
            memberInfo = (MemberInfo) intent.getSerializableExtra("MEMBER_INFO");
            remark = intent.getStringExtra("REMARK");
            // On the first run discountUseType is still its default of 0 and isUsePromotion is
            // initialised to true, so the promotion pass runs.
            if (discountUseType == 0 || discountUseType == 1) {
                if (isUsePromotion) {
                    // An empty result means no campaign matched any line, which turns the
                    // promotion flag off.
                    List<ShopCar> finalCars = PromotionCalculateHelper.calculatePromotionDiscountMoney(shopCars, promotionList, isUsePromotion, memberInfo);
                    if (finalCars.size() > 0) {
                        isUsePromotion = true;
                    } else {
                        isUsePromotion = false;
                    }
                    // Swaps in each priced line whose productID and sign both match; lines with no
                    // match keep their original price.
                    for (int i = 0; i < shopCars.size(); i++) {
                        for (int j = 0; j < finalCars.size(); j++) {
                            if (((shopCars.get(i).productID) == (finalCars.get(j).productID)) && (shopCars.get(i).sign == finalCars.get(j).sign)) {
                                shopCars.set(i, finalCars.get(j));
                                Log.i("", "");
                            }
                        }
                    }
                }
            }
            // 是否是账单
            if (intent.hasExtra("ISBILL")) {
                isBill = intent.getBooleanExtra("ISBILL", true);
            }
            // 会员数据校验
            if (memberInfo != null) {
                if (isBill) {
                    takeBill(memberInfo, false);
                } else {
                    getMemberBalanceInfo(memberInfo, false);
                }
            } else {
                getMemberBalanceInfoFail(false);
            }
        }
    }

    /**
     * Applies member pricing for a bill: it shows the member, stores the member's rate as the
     * percentage, switches to mode 1 and rebuilds the breakdown and the payable amount. When
     * isVerify is true it stops after updating the labels.
     */
    private void takeBill(MemberInfo memberInfo, boolean isVerify) {
        setMemberInfo();
        tvDiscount.setText("折扣：" + memberInfo.discountRate + "%");
        tvBalance.setText("余额：" + memberInfo.balance);
        tvIntegral.setText("积分：" + memberInfo.points);
        if (isVerify) {
            return;
        }
        discountRate = memberInfo.discountRate;
        discountUseType = 1;
        // The first tab is selected here, before tvMemory holds the new total.
        displayPaymentMethod(tvScanQR.getText().toString().trim(), R.id.tv_scanQR);
        CalculateResultInfo finalCalculateInfo = getFinalCalculateInfo();
        llMemoryDetail.removeAllViews();
        addDeductMoneyDetailView("总金额", "", finalCalculateInfo.getTotalMoney());//totalMoney
        addDeductMoneyDetailView("商品优惠", "-", finalCalculateInfo.getProductDiscountPrice());//productDiscountPrice
        addDeductMoneyDetailView("会员优惠", "-", finalCalculateInfo.getMemberDiscountPrice());
        // The flag tracks whether the result still includes a promotion deduction; tapping the
        // order-discount button checks it to warn before the promotions are discarded.
        if (finalCalculateInfo.getPromotionDiscountPrice() == 0.0) {
            isUsePromotion = false;
        } else {
            isUsePromotion = true;
        }
        addDeductMoneyDetailView("活动优惠", "-", finalCalculateInfo.getPromotionDiscountPrice());
        addDeductMoneyDetailView("抹零", "-", finalCalculateInfo.getErasingPrice());
        tvMemory.setText(DecimalMathUtils.format2Show(finalCalculateInfo.getPayPrice()));
        // Also pushes the payable amount to the customer-facing display as a total.
        GuestShowUtil.setLedCustomerDisplay(DecimalMathUtils.format2Show(finalCalculateInfo.getPayPrice()), "showTotal");
    }

    /**
     * Adds one label and amount row, skipping zero values. For example, ("抹零", "-", 0.3) adds a
     * row reading -0.30 and stores 0.3 in wipeZeroMap, while a zero amount removes that key so the
     * payment paths use 0.
     */
    private void addDeductMoneyDetailView(String desc, String symbol, double m) {
        if (m - 0 == 0) {
            wipeZeroMap.remove(desc);
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.item_money_detail, null);
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        TextView tvM = view.findViewById(R.id.tv_m);
        tvDesc.setText(desc);
        // Formats the amount to two decimals with the sign prefix; the total row passes an empty
        // prefix.
        tvM.setText(String.format("%s%.2f", symbol, m));
        llMemoryDetail.addView(view);
        wipeZeroMap.put(desc, m);
    }


    /**
     * Shows the "select member" block when there is no member and the member detail block
     * otherwise, filling in name, phone, code, balance and points.
     */
    private void setMemberInfo() {
        if (memberInfo == null) {
            llSelectMember.setVisibility(View.VISIBLE);
            llMemberInfo.setVisibility(View.GONE);
        } else {
            llSelectMember.setVisibility(View.GONE);
            llMemberInfo.setVisibility(View.VISIBLE);
            tvMemoryName.setText("会员姓名：" + memberInfo.name);
            tvPhone.setText("手机号：" + memberInfo.phone);
            tvCard.setText("卡号：" + memberInfo.code);
            tvBalance.setText("余额：" + memberInfo.balance);
            tvIntegral.setText("积分：" + memberInfo.points);
        }
    }

    /**
     * Maps the mode onto the three calculator inputs. With discountRate 88, mode 1 gives a member
     * factor of 0.88 and order factor 1, mode 2 gives an order factor of 0.88, and mode 3 passes
     * moneyDiscount with both factors at 1. Every call also posts a ShowBillEvent, so each
     * recompute refreshes the subscribers to that event.
     */
    private CalculateResultInfo getFinalCalculateInfo() {
        double rate = DecimalMathUtils.div(discountRate, 100, 2);
        List<ShopCar> carList = shopCars;
        double memberDiscountRate = discountUseType == 1 ? rate : 1;//会员折扣利率
        double orderDiscountRate = discountUseType == 2 ? rate : 1;//订单折扣利率
        double orderDiscountMoney = discountUseType == 3 ? moneyDiscount : 0;
        CalculateResultInfo calculateResultInfo = CalculateHelper.calculateTotalMoney(carList, memberDiscountRate, orderDiscountRate, orderDiscountMoney);
        EventBus.getDefault().post(new ShowBillEvent(calculateResultInfo, memberInfo));
        return calculateResultInfo;
    }

    /**
     * Switches the payment area to the named method, inflating its stub on first use, and
     * highlights the tab whose view id is passed. The id only affects the highlight; the method
     * itself is chosen by the name text.
     */
    private void displayPaymentMethod(String item, int id) {
        // The scanner field is tagged only for the scan option and untagged for every other one.
        ScanEditText scanResult = findViewById(R.id.et_scanResult);
        if ("扫码付".equals(item)) {
            scanResult.setTag(10001);
        } else {
            scanResult.setTag(null);
        }
        // The keyboard is hidden and focus forced onto the scanner field, so input from a scanning
        // device lands there and not in another field.
        KeyboardUtils.hideSoftInput(scanResult);
        scanResult.setShowSoftInputOnFocus(false);
        scanResult.requestFocus();
        scanResult.requestFocusFromTouch();
        // Replaces the previous scan listener on each call, so a scan result always goes to
        // scanResultCallBack.
        scanResult.setScanResultListener(new ScanEditText.ScanResultListener() {
            @Override
            public void onScanCompleted(String payOrderID) {
                scanResultCallBack(payOrderID);
            }
        });
        if ("扫码付".equals(item)) {
            // Mode 1 marks scan payment, which paySuccess announces as scanned; isCash false stops
            // dispatchKeyEvent from forwarding the delete key.
            mCurrentPayWay = 1;
            isCash = false;
            // The first scan selection inflates the stub and binds its panels and the
            // manual-verification link; later selections reuse them.
            if (scanView == null) {
                scanView = vsScan.inflate();
                llNoPermissionQR = (LinearLayout) scanView.findViewById(R.id.ll_noPermissionQR);
                llScanQRC = (LinearLayout) scanView.findViewById(R.id.ll_scanQRC);
                tvManual = (TextView) scanView.findViewById(R.id.tv_manual);
                ImageView iv = (ImageView) scanView.findViewById(R.id.iv_gif);
                Glide.with(this).asGif().load(R.mipmap.images_sqbdh).into(iv);
                tvManual.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showManualDialog();
                    }
                });
            }
            // For the payment type with code SMF, status 0 shows the no-permission panel and
            // status 1 shows the scan panel; any other status hides both. scanResultCallBack
            // ignores scans while the no-permission panel is visible.
            if(beans!=null&&!beans.isEmpty()){
                for (int i = 0; i < beans.size(); i++) {
                    PaymentTypeTable bean = beans.get(i);
                    if (bean.getCode().equals("SMF")) {
                        llNoPermissionQR.setVisibility(bean.getStatus() == 0 ? View.VISIBLE : View.GONE);
                        llScanQRC.setVisibility(bean.getStatus() == 1 ? View.VISIBLE : View.GONE);
                    }
                }
            }
        } else if ("现金".equals(item)) {
            mCurrentPayWay = 0;
            isCash = true;
            // Inflates or refocuses the cash view, then recomputes the change against the payable
            // amount currently displayed.
            initViewStubCashView();
            caclPaybackMoney(tvMemory.getText().toString());
        } else {
            // Stored-value cards and any other named method share the generic card view; the name
            // is stored in the item field for the confirm listener.
            mCurrentPayWay = 0;
            isCash = false;
            this.item = item;
            if (cardView == null) {
                cardView = vsCard.inflate();
                tvCardMoney = (TextView) cardView.findViewById(R.id.tv_cardMoney);
                tvCollectionInstructions = (TextView) cardView.findViewById(R.id.tv_collectionInstructions);
                tvConfirm = (TextView) cardView.findViewById(R.id.tv_confirm);
                // Created once with the card view. A stored-value payment needs a member and
                // enough balance and goes through the presenter's pay call; any other method saves
                // the order directly under a 3-second submit lock.
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        double moneyErase = 0;
                        Double athmeErase = wipeZeroMap.get("抹零");
                        CalculateResultInfo calculateResultInfo = getFinalCalculateInfo();
                        if (BillActivity.this.item.equals("储值卡")) {
                            // The amount charged is the text shown in the card view. For example,
                            // with a balance of 50 and 58.00 shown, the recharge prompt opens
                            // instead of paying.
                            double payMoney = Double.parseDouble(tvCardMoney.getText().toString());
                            if (memberInfo == null) {
                                showMessage("请选择会员");
                                return;
                            }
                            if (memberInfo.balance < payMoney) {
                                rechargeTip();
                                return;
                            }
                            mPresenter.setMember(memberInfo);
                            mPresenter.pay(getpayID(BillActivity.this.item),
                                    Integer.parseInt(memberInfo.id),
                                    discountUseType,
                                    calculateResultInfo,
                                    getPayPrice(),
                                    0,
                                    athmeErase != null ? athmeErase : moneyErase,
                                    remark,
                                    shopCars);
                        } else {
                            // A second tap while isSubmit is false returns at once; the timer's
                            // onFinish sets it back to true after 3 seconds.
                            if (!isSubmit) {
                                return;
                            }
                            isSubmit = false;
                            countDownTimer.start();
                            mPresenter.saveSaleOrderInfoInDB(getpayID(BillActivity.this.item),
                                    memberInfo == null ? 0 : Integer.parseInt(memberInfo.id),
                                    discountUseType, calculateResultInfo, getPayPrice(),
                                    0,
                                    athmeErase != null ? athmeErase : moneyErase,
                                    remark, shopCars, "");
                        }
                    }
                });
            }
        }
        // Only the view that matches the chosen method stays visible, and tvOrder goes back to the
        // "more" label; the popup click sets the chosen name afterwards.
        if (scanView != null) {
            scanView.setVisibility("扫码付".equals(item) ? View.VISIBLE : View.GONE);
            tvOrder.setText("更多");
        }
        if (cashView != null) {
            tvOrder.setText("更多");
            cashView.setVisibility("现金".equals(item) ? View.VISIBLE : View.GONE);
        }
        // After both checks, the card view is visible for every method except scan and cash.
        if (cardView != null) {
            if (item.equals("储值卡")) {
                cardView.setVisibility(View.VISIBLE);
            } else {
                cardView.setVisibility(View.GONE);
            }
            if ("扫码付".equals(item) || "现金".equals(item)) {
                cardView.setVisibility(View.GONE);
            } else {
                cardView.setVisibility(View.VISIBLE);
            }
            tvCollectionInstructions.setText("将通过" + item + "收取金额");
            // Copies the current payable text into the card view, so the card confirm charges the
            // amount shown at selection time unless showPop updates it later.
            tvCardMoney.setText(tvMemory.getText().toString().trim());
        }
        // Only the tab whose id matches gets white text and the blue background; the "more" tab
        // uses ll_more and also swaps its icon.
        tvScanQR.setTextColor(id == R.id.tv_scanQR ? Color.parseColor("#FFFFFFFF") : Color.parseColor("#FF8292A7"));
        tvScanQR.setBackground(getResources().getDrawable(id == R.id.tv_scanQR ? R.drawable.shape_blue_bg_radius_8 : R.drawable.shape_bill_bg_radius_8));
        tvCash.setTextColor(id == R.id.tv_cash ? Color.parseColor("#FFFFFFFF") : Color.parseColor("#FF8292A7"));
        tvCash.setBackground(getResources().getDrawable(id == R.id.tv_cash ? R.drawable.shape_blue_bg_radius_8 : R.drawable.shape_bill_bg_radius_8));
        tvMemoryCard.setTextColor(id == R.id.tv_memoryCard ? Color.parseColor("#FFFFFFFF") : Color.parseColor("#FF8292A7"));
        tvMemoryCard.setBackground(getResources().getDrawable(id == R.id.tv_memoryCard ? R.drawable.shape_blue_bg_radius_8 : R.drawable.shape_bill_bg_radius_8));
        tvOrder.setTextColor(id == R.id.ll_more ? Color.parseColor("#FFFFFFFF") : Color.parseColor("#FF8292A7"));
        llMore.setBackground(getResources().getDrawable(id == R.id.ll_more ? R.drawable.shape_blue_bg_radius_8 : R.drawable.shape_bill_bg_radius_8));
        ivOrder.setBackground(getResources().getDrawable(id == R.id.ll_more ? R.mipmap.bill_icon_white : R.mipmap.bill_icon_grey));
    }

    /**
     * Offers a recharge when the balance falls short. Confirming opens the recharge screen with
     * request code 9, and onActivityResult re-fetches the balance when code 9 returns with result
     * 16.
     */
    private void rechargeTip() {
        new DialogBuilder()
                .setLayoutRes(R.layout.dialog_normal)
                .setDialogWidth(720)
                .setDialogHeight(500)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {
                        TextView hint = (TextView) view.findViewById(R.id.tv_msg);
                        hint.setText("会员储值余额不足，请先充值再支付哦");
                        view.findViewById(R.id.tv_n).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.onDismiss();
                            }
                        });
                        view.findViewById(R.id.tv_y).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(BillActivity.this, MemberRechargeActivity.class);
                                intent.putExtra("member_id", memberInfo.id);
                                intent.putExtra("member_name", memberInfo.name);
                                intent.putExtra("member_balance", memberInfo.balance);
                                startActivityForResult(intent, 9);
                                dialog.onDismiss();
                            }
                        });
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Inflates and wires the cash keypad once; later calls only return focus to the tendered
     * field.
     */
    private void initViewStubCashView() {
        if (cashView == null) {
            cashView = vsCash.inflate();
            edCollectMoney = (EditText) cashView.findViewById(R.id.ed_collectMoney);
            tvPayBack = (TextView) cashView.findViewById(R.id.tv_payBack);
            calculationView = (CalculationView) cashView.findViewById(R.id.cv);
            tvKey100 = (TextView) cashView.findViewById(R.id.tv_key100);
            tvKey50 = (TextView) cashView.findViewById(R.id.tv_key50);
            tvKey20 = (TextView) cashView.findViewById(R.id.tv_key20);
            tvKey10 = (TextView) cashView.findViewById(R.id.tv_key10);
            tvDelLast = (TextView) cashView.findViewById(R.id.tv_delLast);
            tvClear = (TextView) cashView.findViewById(R.id.tv_clear);
            tvDetermine = (TextView) cashView.findViewById(R.id.tv_determine);

            edCollectMoney.requestFocusFromTouch();
            edCollectMoney.requestFocus();
            // The keypad grid is laid out as four rows of three keys, the last row holding 0, 00
            // and the decimal point.
            String[][] items = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"0", "00", "."}};
            calculationView.setItem(items);
            edCollectMoney.addTextChangedListener(new MyAddTextChangedListener() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    String input = edCollectMoney.getText().toString();
                    // A lone decimal point becomes "0."; setText triggers the watcher again with
                    // "0.", which ends with a dot and so skips the change recompute.
                    if (input.equals(".")) {
                        edCollectMoney.setText("0.");
                        return;
                    }
                    // Keeps the cursor at the end, because keypad input appends through MoneyUtil.
                    edCollectMoney.setSelection(input.length());
                    String memoryString = tvMemory.getText().toString().trim();
                    // The change is recomputed for each edit except when the text ends with a dot,
                    // as with "12.".
                    if (!input.endsWith(".")) {
                        caclPaybackMoney(memoryString);
                    }
                }
            });
            EditTextInputLimitHelper.normalMoneyLimit(edCollectMoney);
            // With no input type set, typing comes from the on-screen keypad and from hardware
            // keys that dispatchKeyEvent lets through.
            edCollectMoney.setInputType(InputType.TYPE_NULL);
            calculationView.setOnClickCalculationListener(new CalculationView.onClickCalculationListener() {
                @Override
                public void value(String value) {
                    MoneyUtil.inputNumber(edCollectMoney, value);
                }
            });
            edCollectMoney.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Key code 160 (numpad enter) and DPAD_CENTER both act as pressing the confirm
                    // button.
                    switch (keyCode) {
                        case 160:
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            tvDetermine.performClick();
                            return true;
                    }
                    return false;
                }
            });
            tvKey100.setOnClickListener(this);
            tvKey50.setOnClickListener(this);
            tvKey20.setOnClickListener(this);
            tvKey10.setOnClickListener(this);
            tvDelLast.setOnClickListener(this);
            tvClear.setOnClickListener(this);
            tvDetermine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The submit lock is taken before validation, so after a "not enough tendered"
                    // message the next attempt waits until the timer resets isSubmit.
                    if (!isSubmit) {
                        return;
                    }
                    isSubmit = false;
                    countDownTimer.start();
                    String input = edCollectMoney.getText().toString().trim();
                    // A trailing dot is dropped before parsing, so "60." is treated as 60.
                    if (input.endsWith(".")) {
                        input = input.substring(0, input.length() - 1);
                    }
                    String memoryString = tvMemory.getText().toString().trim();
                    // The payment is rejected when the field is empty or the payable exceeds the
                    // tendered amount. For example, payable 58.5 and tendered 60 give -1.5 and
                    // proceed with 1.5 change, while tendered 50 gives 8.5 and shows the message.
                    if (TextUtils.isEmpty(input) || DecimalMathUtils.sub(Double.parseDouble(memoryString), Double.parseDouble(input)) > 0) {
                        showMessage("收款金额不足");
                        return;
                    }
                    CalculateResultInfo calculateResultInfo = getFinalCalculateInfo();
                    Double athmeErase = wipeZeroMap.get("抹零");
                    double erase = athmeErase == null ? 0 : athmeErase;
                    // Saves the order with the tendered amount and the change, computed as
                    // tendered minus payable, plus the erased amount; a missing member is sent as
                    // id 0.
                    mPresenter.saveSaleOrderInfoInDB(getpayID("现金"),
                            memberInfo == null ? 0 : Integer.parseInt(memberInfo.id),
                            discountUseType, calculateResultInfo, DecimalMathUtils.format(Double.parseDouble(input)), DecimalMathUtils.sub(Double.parseDouble(input), Double.parseDouble(memoryString)),
                            erase, remark, shopCars, "");
                }
            });
        } else {
            edCollectMoney.requestFocusFromTouch();
            edCollectMoney.requestFocus();
        }
    }

    /**
     * @param payOrderID 扫码结果
     */
    private void scanResultCallBack(String payOrderID) {
        if (payOrderID.contains("|")) {
            long orgID = UserManager.getInstance().getUserInfo().getOrgID();
            String[] split = payOrderID.split("[|]");
            if (split.length > 3 && split[0].equals("DTHY") && split[1].equals(String.valueOf(orgID)) && !split[3].isEmpty()) {
                mPresenter.getMemberCenterData(split[3]);
            } else {
                showMessage("请出示正确的会员码");
            }
            return;
        }
        // Anything else is treated as a payment code and needs a network connection, a visible
        // scan view and the permission panel hidden.
        if (!NetworkUtil.isAvailableNetwork(this)) {
            showNetworkTip();
            return;
        }
        if (scanView == null || scanView.getVisibility() == View.GONE) {
            showMessage("请选择扫码付后再操作");
            return;
        } else if (llNoPermissionQR != null && llNoPermissionQR.getVisibility() == View.VISIBLE) {
            return;
        }

        // The amount sent comes from the payable text on screen, reformatted for display, and is
        // parsed back to a number for the presenter.
        String data = tvMemory.getText().toString();

        String input = MyTextUtils.getString(data, "0");
        ScanDTO scanDTO = new ScanDTO();
        scanDTO.dynamicId = payOrderID;
        scanDTO.operator = UserManager.getInstance().getUserInfo().getNick_name();
        scanDTO.totalAmount = DecimalMathUtils.format2Show(Double.parseDouble(input));
        Double athmeErase = wipeZeroMap.get("抹零");
        CalculateResultInfo calculateResultInfo = getFinalCalculateInfo();
        // A missing member is sent as id 0; the change argument is 0 because a scan charges the
        // exact amount.
        mPresenter.scanPay(scanDTO, getpayID("扫码付"),
                memberInfo == null ? 0 : Long.parseLong(memberInfo.id),
                discountUseType, calculateResultInfo,
                Double.parseDouble(scanDTO.totalAmount),
                0,
                athmeErase != null ? athmeErase : 0,
                remark,
                shopCars);
    }

    /**
     * 根据支付方式名称获取支付方式id
     */
    private Long getpayID(String name) {
        Long id = 0L;
        if (beans != null && !beans.isEmpty()) {
            for (int i = 0; i < beans.size(); i++) {
                PaymentTypeTable table = beans.get(i);
                String payName = table.getName();
                if (name.equals(payName)) {
                    id = table.getId();
                    break;
                }
            }
        }
        return id;
    }

    /**
     * 计算找零金额
     */
    private void caclPaybackMoney(String payPrice) {
        if (TextUtils.isEmpty(payPrice)) {
            // With no payable text, the change shows 0.00, and the total is re-sent to the
            // customer display when a positive amount has been tendered.
            tvPayBack.setText(String.format("%.2f", 0.00F));
            if (!TextUtils.isEmpty(edCollectMoney.getText().toString()) && 0 < Double.parseDouble(edCollectMoney.getText().toString())) {
                GuestShowUtil.setLedCustomerDisplay(tvMemory.getText().toString(), "showTotal");
            }
            return;
        }
        if (!TextUtils.isEmpty(edCollectMoney.getText().toString())) {
            double collectMoney = Double.parseDouble(edCollectMoney.getText().toString());
            double paybackMoney = Double.parseDouble(payPrice);
            if (collectMoney > 0) {
                double find = DecimalMathUtils.sub(collectMoney, paybackMoney);
                if (find >= 0) {
                    tvPayBack.setText(String.format("%.2f", find));
                } else {
                    tvPayBack.setText(String.format("%.2f", find));
                }
                GuestShowUtil.setLedCustomerDisplay(String.format("%.2f", find), "showChange");
            } else {
                tvPayBack.setText("0");
            }
        } else {
            // With an empty tendered field, the change shows 0 and the customer display falls back
            // to the payable total.
            tvPayBack.setText("0");
            if (!TextUtils.isEmpty(tvMemory.getText().toString())) {
                GuestShowUtil.setLedCustomerDisplay(tvMemory.getText().toString(), "showTotal");
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (discountUseType == 3 || discountUseType == 2) {
            showFullOrderDiscountMoneyDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Applies the same rule as onBackPressed but calls finish directly when no whole-order
     * discount is active.
     */
    public void exit(View view) {
        if (discountUseType == 3 || discountUseType == 2) {
            showFullOrderDiscountMoneyDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_scanQR:
                String scanQR = tvScanQR.getText().toString().trim();
                if (payCheck(scanQR)) {
                    displayPaymentMethod(scanQR, R.id.tv_scanQR);
                }
                break;
            case R.id.tv_cash:
                String cash = tvCash.getText().toString().trim();
                if (payCheck(cash)) {
                    displayPaymentMethod(cash, R.id.tv_cash);
                }
                break;
            case R.id.tv_memoryCard:
                if (payCheck(tvMemoryCard.getText().toString().trim())) {
                    displayPaymentMethod(tvMemoryCard.getText().toString().trim(), R.id.tv_memoryCard);
                }
                break;
            case R.id.ll_more:
                // The popup is built on first use, and the adapter is attached again on every
                // open, so it always shows the latest list from getPaymentTypes.
                if (popWindow == null) {
                    popWindow = new PaymentTypePopWindow(this, v);
                }
                popWindow.setAdapter(adapter);
                popWindow.showAsDown(v);
                break;
            case R.id.tv_key100:
                yellowMoney(100);
                break;
            case R.id.tv_key50:
                yellowMoney(50);
                break;
            case R.id.tv_key20:
                yellowMoney(20);
                break;
            case R.id.tv_key10:
                yellowMoney(10);
                break;
            case R.id.tv_delLast:
                // Removes the last character, so "12.5" becomes "12."; a single character clears
                // the field and resets the change to 0 before it is recomputed.
                String input = edCollectMoney.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    return;
                }
                if (input.length() == 1) {
                    edCollectMoney.setText("");
                    tvPayBack.setText("0");
                } else {
                    edCollectMoney.setText(input.substring(0, input.length() - 1));
                }
                caclPaybackMoney(tvMemory.getText().toString().trim());
                break;
            case R.id.tv_clear:
                edCollectMoney.setText("");
                tvPayBack.setText("0");
                // Clearing the tendered amount sends the payable total to the customer display
                // again.
                GuestShowUtil.setLedCustomerDisplay(tvMemory.getText().toString(), "showTotal");
                break;
            case R.id.ll_selectMemberParent:
                // Choosing a member needs the network. With member cards off, the member picker
                // opens with request code 1; with cards on, the card-search dialog opens when no
                // member or no member discount is active; otherwise the current member is
                // re-fetched by code.
                if (!NetworkUtil.isAvailableNetwork(this)) {
                    showNetworkTip();
                    return;
                }
                if (!UserManager.getInstance().getIsUseMemberCard()) {
                    Intent toSelectMember = new Intent(this, SelectMemberActivity.class);
                    toSelectMember.putExtra("data", memberInfo);
                    startActivityForResult(toSelectMember, 1);
                } else if (discountUseType == 0 || discountUseType == -1 || memberInfo == null) {
                    searchMemberDialog = new DialogBuilder()
                            .setLayoutRes(R.layout.dialog_membership_card)
                            .setDialogWidth(900)
                            .setDialogHeight(566)
                            .setOnBuildListener(new IDialog.OnBuildListener() {
                                @Override
                                public void onBuildChildView(IDialog dialog, View view) {
                                    edMemberCode = (ScanEditText) view.findViewById(R.id.ed_memberCode);
                                    edMemberCode.setTag(10001);
                                    edMemberCode.requestFocusFromTouch();
                                    TextView y = (TextView) view.findViewById(R.id.tv_y);
                                    TextView n = (TextView) view.findViewById(R.id.tv_n);
                                    // Runs 500 ms after confirm, shows a loading dialog and looks
                                    // up the trimmed code; getMemberData dismisses both dialogs
                                    // when the result arrives.
                                    Runnable searchTask = () -> {
                                        showLoadingDialogWithDefaultMessage();
                                        String s = edMemberCode.getText().toString();
                                        mPresenter.getMemberData(s.trim());
                                    };
                                    y.setOnClickListener(new OnClickViewListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (TextUtils.isEmpty(edMemberCode.getText().toString())) {
                                                ToastHelper.showMessage("请输入会员卡号");
                                                return;
                                            }
                                            edMemberCode.postDelayed(searchTask, 500);
                                        }
                                    });
                                    n.setOnClickListener(new OnClickViewListener() {
                                        @Override
                                        public void onClick(View v) {
                                            edMemberCode.clearFocus();
                                            dialog.onDismiss();
                                        }
                                    });
                                }
                            })
                            .show(getSupportFragmentManager());
                } else {
                    mPresenter.getMemberData(memberInfo.code);
                }
                break;
            case R.id.tv_orderCancel:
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
                                        // The cancel confirmation clears the member through the
                                        // handler, resets the app-wide whole-order discount,
                                        // closes the screen and posts events so listeners drop the
                                        // pending order.
                                        canelMember();
                                        MainApp.getInstance().resetFullOrderDiscount();
                                        finish();
                                        dialog.onDismiss();
                                        UserManager.getInstance().setHasUnchecked(false);
                                        EventBus.getDefault().post(new CancelEvent());
                                        EventBus.getDefault().post(new DifferentDisplayEvent(true));
                                    }
                                });
                            }
                        })
                        .show(getSupportFragmentManager());
                break;

            case R.id.tv_orderDiscount:
                // In member mode with promotions active, the promotion warning comes first; with a
                // member rate below 100, the user is asked whether to replace it; otherwise the
                // discount popup opens directly.
                if (discountUseType == 1) {
                    if (isUsePromotion) {
                        showPromotionDialogTip();
                    } else {
                        if (discountRate < 100) {
                            String memberDiscount = "你还要使用整单折扣吗？";
                            showDialogTip(memberDiscount);
                        } else {
                            showPop();
                        }
                    }
                } else {
                    // Outside member mode, only active promotions cause a warning before the
                    // popup.
                    if (isUsePromotion) {
                        showPromotionDialogTip();
                    } else {
                        showPop();
                    }
                }
                break;
            case R.id.tv_remarks:
                new DialogBuilder()
                        .setLayoutRes(R.layout.dialog_order_remarks)
                        .setDialogWidth(712)
                        .setDialogHeight(500)
                        .setOnBuildListener(new IDialog.OnBuildListener() {
                            @Override
                            public void onBuildChildView(IDialog dialog, View view) {
                                EditText edRemark = (EditText) view.findViewById(R.id.ed_remark);
                                TextView tvLen = (TextView) view.findViewById(R.id.tv_len);
                                edRemark.setText(remark);
                                // The counter shows length over 50; the limit itself is not
                                // enforced here.
                                tvLen.setText(edRemark.getText().toString().trim().length() + "/50");
                                KeyboardUtils.showSoftInput(view);
                                edRemark.addTextChangedListener(new MyAddTextChangedListener() {
                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        super.onTextChanged(s, start, before, count);
                                        int length = edRemark.getText().toString().length();
                                        tvLen.setText(length + "/50");
                                    }
                                });
                                view.findViewById(R.id.tv_n).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        KeyboardUtils.hideSoftInput(edRemark);
                                        dialog.onDismiss();
                                    }
                                });
                                view.findViewById(R.id.tv_y).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The trimmed text is stored for later payment calls and
                                        // posted in a RemarkEvent so other screens can show it.
                                        remark = edRemark.getText().toString().trim();
                                        RemarkEvent remarkEvent = new RemarkEvent();
                                        remarkEvent.remark = remark;
                                        EventBus.getDefault().post(remarkEvent);
                                        dialog.onDismiss();
                                        KeyboardUtils.hideSoftInput(edRemark);
                                    }
                                });
                            }
                        })
                        .show(getSupportFragmentManager());
                break;

        }
    }

    /**
     * Warns that a whole-order discount replaces promotions. Choosing to use it rebuilds the cart
     * from intentData without promotion prices and opens the discount popup; choosing not to
     * leaves everything as it is.
     */
    private void showPromotionDialogTip() {
        new DialogBuilder()
                .setLayoutRes(R.layout.dialog_promotion_tips)
                .setDialogWidth(900)
                .setDialogHeight(610)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {
                        TextView yes = (TextView) view.findViewById(R.id.tv_use);
                        TextView no = (TextView) view.findViewById(R.id.tv_noUse);
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shopCars = GsonUtils.getModelArray(intentData, ShopCar.class);
                                for (int i = 0; i < shopCars.size(); i++) {
                                    shopCars.get(i).sign = i;
                                }
                                showPop();
                                dialog.onDismiss();
                            }
                        });
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.onDismiss();
                            }
                        });
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Sends message 0 so member clearing runs on the handler below; the cancel-order confirmation
     * and the member dialog's cancel both rely on it.
     */
    private void canelMember() {
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    /**
     * Blocks the stored-value card when no member is selected and the scan option when offline;
     * any other method passes.
     */
    private boolean payCheck(String txt) {
        if (memberInfo == null && txt.equals("储值卡")) {
            showMessage("请先选择会员");
            return false;
        }
        if (!NetworkUtil.isAvailableNetwork(this) && txt.equals("扫码付")) {
            showNetworkTip();
            return false;
        }
        return true;
    }

    /**
     * Adds a banknote amount to the tendered field. For example, "35" plus 50 becomes "85" by
     * integer addition, "12.5" plus 20 becomes "32.5" by decimal addition, and an empty field
     * becomes the note value. A result longer than 10 characters leaves the field unchanged.
     */
    private void yellowMoney(int i) {
        String input = edCollectMoney.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            edCollectMoney.setText(i + "");
        } else {
            if (!(input.contains("."))) {
                String s = String.valueOf(Integer.parseInt(input) + i);
                if (s.length() <= 10) {
                    edCollectMoney.setText(s);
                }
            } else {
                String s = String.valueOf(DecimalMathUtils.add(Double.parseDouble(input), i));
                if (s.length() <= 10) {
                    edCollectMoney.setText(s);
                }
            }
        }
        caclPaybackMoney(tvMemory.getText().toString().trim());
    }

    /**
     * Confirming manual verification sets mode 2, so paySuccess announces it as manual, and saves
     * the order under the scan payment id without a scanned code.
     */
    private void showManualDialog() {
        new DialogBuilder()
                .setLayoutRes(R.layout.dialog_order_cancel)
                .setDialogWidth(720)
                .setDialogHeight(530)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {
                        TextView content = (TextView) view.findViewById(R.id.tv_content);
                        TextView desc = (TextView) view.findViewById(R.id.tv_desc);
                        content.setText("请确认客户是否已经付款？");
                        desc.setText("手动核销前，请先确认客户是否已经付款，\n避免造成损失哦~");
                        view.findViewById(R.id.tv_n).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.onDismiss();
                            }
                        });
                        view.findViewById(R.id.tv_y).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCurrentPayWay = 2;
                                CalculateResultInfo calculateResultInfo = getFinalCalculateInfo();
                                Double athmeErase = wipeZeroMap.get("抹零");
                                mPresenter.saveSaleOrderInfoInDB(getpayID("扫码付"),
                                        memberInfo == null ? 0 : Integer.parseInt(memberInfo.id),
                                        discountUseType, calculateResultInfo, getPayPrice(),
                                        0,
                                        athmeErase == null ? 0 : athmeErase,
                                        remark, shopCars, "");
                                dialog.onDismiss();
                            }
                        });
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Warns that leaving clears the whole-order discount; confirming only finishes the activity,
     * and the dialog goes with it.
     */
    private void showFullOrderDiscountMoneyDialog() {
        new DialogBuilder()
                .setLayoutRes(R.layout.dialog_order_cancel)
                .setDialogWidth(720)
                .setDialogHeight(500)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {
                        TextView content = (TextView) view.findViewById(R.id.tv_content);
                        TextView desc = (TextView) view.findViewById(R.id.tv_desc);
                        content.setText("当前使用了金额折/比率折");
                        desc.setText("返回会清空整单折扣信息，是否返回？");
                        view.findViewById(R.id.tv_n).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.onDismiss();
                            }
                        });
                        view.findViewById(R.id.tv_y).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Informational dialog with a single acknowledge button; the cancel button is hidden.
     */
    private void showNetworkTip() {
        new DialogBuilder()
                .setLayoutRes(R.layout.dialog_normal)
                .setDialogWidth(720)
                .setDialogHeight(500)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {
                        TextView content = (TextView) view.findViewById(R.id.tv_msg);
                        content.setText("该功能需联网操作，请检查网络");
                        view.findViewById(R.id.tv_n).setVisibility(View.GONE);
                        TextView y = (TextView) view.findViewById(R.id.tv_y);
                        y.setText("知道了");
                        y.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.onDismiss();
                            }
                        });
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * The dialog layout depends on whether the prompt mentions the whole order. Accepting a member
     * prompt switches back to member pricing: promotions are rebuilt, the app-wide whole-order
     * discount is reset and the member's rate is taken. Accepting the other prompt opens the
     * discount popup.
     */
    private void showDialogTip(String memberDiscount) {
        new DialogBuilder()
                .setLayoutRes(memberDiscount.contains("整单") ? R.layout.dialog_whole_order_discount1 : R.layout.dialog_whole_order_discount)
                .setDialogWidth(900)
                .setDialogHeight(620)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {
                        TextView yes = (TextView) view.findViewById(R.id.tv_use);
                        TextView no = (TextView) view.findViewById(R.id.tv_noUse);
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (memberDiscount.contains("会员")) {
                                    discountUseType = 1;
                                    // discountUseType is set to 1 first so initPromotionGoods
                                    // applies promotions; in mode 2 or 3 it would skip them.
                                    initPromotionGoods(true);
                                    MainApp.getInstance().resetFullOrderDiscount();
                                    discountRate = memberInfo.discountRate;
                                    memberDiscount();
                                } else {
                                    showPop();
                                }
                                dialog.onDismiss();
                            }
                        });
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.onDismiss();
                            }
                        });
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * 整单折扣
     */
    private void showPop() {
        OrderDiscountPopWindow window = new OrderDiscountPopWindow(this, MoneyUtil.getTotalPrice(shopCars), isUsePromotion);
        window.setOnClickMsgListener(new OnClickMsgListener() {
            @Override
            public void msg(String txt, boolean isEqualPrice) {
                // Either choice drops promotions, so the flag is cleared and the breakdown emptied
                // before it is rebuilt.
                isUsePromotion = false;
                llMemoryDetail.removeAllViews();
                if (!isEqualPrice) {
                    discountUseType = 2;
                    discountRate = Double.parseDouble(txt);
                    orderDiscount(discountRate, true);
                    String text = tvMemory.getText().toString().trim();
                    if (cardView != null) {
                        tvCardMoney.setText(text);
                    }
                    if (cashView != null) {
                        if (!(TextUtils.isEmpty(edCollectMoney.getText().toString().trim()))) {
                            // The change is refreshed only when something has already been
                            // tendered, using the payable amount that orderDiscount just
                            // displayed.
                            caclPaybackMoney(String.valueOf(text));
                        }
                    }
                } else {
                    discountUseType = 3;
                    moneyDiscount = Double.parseDouble(txt);
                    if (cardView != null) {
                        tvCardMoney.setText(txt);
                    }
                    if (cashView != null) {
                        if ((!(TextUtils.isEmpty(edCollectMoney.getText().toString().trim())))) {
                            caclPaybackMoney(String.valueOf(moneyDiscount));
                        } else {
                            caclPaybackMoney("");
                        }
                    }
                    // In amount mode the entered value is shown directly as the payable amount;
                    // the customer display gets it as the total unless a positive amount has been
                    // tendered.
                    tvMemory.setText(DecimalMathUtils.format2Show(moneyDiscount));
                    if (edCollectMoney == null) {
                        GuestShowUtil.setLedCustomerDisplay(DecimalMathUtils.format2Show(moneyDiscount), "showTotal");
                    } else {
                        String input = edCollectMoney.getText().toString();
                        if (input == null) {
                            GuestShowUtil.setLedCustomerDisplay(DecimalMathUtils.format2Show(moneyDiscount), "showTotal");
                        } else if (TextUtils.isEmpty(input)) {
                            GuestShowUtil.setLedCustomerDisplay(DecimalMathUtils.format2Show(moneyDiscount), "showTotal");
                        } else if (!TextUtils.isEmpty(input) && (Double.parseDouble(input) == 0)) {
                            GuestShowUtil.setLedCustomerDisplay(DecimalMathUtils.format2Show(moneyDiscount), "showTotal");
                        }
                    }
                    double total = MoneyUtil.getTotalPrice(shopCars);
                    DecimalMathUtils.sub(total, moneyDiscount);
                    // Derives a matching percentage. For example, a total of 200 and an entered
                    // 150 give 0.75 and a rate of 75.
                    discountRate = DecimalMathUtils.mul(DecimalMathUtils.div(moneyDiscount, total, 2), 100);
                    CalculateResultInfo calculateResultInfo = getFinalCalculateInfo();
                    addDeductMoneyDetailView("总金额", "", calculateResultInfo.getTotalMoney());//totalMoney
                    addDeductMoneyDetailView("商品优惠", "-", calculateResultInfo.getProductDiscountPrice());//productDiscountPrice
                    addDeductMoneyDetailView("活动优惠", "-", calculateResultInfo.getPromotionDiscountPrice());
                    addDeductMoneyDetailView("整单折扣", "-", calculateResultInfo.getFullOrderDiscountPrice());
                    addDeductMoneyDetailView("抹零", "-", calculateResultInfo.getErasingPrice());
                }
            }
        });
        // Shown centred; the callback above runs only if the user confirms a value in the popup.
        window.showAsCenter();
    }

    @Override
    protected void onDestroy() {
        // On teardown it posts the member update in bill mode, broadcasts the close-account signal
        // and posts an empty ShowBillEvent so subscribers clear the bill.
        super.onDestroy();
        postUpdateMember();
        RxBus.getInstance().post(RxData.CLOSE_AN_ACCOUNT, new RxData("CLOSE_AN_ACCOUNT"));
        ShowBillEvent event = new ShowBillEvent(null, null);
        EventBus.getDefault().post(event);
    }

    /**
     * 账单模式下通知更新会员
     */
    private void postUpdateMember() {
        if (isBill) {
            UpdateMemberEvent event = new UpdateMemberEvent();
            event.memberInfo = memberInfo;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 支付成功后账单模式下发送账单事件
     */
    private void postBill() {
        if (isBill) {
            BillEvent event = new BillEvent();
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with result 2 returns a picked member: promotions are recomputed for that
        // member, the member is handed back to the caller as result 2, and member pricing is
        // applied.
        if (requestCode == 1 && resultCode == 2) {
            // 回传的会员数据
            memberInfo = (MemberInfo) data.getSerializableExtra("data");
            initPromotionGoods(true);
            if (memberInfo != null) {
                Intent intent = new Intent();
                intent.putExtra("MEMBER_INFO", memberInfo);
                BillActivity.this.setResult(2, intent);
                getMemberBalanceInfo(memberInfo, false);
            }
        } else if (requestCode == 9 && resultCode == 16) {//充值完成
            // After a recharge the balance is re-fetched by member id, so a stored-value retry
            // sees the new amount.
            mPresenter.getMemberBalanceInfo(Long.parseLong(memberInfo.id));
        } else if (requestCode == 1 && resultCode == 1192227) {
            //清除会员
            memberInfo = null;
            // Result 1192227 clears the member. A whole-order discount whose rate is not 100 is
            // kept, and the method returns before any repricing.
            llMemberInfo.setVisibility(View.GONE);
            setMemberInfo();
            // 处理整单折扣
            if (discountUseType == 2 || discountUseType == 3) {
                if (discountRate != 100) {
                    return;
                }
            }
            // 清空优惠明细
            llMemoryDetail.removeAllViews();
            // 恢复原价
            discountRate = 100;
            // Mode 0 is set before initPromotionGoods so promotion prices are applied again for
            // the non-member cart.
            discountUseType = 0;
            initPromotionGoods(true);
            CalculateResultInfo calculateResultInfo = getFinalCalculateInfo();
            tvMemory.setText(DecimalMathUtils.format2Show(calculateResultInfo.getPayPrice()));
            GuestShowUtil.setLedCustomerDisplay(DecimalMathUtils.format2Show(calculateResultInfo.getPayPrice()), "showTotal");
            addDeductMoneyDetailView("总金额", "", calculateResultInfo.getTotalMoney());
            addDeductMoneyDetailView("商品优惠", "-", calculateResultInfo.getProductDiscountPrice());
            if (calculateResultInfo.getPromotionDiscountPrice() == 0.0) {
                isUsePromotion = false;
            } else {
                isUsePromotion = true;
            }
            addDeductMoneyDetailView("活动优惠", "-", calculateResultInfo.getPromotionDiscountPrice());
            addDeductMoneyDetailView("抹零", "-", calculateResultInfo.getErasingPrice());
            llSelectMember.setVisibility(View.VISIBLE);
            BillActivity.this.setResult(19, null);
            // 选中第一个非储值卡的支付方式
            int[] ids = {R.id.tv_scanQR, R.id.tv_cash, R.id.tv_memoryCard};
            for (int i = 0; i < beans.size(); i++) {
                PaymentTypeTable bean = beans.get(i);
                String name = bean.getName();
                if (!name.equals("储值卡")) {
                    displayPaymentMethod(name, ids[(i % 3)]);
                    return;
                }
            }
        }
    }

    /**
     * Rebuilds the cart from intentData with fresh signs and applies promotions only in mode 0 or
     * 1 when the argument is true; the argument shadows the field of the same name.
     */
    private void initPromotionGoods(boolean isUsePromotion) {
        shopCars = GsonUtils.getModelArray(intentData, ShopCar.class);
        for (int i = 0; i < shopCars.size(); i++) {
            shopCars.get(i).sign = i;
        }
        if (discountUseType == 0 || discountUseType == 1) {
            if (isUsePromotion) {
                List<ShopCar> finalCars = PromotionCalculateHelper.calculatePromotionDiscountMoney(shopCars, promotionList, isUsePromotion, memberInfo);
                for (int i = 0; i < shopCars.size(); i++) {
                    for (int j = 0; j < finalCars.size(); j++) {
                        if (((shopCars.get(i).productID) == (finalCars.get(j).productID)) && (shopCars.get(i).sign == finalCars.get(j).sign)) {
                            shopCars.set(i, finalCars.get(j));
                            Log.i("", "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Forces mode 1 and rebuilds the breakdown with the member row; the caller sets discountRate
     * to the member rate beforehand.
     */
    private void memberDiscount() {
        discountUseType = 1;
        CalculateResultInfo finalCalculateInfo = getFinalCalculateInfo();
        llMemoryDetail.removeAllViews();
        addDeductMoneyDetailView("总金额", "", finalCalculateInfo.getTotalMoney());//totalMoney
        addDeductMoneyDetailView("商品优惠", "-", finalCalculateInfo.getProductDiscountPrice());//productDiscountPrice
        addDeductMoneyDetailView("会员优惠", "-", finalCalculateInfo.getMemberDiscountPrice());
        if (finalCalculateInfo.getPromotionDiscountPrice() == 0.0) {
            isUsePromotion = false;
        } else {
            isUsePromotion = true;
        }
        addDeductMoneyDetailView("活动优惠", "-", finalCalculateInfo.getPromotionDiscountPrice());
        addDeductMoneyDetailView("抹零", "-", finalCalculateInfo.getErasingPrice());
        tvMemory.setText(DecimalMathUtils.format2Show(finalCalculateInfo.getPayPrice()));
        GuestShowUtil.setLedCustomerDisplay(DecimalMathUtils.format2Show(finalCalculateInfo.getPayPrice()), "showTotal");
    }

    /**
     * Forces mode 2 with the given percentage and rebuilds the breakdown with a whole-order row in
     * place of the member row.
     */
    private void orderDiscount(double txt, boolean fullOrderDiscount) {
        discountUseType = 2;
        discountRate = txt;
        CalculateResultInfo calculateResultInfo = getFinalCalculateInfo();
        llMemoryDetail.removeAllViews();
        addDeductMoneyDetailView("总金额", "", calculateResultInfo.getTotalMoney());
        addDeductMoneyDetailView("商品优惠", "-", calculateResultInfo.getProductDiscountPrice());
        if (calculateResultInfo.getPromotionDiscountPrice() == 0.0) {
            isUsePromotion = false;
        } else {
            isUsePromotion = true;
        }
        addDeductMoneyDetailView("活动优惠", "-", calculateResultInfo.getPromotionDiscountPrice());
        addDeductMoneyDetailView("整单折扣", "-", calculateResultInfo.getFullOrderDiscountPrice());
        addDeductMoneyDetailView("抹零", "-", calculateResultInfo.getErasingPrice());
        tvMemory.setText(DecimalMathUtils.format2Show(calculateResultInfo.getPayPrice()));
        GuestShowUtil.setLedCustomerDisplay(DecimalMathUtils.format2Show(calculateResultInfo.getPayPrice()), "showTotal");
    }

    /**
     * 金额计算结果
     */
    private double getPayPrice() {
        return Double.parseDouble(tvMemory.getText().toString().trim());
    }

    @Override
    public void getPaymentTypes(List<PaymentTypeTable> beans) {
        if (beans.isEmpty()) {
            return;
        }
        this.beans = beans;
        tvScanQR.setText(beans.get(0).getName());
        if (beans.size() > 1) {
            tvCash.setText(this.beans.get(1).getName());
        }
        if (beans.size() > 2) {
            tvMemoryCard.setText(this.beans.get(2).getName());
        }
        List<String> list = new ArrayList<>();
        llMore.setVisibility(beans.size() > 3 ? View.VISIBLE : View.GONE);
        for (int i = 3; i < this.beans.size(); i++) {
            list.add(this.beans.get(i).getName());
        }
        adapter.setNewInstance(list);
        displayPaymentMethod(tvScanQR.getText().toString().trim(), R.id.tv_scanQR);
    }

    /**
     * The member is shown in every case. With a whole-order discount active and a member rate of
     * 100, nothing else changes. isVerify stops once the member rate is stored, unless a
     * whole-order discount keeps its own rate. With a whole-order
     * discount active and any other member rate, the user picks which discount to keep. Otherwise
     * the whole-order discount is reset and member pricing applied.
     */
    @Override
    public void getMemberBalanceInfo(MemberInfo memberInfo, boolean isVerify) {
        this.memberInfo = memberInfo;
        tvDiscount.setText("折扣：" + memberInfo.discountRate + "%");
        tvBalance.setText("余额：" + memberInfo.balance);
        tvIntegral.setText("积分：" + memberInfo.points);
        setMemberInfo();
        if ((discountUseType == 2 || discountUseType == 3) && memberInfo.discountRate == 100) {
            return;
        }
        // Rebuilds the cart and its promotions for the new member before any rate is stored.
        initPromotionGoods(true);

        if (discountUseType != 2 && discountUseType != 3) {
            discountRate = memberInfo.discountRate;
        }
        if (isVerify) {
            return;
        }
        if ((discountUseType == 2 || discountUseType == 3) && memberInfo.discountRate != 100) {
            String textToShow = "你还要使用会员折吗？";
            showDialogTip(textToShow);
            return;
        }
        MainApp.getInstance().resetFullOrderDiscount();
        memberDiscount();
        // Reselects the first tab so the payment area reflects the new amount.
        displayPaymentMethod(tvScanQR.getText().toString().trim(), R.id.tv_scanQR);
    }

    @Override
    public void getMemberBalanceInfoFail(boolean isVerify) {
        if (isVerify) {
            return;
        }
        // 清空优惠明细
        llMemoryDetail.removeAllViews();
        discountUseType = 0;
        CalculateResultInfo calculateResultInfo = getFinalCalculateInfo();
        tvMemory.setText(DecimalMathUtils.format2Show(calculateResultInfo.getPayPrice()));
        addDeductMoneyDetailView("总金额", "", calculateResultInfo.getTotalMoney());
        addDeductMoneyDetailView("商品优惠", "-", calculateResultInfo.getProductDiscountPrice());
        if (calculateResultInfo.getPromotionDiscountPrice() == 0.0) {
            isUsePromotion = false;
        } else {
            isUsePromotion = true;
        }
        addDeductMoneyDetailView("活动优惠", "-", calculateResultInfo.getPromotionDiscountPrice());
        addDeductMoneyDetailView("抹零", "-", calculateResultInfo.getErasingPrice());
        GuestShowUtil.setLedCustomerDisplay(DecimalMathUtils.format2Show(calculateResultInfo.getPayPrice()), "showTotal");
    }

    @Override
    public void paySuccess() {
        ToastUtil.showSuccessToast(this, "交易成功");
        UserManager.getInstance().updateSaleCode();
        BillActivity.this.setResult(7, null);
        UserManager.getInstance().setHasUnchecked(false);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new DifferentDisplayEvent(true));
                if (UserManager.getInstance().getSpeakerModel() == 0 && mCurrentPayWay == 1) {
                    // 语音播报
                    SpeechSynthesizer mTts = SpeechSynthesizer.getInstance();
                    // getPayPrice still reads tvMemory here, because this runs before finish.
                    mTts.speak("大唐扫码付到账" + getPayPrice() + "元");
                } else if (UserManager.getInstance().getSpeakerModel() == 0 && mCurrentPayWay == 2) {
                    // 语音播报
                    SpeechSynthesizer mTts = SpeechSynthesizer.getInstance();
                    mTts.speak("大唐扫码付，手动核销" + getPayPrice() + "元，请确认是否到账");
                }
                GuestShowUtil.setLedCustomerDisplay("0.00", "showTotal");
                finish();
                postBill();
            }
        }, 500);
    }

    @Override
    public void payFail(String msg) {
        if (UserManager.getInstance().getSpeakerModel() == 0) {
            String regEx = "[^\\u4E00-\\u9FA5]";//非汉字替换为空格
            String text = msg.replaceAll(regEx, " ");
            // 语音播报
            SpeechSynthesizer mTts = SpeechSynthesizer.getInstance();
            mTts.speak(text);
        }
        showMessage(msg);
    }

    @Override
    public void getMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
        if (memberInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("MEMBER_INFO", this.memberInfo);
            BillActivity.this.setResult(2, intent);
            getMemberBalanceInfo(this.memberInfo, false);
        }
    }

    @Override
    public void transactionTimeout(int code, String msg) {
        showPayTimeOutDialog();
    }

    @Override
    public void getMemberData(MemberCenter itemCenter) {
        dismissLoadingDialog();
        Log.i("", "");
        if (searchMemberDialog != null) {
            searchMemberDialog.dismiss();
            searchMemberDialog = null;
        }
        if (memberInfoDialog == null) {
            memberInfoDialog = new MemberInfoDialog(this, itemCenter);
            memberInfoDialog.show();
            memberInfoDialog.setListen(new MemberInfoDialog.setOnCallBackNumberListener() {
                @Override
                public void setOnCallBackNumberListener(String edMoney) {
                    showLoadingDialogWithDefaultMessage();
                    mPresenter.getMemberData(edMoney.trim());
                }

                @Override
                public void selectMember(MemberCenter itemCenter) {
                    // Copies the lookup result into a MemberInfo; categoryID is set to an empty
                    // string.
                    MemberInfo memberInfo = new MemberInfo();
                    memberInfo.balance = itemCenter.getBalance();
                    memberInfo.discountRate = itemCenter.getDiscountRate();
                    memberInfo.id = itemCenter.getId();
                    memberInfo.name = itemCenter.getName();
                    memberInfo.code = itemCenter.getCode();
                    memberInfo.phone = itemCenter.getPhone();
                    memberInfo.categoryID = "";
                    memberInfo.createTime = itemCenter.getCreateTime();
                    memberInfo.points = itemCenter.getPoints();

                    Message msg = new Message();
                    msg.obj = memberInfo;
                    msg.what = 1;
                    // Message 1 stores the member on the handler's queue, while
                    // getMemberBalanceInfo below sets it at once.
                    handler.sendMessage(msg);

                    // With a whole-order discount active and a member rate other than 100, the
                    // member is shown in verify-only mode and the user chooses which discount to
                    // keep; otherwise the member is handed back and priced.
                    if ((discountUseType == 2 || discountUseType == 3) && itemCenter.getDiscountRate() != 100) {
                        getMemberBalanceInfo(memberInfo, true);
                        String memberDiscount = "你还要使用会员折吗？";
                        showDialogTip(memberDiscount);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("MEMBER_INFO", memberInfo);
                        BillActivity.this.setResult(2, intent);
                        getMemberBalanceInfo(memberInfo, false);
                    }
                    memberInfoDialog.dismiss();
                    memberInfoDialog = null;
                }

                @Override
                public void cancelSelectMember() {
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            });
        } else {
            memberInfoDialog.setData(itemCenter);
            if (!memberInfoDialog.isShowing()) {
                memberInfoDialog.show();
            }
        }
    }

    /**
     * Message 0 clears the member and reprices; message 1 only stores the member carried in obj.
     * The callback returns false in every case.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                BillActivity.this.memberInfo = null;
                Intent intent = new Intent();
                // The member was cleared just above, so the result carries a null member.
                intent.putExtra("MEMBER_INFO", memberInfo);
                BillActivity.this.setResult(2, intent);

                setMemberInfo();
                // 判断整单折扣
                if (discountUseType == 2 || discountUseType == 3) {
                    // A whole-order discount with a rate other than 100 is kept, and the UI is
                    // left showing no member.
                    if (discountRate != 100) {
                        return false;
                    }
                }
                // 清空优惠明细
                llMemoryDetail.removeAllViews();
                // This runs while the old mode is still set, so promotion prices come back only if
                // that mode was 0 or 1; mode -1 then prices without member or order factors.
                initPromotionGoods(true);
                discountUseType = -1;
                CalculateResultInfo calculateResultInfo = getFinalCalculateInfo();
                tvMemory.setText(DecimalMathUtils.format2Show(calculateResultInfo.getPayPrice()));
                GuestShowUtil.setLedCustomerDisplay(DecimalMathUtils.format2Show(calculateResultInfo.getPayPrice()), "showTotal");
                addDeductMoneyDetailView("总金额", "", calculateResultInfo.getTotalMoney());
                addDeductMoneyDetailView("商品优惠", "-", calculateResultInfo.getProductDiscountPrice());
                if (calculateResultInfo.getPromotionDiscountPrice() == 0.0) {
                    isUsePromotion = false;
                } else {
                    isUsePromotion = true;
                }
                addDeductMoneyDetailView("活动优惠", "-", calculateResultInfo.getPromotionDiscountPrice());
                addDeductMoneyDetailView("抹零", "-", calculateResultInfo.getErasingPrice());
                llSelectMember.setVisibility(View.VISIBLE);
                llMemberInfo.setVisibility(View.GONE);
                BillActivity.this.setResult(19, null);
                // 选中第一个非储值卡的支付方式
                int[] ids = {R.id.tv_scanQR, R.id.tv_cash, R.id.tv_memoryCard};
                // Same first-non-stored-value selection as in onActivityResult, with the tab
                // highlight chosen by index modulo 3.
                for (int i = 0; i < beans.size(); i++) {
                    PaymentTypeTable bean = beans.get(i);
                    String name = bean.getName();
                    if (!name.equals("储值卡")) {
                        displayPaymentMethod(name, ids[(i % 3)]);
                        break;
                    }
                }
            } else if (msg.what == 1) {
                MemberInfo memberInfo = (MemberInfo) msg.obj;
                BillActivity.this.memberInfo = memberInfo;
                Log.i("", "");
            }
            return false;
        }
    });

    /**
     * 会员码
     */
    private ScanEditText edMemberCode;
    /**
     * Collects the campaigns that getMarKetingEvent found to be running now, with their product
     * and category lists attached.
     */
    List<MarketingCampaignTable> allPromotionList = new ArrayList<MarketingCampaignTable>();
    private boolean isUsePromotion = true;

    @Override
    public void getMarKetingEvent(List<MarketingCampaignTable> dbTablesList) {
        for (int i = 0; i < dbTablesList.size(); i++) {
            long a = TimeUtils.date2Millis(dbTablesList.get(i).getStartTime());
            long s = TimeUtils.date2Millis(dbTablesList.get(i).getEndTime());
            long n = TimeUtils.getNowMills();
            if (n >= a && n <= s && dbTablesList.get(i).getStatus() == 1) {//判断是否是活动时间
                List<PromotionProductTable> productTableList = marketingEventService.getPromotionProductTable(dbTablesList.get(i).getPromotionRuleTable().getPromotionID());//获取活动中所有商品
                List<PromotionCategoryTable> categoryTableList = marketingEventService.getPromotionCategoryTable(dbTablesList.get(i).getPromotionRuleTable().getPromotionID());//获取品类
                if (dbTablesList.get(i).getProductScope() == 1) {//品类
                    for (int j = 0; j < categoryTableList.size(); j++) {
                        List<ProductTable> allProductTables = checkProductsRepetitionUtil.queryCategoryAllProduct(categoryTableList.get(j).getCategoryID());
                        for (ProductTable product : allProductTables) {
                            PromotionProductTable productTable = new PromotionProductTable();
                            productTable.setProductID(product.getId());
                            productTable.setName(product.getName());
                            productTableList.add(productTable);
                        }
                    }
                }
                dbTablesList.get(i).setProductTableList(productTableList);
                dbTablesList.get(i).setCategoryTableList(categoryTableList);
                allPromotionList.add(dbTablesList.get(i));
                Log.i("", "");
            }
        }
        getFinalCalculateInfo();
    }

    /**
     * Timeout prompt: "not paid" only closes it so the cashier can rescan, and "paid" opens the
     * manual verification confirmation.
     */
    private void showPayTimeOutDialog() {
        new DialogBuilder()
                .setLayoutRes(R.layout.dialog_order_cancel)
                .setDialogWidth(720)
                .setDialogHeight(500)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {
                        TextView content = (TextView) view.findViewById(R.id.tv_content);
                        TextView desc = (TextView) view.findViewById(R.id.tv_desc);
                        TextView n = (TextView) view.findViewById(R.id.tv_n);
                        TextView y = (TextView) view.findViewById(R.id.tv_y);
                        n.setText("未付款，重新扫描");
                        y.setText("已付款，去核销");
                        content.setText("交易超时！请核对客户是否已经付款");
                        desc.setText("若已付款，请手动核销本次交易，\n若未付款，请重新扫描");
                        view.findViewById(R.id.tv_n).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.onDismiss();
                            }
                        });
                        view.findViewById(R.id.tv_y).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showManualDialog();
                                dialog.onDismiss();
                            }
                        });
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * 当前是否为现金支付
     */
    private boolean isCash;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        String name = event.getDevice().getName();
        if ("WCM HIDKeyBoard".equals(name)) {//忽略该设备的按键
            return true;
        } else {
            if ((event.getKeyCode() >= 7 && event.getKeyCode() <= 16) ||
                    (event.getKeyCode() >= 144 && event.getKeyCode() <= 153) ||
                    event.getKeyCode() == 56 ||//小数点
                    event.getKeyCode() == 158 || event.getKeyCode() == 160 || event.getKeyCode() == 23||//小键盘小数点、回车
                    ((event.getKeyCode() == 67 && isCash))) {//删除键
                if (edCollectMoney != null) {
                    edCollectMoney.requestFocusFromTouch();
                    // A second decimal point is swallowed once the tendered text already contains
                    // one.
                    if ((event.getKeyCode() == 56 || event.getKeyCode() == 158) && edCollectMoney.getText().toString() != null && edCollectMoney.getText().toString().contains(".")) {
                        return true;
                    }
                }
            } else {
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Submit lock for the cash and generic card confirms; it is cleared on each submit and set
     * again by the timer's onFinish.
     */
    boolean isSubmit = true;
    private CountDownTimer countDownTimer;

    /**
     * Builds a 3-second timer whose ticks do nothing; only onFinish matters, releasing isSubmit.
     * It is created once, in initView.
     */
    public void countDown() {
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                isSubmit = true;
            }
        };
    }

}

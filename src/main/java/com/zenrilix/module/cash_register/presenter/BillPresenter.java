/*
 * Runs checkout for the cash register screen: it takes a payment either as a scan-code charge or
 * as a member-balance charge, and once the server accepts it, saves the sale through the model,
 * tells the view, and can print a receipt and product labels. Both payment paths share one submit
 * lock built from isSubmit, isPaying and a 3-second CountDownTimer, so extra taps while a payment
 * runs are dropped; endSubmit releases the lock on each failure path and when the save completes.
 * One order code from generateSaleCode is used for the payment request and for the saved order.
 * Receipt and label printing read the newest saved order back from the model after the device
 * connects, and they start only after the save has reported its result. Payment types load in
 * initData and reload on each RefreshPaymentTypes event.
 */
package com.zenrilix.module.cash_register.presenter;

import android.os.CountDownTimer;
import android.util.Log;

import com.dv.baselibrary.DateConventUtil;
import com.dv.baselibrary.DecimalMathUtils;
import com.dv.baselibrary.SPUtils;
import com.dv.baselibrary.TimeUtils;
import com.dv.baselibrary.Utils;
import com.dv.uilibrary.helper.ToastHelper;
import com.dv.uilibrary.other.BaseHttpObserver;
import com.dv.uilibrary.other.BaseObserver;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.other.PayBaseHttpObserver;
import com.dv.uilibrary.top.BasePresenter;
import com.zenrilix.MainApp;
import com.zenrilix.bean.CacheDeviceConfigure;
import com.zenrilix.bean.CalculateResultInfo;
import com.zenrilix.bean.HFOrderQueryBean;
import com.zenrilix.bean.MemberCenter;
import com.zenrilix.bean.MemberInfo;
import com.zenrilix.bean.MemberPayDTO;
import com.zenrilix.bean.PayResuleBean;
import com.zenrilix.bean.ScanDTO;
import com.zenrilix.bean.ShopCar;
import com.zenrilix.event.RefreshPaymentTypes;
import com.zenrilix.helper.CacheDeviceHelper;
import com.zenrilix.helper.EnumHelper;
import com.zenrilix.module.cash_register.contract.IBillContract;
import com.zenrilix.module.cash_register.model.BillModel;
import com.zenrilix.utils.CodeUtil;
import com.zenrilix.utils.ToastUtil;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.OrderItemTable;
import com.dranevio.databasemodule.bean.OrderPayTable;
import com.dranevio.databasemodule.bean.OrderTable;
import com.dranevio.databasemodule.bean.PaymentTypeTable;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.devicelibrary.DeviceManager;
import com.dranevio.devicelibrary.base.IBaseDevice;
import com.dranevio.devicelibrary.listener.OnDeviceListener;
import com.dranevio.devicelibrary.service.IPrintDevice;
import com.dranevio.devicelibrary.template.PrintTicketTemplate;
import com.dranevio.devicelibrary.type.DeviceErrorType;
import com.dranevio.devicelibrary.type.PrintTicketType;
import com.dranevio.devicelibrary.utils.MyTextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View and model come from BasePresenter as mContentView and mContentModel, and each model call
 * casts mContentModel to IBillContract.Model first.
 */
public class BillPresenter extends BasePresenter<IBillContract.View, IBillContract.Model> implements IBillContract.Presenter {

    //会员信息
    private MemberInfo memberInfo;

    /**
     * Re-read from CacheDeviceHelper on every openPrintDevice call. printTicket later reads its
     * connect type, copy count and template type code from it.
     */
    private CacheDeviceConfigure deviceConfigure;// 当前使用打印设备（小票）
    /**
     * Fetched from DeviceManager once and reused until closePrintDevice sets it back to null.
     */
    private IPrintDevice printDevice;// 打印设备

    /**
     * Label counterpart of deviceConfigure, refreshed by openPrintLabelDevice and read by
     * printLabel for connect type, copy count and type code.
     */
    private CacheDeviceConfigure deviceLabelConfigure;// 当前使用的打印设备（标签）
    /**
     * Fetched once from the same DeviceManager.getPrintDevice call the receipt device uses, and
     * cleared by closePrintDevice.
     */
    private IPrintDevice printLabelDevice;// 打印设备（标签）

    /* 同一时间多次支付操作 */
    private boolean isSubmit = true;
    /** 重复提交锁定计时 */
    private CountDownTimer countDownTimer;
    /* 支付请求进行中 */
    private boolean isPaying = false;

    /**
     * The timer is built once here so that pay and scanPay only need to restart it for each
     * payment attempt.
     */
    public BillPresenter(IBillContract.View mContentView) {
        super(mContentView);
        countDown();
    }

    @Override
    public IBillContract.Model createContentModel() {
        return new BillModel();
    }

    /**
     * Resolves the receipt printer and connects using the last saved connection. The listener's
     * callbacks are the only way the caller learns that the connection succeeded.
     */
    @Override
    public void openPrintDevice(OnDeviceListener listener) {
        if (printDevice == null)
            printDevice = DeviceManager.getPrintDevice();
        deviceConfigure = CacheDeviceHelper.getPrintDeviceInfo();
        // With no saved connect type, the method shows a toast and returns without calling the
        // listener, so printTicket's connectSuccess never runs and nothing prints.
        if (deviceConfigure.getLastConnectType() == null){
            ToastHelper.showMessage("未设置打印设备");
            return;
        }
        printDevice.openDevice(deviceConfigure.getLastConnectType(),
                deviceConfigure.getLastConnectDevice(), listener);
    }

    /**
     * Charges a scanned payment code and saves the sale only when the response shows the charge
     * went through. On every other result it releases the submit lock and reports a failure or a
     * timeout to the view.
     */
    @Override
    public void scanPay(ScanDTO scanDTO,Long packetPriceTotal, long payMemberId, int specialDiscount,
                        CalculateResultInfo calculateResultInfo, double cashGiven,
                        double smallChange, double zeroClearing, String remark, List<ShopCar> paymentList) {

        // A second call while the lock is held returns silently, with no dialog or message.
        if (!isSubmit) {
            return;
        }
        // isPaying keeps the timer's onFinish from unlocking while the request is in flight.
        // isSubmit blocks new calls from this point on.
        isSubmit = false;
        isPaying = true;
        // The lock is held at least until the payment finishes; the timer alone does not release
        // it while a request is still running.
        countDownTimer.start();

        // On the success path this dialog is dismissed by saveSaleOrderInfoInDB's completion; the
        // failure branches below dismiss it themselves.
        showLoadingDialogWithDefaultMessage();

        // The code is written into the request DTO and then passed unchanged to the save, so the
        // server charge and the local order carry the same code.
        scanDTO.orderCode = generateSaleCode();

        //支付金额为0 的时候没有真正的支付交易
        if (cashGiven == 0d) {
            // An amount of exactly 0.0 skips the network charge and goes straight to saving. The
            // save's onComplete or onError then releases the lock.
            saveSaleOrderInfoInDB(packetPriceTotal, payMemberId, specialDiscount, calculateResultInfo, cashGiven, smallChange, zeroClearing, remark, paymentList, scanDTO.orderCode);
            return;
        }

        ((IBillContract.Model) mContentModel).scanPay(scanDTO).subscribe(new PayBaseHttpObserver<PayResuleBean>() {
            @Override
            public void resule(BaseResponseInfo<PayResuleBean> data) {
                // A 200 response counts as paid for channel "1" at once. For channel "3" it counts
                // only when the status is also "succeeded". A 200 for channel "3" with any other
                // status falls through to the last else and is reported as payFail.
                if (data.getCode() == 200 && "1".equals(data.getData().getPaymentChannel())) {
                    saveSaleOrderInfoInDB(packetPriceTotal, payMemberId, specialDiscount, calculateResultInfo, cashGiven, smallChange, zeroClearing, remark, paymentList, scanDTO.orderCode);
                }else if(data.getCode() == 200 && "3".equals(data.getData().getPaymentChannel()) && "succeeded".equals(data.getData().getStatus())){
                    // Same save call as the channel "1" branch, so both success paths leave the
                    // lock to the save callbacks.
                    saveSaleOrderInfoInDB(packetPriceTotal, payMemberId, specialDiscount, calculateResultInfo, cashGiven, smallChange, zeroClearing, remark, paymentList, scanDTO.orderCode);
                }else if(data.getCode() == 500){
                    // The lock is released before the view is told anything, so the cashier can
                    // retry or check the payment at once.
                    endSubmit();
                    dismissLoadingDialog();
                    if(data.getData() != null){
                        if(data.getData().getStatus()!= null){
                            // A "pending" status is reported as a timeout with code 999 instead of
                            // a failure, so the view can warn the cashier to check whether the
                            // customer already paid.
                            if("pending".equals(data.getData().getStatus())){
                                if (mContentView != null) {
                                    //改成支付超时处理
                                    mContentView.transactionTimeout(999,"扫码付请求超时，请确认是否已支付成功，避免发生重复支付！");
                                }
                            } else {
                                if (mContentView != null) {
                                    mContentView.payFail(data.getMsg());
                                }
                            }
                        }else {
                            // Without a status, only the message text decides between the timeout
                            // warning and a plain failure.
                            if(data.getMsg().contains("扫码付请求超时")){
                                dismissLoadingDialog();
                                if (mContentView != null) {
                                    mContentView.transactionTimeout(999,"扫码付请求超时，请确认是否已支付成功，避免发生重复支付！");
                                }
                            }else {
                                if (mContentView != null) {
                                    mContentView.payFail(data.getMsg());
                                }
                            }
                        }
                    }else {
                        // Same text check as above, used when the response carries no data at all.
                        if(data.getMsg().contains("扫码付请求超时")){
                            dismissLoadingDialog();
                            if (mContentView != null) {
                                mContentView.transactionTimeout(999,"扫码付请求超时，请确认是否已支付成功，避免发生重复支付！");
                            }
                        }else {
                            if (mContentView != null) {
                                mContentView.payFail(data.getMsg());
                            }
                        }
                    }
                } else {
                    // Any other code ends here: lock released, dialog closed, server message
                    // passed to payFail.
                    endSubmit();
                    dismissLoadingDialog();
                    if (mContentView != null) {
                        mContentView.payFail(data.getMsg());
                    }
                }
            }

            // Reached through the observer's error callback rather than a response object. The
            // message is both shown centered and handed to the view.
            @Override
            public void onError(int code, String message) {
                endSubmit();
                dismissLoadingDialog();
                ToastHelper.showCenterMessage(message);
                if(mContentView != null){
                    mContentView.payFail(message);
                }
            }
        });
    }
    /**
     * Looks up an order by code. Both outcomes only close the loading dialog and write an empty
     * log line; the response body is not read.
     */
    private void queryOrderSQB(String orderCode) {
        ((IBillContract.Model) mContentModel).queryOrderSQB(orderCode).
                subscribe(new Observer<BaseResponseInfo<Object>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseInfo<Object> data) {
                        dismissLoadingDialog();
                        // The log tag is the only trace that this branch ran.
                        Log.i("SQB_onNext","");
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Log.i("SQB_onError","");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Looks up an order by code and hands the response code and status to the view's
     * transactionTimeout handler.
     */
    private void queryOrderHF(String orderCode) {
        ((IBillContract.Model) mContentModel).queryOrderHF(orderCode).
                subscribe(new Observer<BaseResponseInfo<HFOrderQueryBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseInfo<HFOrderQueryBean> data) {
                        dismissLoadingDialog();
                        // Needs a non-null data payload, because getStatus is called on it with no
                        // check.
                        mContentView.transactionTimeout(data.getCode(),data.getData().getStatus());
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as openPrintDevice but with the label configuration. With no saved connect type it
     * shows a toast and returns without calling the listener.
     */
    public void openPrintLabelDevice(OnDeviceListener listener) {
        if (printLabelDevice == null)
            printLabelDevice = DeviceManager.getPrintDevice();
        deviceLabelConfigure = CacheDeviceHelper.getPrintLabelDeviceInfo();
        if (deviceLabelConfigure.getLastConnectType() == null){
            ToastHelper.showMessage("未设置标签打印设备");
            return;
        }
        printLabelDevice.openDevice(deviceLabelConfigure.getLastConnectType(),
                deviceLabelConfigure.getLastConnectDevice(), listener);
    }

    /**
     * Closes both printers and clears the references, so the next open fetches a device from
     * DeviceManager again.
     */
    @Override
    public void closePrintDevice() {
        if (printDevice != null) {
            printDevice.closeDevice();
            printDevice = null;
        }

        if (printLabelDevice != null) {
            printLabelDevice.closeDevice();
            printLabelDevice = null;
        }
    }

    /**
     * Reads the payment types through the model and passes the list straight to the view.
     */
    @Override
    public void getPaymentTypes() {
        ((IBillContract.Model) mContentModel).getPaymentTypes().subscribe(new Observer<List<PaymentTypeTable>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<PaymentTypeTable> paymentTypes) {
                ((IBillContract.View) mContentView).getPaymentTypes(paymentTypes);
            }

            @Override
            public void onError(Throwable e) {
                // The failure text is the fixed prefix followed by the throwable's message.
                mContentView.showMessage("获取支付方式失败：" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Shows a loading dialog, then gives the view either the member data or a failure, each with
     * the flag false. The dialog is closed in onComplete.
     */
    @Override
    public void getMemberBalanceInfo(long memberId) {
        showLoadingDialogWithDefaultMessage();
        ((IBillContract.Model) mContentModel).getMemberBalanceInfo(memberId).subscribe(new BaseHttpObserver<MemberInfo>() {

            @Override
            public void onSuccess(BaseResponseInfo<MemberInfo> data) {
                mContentView.getMemberBalanceInfo(data.getData(), false);
            }

            @Override
            public void onError(int code, String message) {
                mContentView.getMemberBalanceInfoFail(false);
                // The message carries both the error code and the text, joined by ";".
                mContentView.showMessage("获取会员信息失败：" + code + ";" + message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Stored member is read only by printTicket, for the printed remaining balance. It must be set
     * before a receipt prints for a "储值卡" payment with no change, because printTicket reads
     * memberInfo.balance.
     */
    @Override
    public void setMember(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    /**
     * Saves the finished sale through the model. This is the single place where a successful
     * payment turns into paySuccess, a discount reset and printing.
     */
    @Override
    public void saveSaleOrderInfoInDB(Long packetPriceTotal, long payMemberId, int specialDiscount, CalculateResultInfo calculateResultInfo, double cashGiven, double smallChange, double zeroClearing, String remark, List<ShopCar> paymentList, String orderCode) {
        showLoadingDialogWithDefaultMessage();
        ((IBillContract.Model) mContentModel).saveSaleOrderInfoInDB(packetPriceTotal, payMemberId, specialDiscount, calculateResultInfo, cashGiven, smallChange, zeroClearing, remark, paymentList, orderCode)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // paySuccess is sent before printing begins, so a slow or missing printer
                        // does not hold up the view.
                        if(mContentView != null){
                            mContentView.paySuccess();
                        }
                        // Runs after every successful save, whatever the payment path.
                        MainApp.getInstance().resetFullOrderDiscount();
                        // The receipt and label switches are read from UserManager for each sale,
                        // so changing them affects the next sale without a restart.
                        if(UserManager.getInstance().getPrint()){
                            //打印小票
                            printTicket();
                        }
                        if(UserManager.getInstance().getPrintLabel()){
                            //打印标签
                            printLabel();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed save releases the lock and reports a fixed "交易失败" message,
                        // whatever error occurred.
                        endSubmit();
                        dismissLoadingDialog();
                        if (mContentView != null) {
                            mContentView.payFail("交易失败");
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Releasing the lock here ends every successful payment, including the
                        // zero-amount shortcut in scanPay.
                        endSubmit();
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Charges the member's balance, then saves the sale under the same order code. It uses the
     * same submit lock as scanPay.
     */
    @Override
    public void pay(Long packetPriceTotal, long payMemberId, int specialDiscount, CalculateResultInfo calculateResultInfo, double cashGiven, double smallChange, double zeroClearing, String remark, List<ShopCar> paymentList) {
        if (!isSubmit) {
            return;
        }
        isSubmit = false;
        isPaying = true;
        // Starts the 3-second window. Because isPaying is now true, the window alone cannot
        // unlock.
        countDownTimer.start();

        showLoadingDialogMessage("支付中");
        MemberPayDTO memberPayDTO = new MemberPayDTO();
        // The long member id is sent as its decimal string, for example 42 becomes "42".
        memberPayDTO.memberId = payMemberId + "";
        // The code is kept in the DTO so the save below can reuse it after the charge succeeds.
        memberPayDTO.orderCode = generateSaleCode();
        // The amount charged to the balance is cashGiven, the same value later passed to the save.
        memberPayDTO.totalAmount = cashGiven;

        ((IBillContract.Model) mContentModel).pay(memberPayDTO).subscribe(new BaseHttpObserver<Object>() {
            @Override
            public void onSuccess(BaseResponseInfo<Object> data) {
                // On success the lock is left held; the save's callbacks release it.
                saveSaleOrderInfoInDB(packetPriceTotal, payMemberId, specialDiscount, calculateResultInfo, cashGiven, smallChange, zeroClearing, remark, paymentList, memberPayDTO.orderCode);
            }

            @Override
            public void onError(int code, String message) {
                // Releases the lock and passes the server message to the view. The dialog is
                // closed in onComplete, not here.
                endSubmit();
                mContentView.payFail(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Fetches a member page and converts the result into a MemberInfo for the view.
     */
    @Override
    public void getMemberCenterData(String pageNum) {
        showLoadingDialogWithDefaultMessage();
        ((IBillContract.Model) mContentModel).getMemberCenterData(pageNum).subscribe(new BaseObserver<BaseResponseInfo<MemberCenter>>() {
            @Override
            public void onSuccess(BaseResponseInfo<MemberCenter> data) {
                MemberCenter dates = data.getData();
                // A null payload shows a message and stops before the view's getMemberInfo is
                // called.
                if (dates == null) {
                    mContentView.showMessage("查找不到该数据");
                    return;
                }
                if (mContentView != null){
                    // Only the fields listed here are copied from MemberCenter, and categoryID is
                    // always set to "".
                    MemberInfo memberInfo = new MemberInfo();
                    memberInfo.balance = dates.getBalance();
                    memberInfo.id = dates.getId();
                    memberInfo.discountRate = dates.getDiscountRate();
                    memberInfo.code = dates.getCode();
                    memberInfo.categoryID = "";
                    memberInfo.createTime = dates.getCreateTime();
                    memberInfo.name = dates.getName();
                    memberInfo.phone = dates.getPhone();
                    memberInfo.points = dates.getPoints();
                    mContentView.getMemberInfo(memberInfo);
                }
            }

            @Override
            public void onError(int code, String message) {
                dismissLoadingDialog();
                mContentView.showMessage(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Looks up a member by code and hands the MemberCenter to the view unchanged.
     */
    @Override
    public void getMemberData(String code) {
        ((IBillContract.Model) mContentModel).getMemberData(code).subscribe(new BaseObserver<BaseResponseInfo<MemberCenter>>() {
            @Override
            public void onSuccess(BaseResponseInfo<MemberCenter> data) {
                dismissLoadingDialog();
                MemberCenter memberCenter = data.getData();
                // A missing member shows a failure toast through ToastUtil with mContext, and the
                // view is not called.
                if (memberCenter == null) {
                    ToastUtil.showFailToast(mContext, "会员不存在");
                    return;
                }
                if (mContentView != null) {
                    mContentView.getMemberData(memberCenter);
                }
            }

            @Override
            public void onError(int code, String message) {
                mContentView.showMessage(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Loads marketing campaigns for the logged-in user's organisation and passes the list to the
     * view.
     */
    @Override
    public void getMarKetingEvent() {
        long orgId = UserManager.getInstance().getUserInfo().getOrgID();
        ((IBillContract.Model) mContentModel).getMarKetingEvent(orgId).subscribe(new Observer<List<MarketingCampaignTable>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<MarketingCampaignTable> marketingCampaignTables) {
                ((IBillContract.View) mContentView).getMarKetingEvent(marketingCampaignTables);
            }

            // Errors are ignored here, so on failure the view receives no list and no message.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 生成单号  商家号+设备号+年月日时分秒+流水号
     */
    private String generateSaleCode() {
        //商户号
        String orgId = CodeUtil.makeUpZero(String.valueOf(UserManager.getInstance().getUserInfo().getOrgID()), 4);
        //设备号
        String machineCode = UserManager.getInstance().getDeviceCode();
        //流水号
        String orderCode = UserManager.getInstance().getSaleCode();
        //年月日时分秒
        String time = TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMddHHmmss");
        // millis2String gives 14 characters in yyyyMMddHHmmss form. Dropping the first two leaves
        // 12, yyMMddHHmmss.
        time = time.substring(2);
        //生成单号
        String saleCode = orgId + machineCode + time + orderCode;
        // The parts are joined in this order: the org id run through makeUpZero with width 4, the
        // device code, the 12-character time, and the value from getSaleCode.
        return saleCode;
    }
    /**
     * 打印小票
     */
    private void printTicket() {
        // Printing starts only after the device connects. The order printed is the newest one the
        // model returns, not one passed in from the save.
        openPrintDevice(new OnDeviceListener() {
            @Override
            public <T extends IBaseDevice> void connectSuccess(T device) {
                IBillContract.Model model= (IBillContract.Model) mContentModel;
                model.getNewOrderTable().subscribe(new Observer<OrderTable>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(OrderTable orderTable) {
                        if (orderTable != null) {
                            //获取第一个支付方式
                            List<OrderPayTable> payList = orderTable.getOrderPayTableList();
                            // Only the first payment entry is used for pay way, amount and change,
                            // so the list must hold at least one entry.
                            OrderPayTable orderPayTable = payList.get(0);

                            PrintTicketTemplate template = new PrintTicketTemplate();
                            //设置小票模板数据
                            template.setShopName(orderTable.getShopTable().getName());

                            if (orderTable.getMemberTable() != null) {
                                template.setMember(orderTable.getMemberTable().getName());
                            }
                            template.setRemark(orderTable.getRemark());
                            // The printed order total adds the discount back onto the amount paid.
                            // For example, paid 90 with discount 10 prints 100 before formatting.
                            template.setOrderTotalMoney(DecimalMathUtils.format2Show(DecimalMathUtils.add(orderTable.getPayPrice(), orderTable.getDiscountPrice())));
                            //商品
                            List<OrderItemTable> items = orderTable.getOrderItemTableList();

                            template.setProductInfoList(getProductInfos(items));
                            //商品优惠
                            if (orderTable.getProductDiscount() > 0) {
                                template.setProductDiscount("" + DecimalMathUtils.format2Show(orderTable.getProductDiscount()));
                            }
                            //会员折扣
                            if (orderTable.getMemberDiscount() > 0){
                                template.setMemberDiscount("" + DecimalMathUtils.format2Show(orderTable.getMemberDiscount()));
                            }
                            //订单优惠
                            if (orderTable.getOrderDiscount() > 0) {
                                template.setOrderDiscountMoney("" + DecimalMathUtils.format2Show(orderTable.getOrderDiscount()));
                            }
                            //抹零
                            if (orderTable.getErasingPrice() > 0)
                                template.setErasingPrice("" + DecimalMathUtils.format2Show(orderTable.getErasingPrice()));
                            //优惠活动
                            if (orderTable.getPromotionDiscount() > 0) {
                                template.setPromotionDiscount("" + DecimalMathUtils.format2Show(orderTable.getPromotionDiscount()));
                            }
                            // The real-pay line is the order's pay price. The pay-money line below
                            // is the first payment entry's own amount.
                            template.setRealPayMoney("" + DecimalMathUtils.format2Show(orderTable.getPayPrice()));
                            template.setPayWay(orderPayTable.getPaymentTypeTable().getName());
                            template.setPayMoney("" + DecimalMathUtils.format2Show(orderPayTable.getPayPrice()));
                            //支付方式名称
                            String paymentTypeName = MyTextUtils.getString(orderTable.getOrderPayTableList().get(0).getPaymentTypeTable().getName(), "");
                            //找零
                            if (orderPayTable.getSmallChange() > 0) {
                                template.setSmallChange("" + DecimalMathUtils.format2Show(orderPayTable.getSmallChange()));
                            } else {
                                // For a "储值卡" payment with no change, the printed balance is
                                // memberInfo.balance minus the pay price, and the points are the
                                // pay amount cut to an integer. For example, balance 200 and pay
                                // 45.6 print 154.4 and 45.
                                if (paymentTypeName.equals("储值卡")) {
                                    //会员余额
                                    template.setMemberBalance("" + DecimalMathUtils.format2Show(DecimalMathUtils.sub(memberInfo.balance, orderTable.getPayPrice())));
                                    //会员积分
                                    template.setPoints("" + (int) orderPayTable.getPayPrice());
                                }
                            }
                            template.setOrderCode(orderTable.getCode());
                            template.setDateTime(DateConventUtil.dateToStrLong(orderTable.getCreateTime()));

                            //页脚
                            SPUtils sp = SPUtils.getInstance("dranevio");
                            // The footer text comes from the "dranevio" preferences under
                            // "printContent", with "" when the key is not set.
                            template.setBottomContent(sp.getString("printContent", ""));
                            // Prints getPrintCount copies: 0 prints none and 2 prints the same
                            // template twice. The ticket type is resolved from the stored type
                            // code on each copy.
                            for (int count = 0; count < deviceConfigure.getPrintCount(); count++)
                                printDevice.printTicketData(deviceConfigure.getLastConnectType(),
                                        template,
                                        EnumHelper.getTypeWithCode(PrintTicketType.class, deviceConfigure.getTypeCode()),
                                        null);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.showMessage("打印小票失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }

            // Connection errors become a message built from the error type's description, using
            // the application context.
            @Override
            public void anyError(DeviceErrorType errorType) {
                showMessage(Utils.getApp().getApplicationContext(),
                        EnumHelper.getDescriptionWithCode(DeviceErrorType.class, errorType.getCode()));

            }

            @Override
            public void readData(byte[] data) {

            }
        });
    }
    /**
     * 打印标签
     */
    private void printLabel() {
        // After the label printer connects, loads the newest order and prints labels for each of
        // its items.
        openPrintLabelDevice(new OnDeviceListener() {
            @Override
            public <T extends IBaseDevice> void connectSuccess(T device) {
                IBillContract.Model model = (IBillContract.Model) mContentModel;
                model.getNewOrderTable().subscribe(new Observer<OrderTable>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(OrderTable orderTable) {
                        if (orderTable != null) {
                            List<OrderItemTable> orderItemTableList = orderTable.getOrderItemTableList();
                            // Each item gets getPrintCount labels. For example, 3 items with a
                            // count of 2 give 6 labels.
                            for (int k = 0; k < orderItemTableList.size(); k++) {
                                OrderItemTable orderItemTable = orderItemTableList.get(k);
                                ProductTable productTable = orderItemTable.getProductTable();
                                String shopName = orderTable.getShopTable().getName();
                                String name = productTable.getName();
                                // The label price is the item's new price formatted to 2 decimal
                                // places, not the product's list price.
                                double price = DecimalMathUtils.format(orderItemTable.getNewPrice(), 2);
                                for (int count = 0; count < deviceLabelConfigure.getPrintCount(); count++) {
                                    printLabelDevice.printLabelData(deviceLabelConfigure.getLastConnectType(),
                                            EnumHelper.getTypeWithCode(PrintTicketType.class, deviceLabelConfigure.getTypeCode()),
                                            shopName,
                                            name,
                                            price);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only failures loading the order reach here; connection problems go to
                        // anyError instead.
                        ToastHelper.showMessage("打印标签失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }

            @Override
            public void anyError(DeviceErrorType errorType) {
                showMessage(Utils.getApp().getApplicationContext(),
                        EnumHelper.getDescriptionWithCode(DeviceErrorType.class, errorType.getCode()));

            }

            @Override
            public void readData(byte[] data) {

            }
        });
    }
    /**
     * Builds one receipt line for each order item, in list order.
     */
    private List<PrintTicketTemplate.ProductInfo> getProductInfos(List<OrderItemTable> items) {
        List<PrintTicketTemplate.ProductInfo> productInfos = new ArrayList<>();
        for (OrderItemTable item : items) {
            PrintTicketTemplate.ProductInfo info = new PrintTicketTemplate.ProductInfo();
            info.setProductName(item.getProductTable().getName());
            // A discount is shown on a line only when it is above zero.
            if (item.getDiscountPrice() > 0)
                info.setDiscount("" + DecimalMathUtils.format2Show(item.getDiscountPrice()));
            // Pricing method 1 shows the amount through DecimalMathUtils.format, so fractions
            // stay. Any other method casts it to int, so 2.0 shows as "2" plus the unit name.
            if (item.getProductTable().getPricingMethod() == 1)
                info.setNumber(DecimalMathUtils.format(item.getAmount()) + item.getProductTable().getUnitTable().getName());
            else
                info.setNumber((int) item.getAmount() + item.getProductTable().getUnitTable().getName());
            // The line total adds the item's discount back to its paid price. For example, 18 paid
            // plus 2 discount gives 20.
            info.setTotalPrice("" + DecimalMathUtils.format2Show(DecimalMathUtils.add(item.getPayPrice(), item.getDiscountPrice())));
            // The unit price comes from the product table, not from the order item.
            info.setPrice("" + DecimalMathUtils.format2Show(item.getProductTable().getPrice()));
            productInfos.add(info);
        }
        return productInfos;
    }
    /**
     * Event bus registration comes before the first load so that onRefreshPaymentTypes can receive
     * refresh events.
     */
    @Override
    public void initData() {
        autoRegisterAndDestroyEventBus();
        getPaymentTypes();
    }

    /**
     * Runs on the main thread and simply reloads the payment types.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshPaymentTypes(RefreshPaymentTypes event) {
        getPaymentTypes();
    }

    /**
     * Called only from the constructor. Calling it again would replace the timer that pay and
     * scanPay start.
     */
    public  void countDown(){
        // Lock window of 3000 ms with 1000 ms ticks. Ticks do nothing; onFinish sets isSubmit back
        // to true only when no payment is still running.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                if (!isPaying) {
                    isSubmit = true;
                }
            }
        };
    }

    /**
     * Unlocks right away, whatever the timer is doing. For example, a payment that finishes in 1 s
     * is unlocked at 1 s by this method. One that runs 5 s stays locked when the timer ends at 3 s
     * and unlocks here at 5 s.
     */
    private void endSubmit() {
        isPaying = false;
        isSubmit = true;
    }

}

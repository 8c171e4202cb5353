/*
 * Handles member top-up. obtainPaymentList loads the payment methods the view may offer, and
 * recharge submits a Recharge; on a 200 result it tells the view and prints a receipt. Printing
 * goes through openPrintDevice, which obtains the print device once, reads the cached printer
 * configuration into deviceConfigure and opens the connection, and the receipt is built only in
 * the connectSuccess callback. initData calls autoRegisterAndDestroyEventBus, and
 * onRefreshPaymentTypes, an EventBus subscriber on the main thread, reloads the payment list when
 * a RefreshPaymentTypes event arrives. onDestroy closes the printer if one was obtained.
 */
package com.zenrilix.module.member.presenter;

import com.dv.baselibrary.DecimalMathUtils;
import com.dv.baselibrary.Utils;
import com.dv.uilibrary.helper.ToastHelper;
import com.dv.uilibrary.other.BaseObserver;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.other.PayBaseHttpObserver;
import com.dv.uilibrary.top.BasePresenter;
import com.zenrilix.bean.CacheDeviceConfigure;
import com.zenrilix.bean.PaymentResponse;
import com.zenrilix.bean.Recharge;
import com.zenrilix.bean.RechargeResponse;
import com.zenrilix.event.RefreshPaymentTypes;
import com.zenrilix.helper.CacheDeviceHelper;
import com.zenrilix.helper.EnumHelper;
import com.zenrilix.module.member.contract.IMemberRechargeContract;
import com.zenrilix.module.member.model.MemberRechargeModel;
import com.dranevio.devicelibrary.DeviceManager;
import com.dranevio.devicelibrary.base.IBaseDevice;
import com.dranevio.devicelibrary.listener.OnDeviceListener;
import com.dranevio.devicelibrary.service.IPrintDevice;
import com.dranevio.devicelibrary.template.PrintRechargeTemplate;
import com.dranevio.devicelibrary.type.DeviceErrorType;
import com.dranevio.devicelibrary.type.PrintTicketType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberRechargePresenter extends BasePresenter<IMemberRechargeContract.View, IMemberRechargeContract.Model>
        implements IMemberRechargeContract.Presenter {

    /**
     * Obtained from DeviceManager on the first print attempt and reused after that; closed in
     * onDestroy.
     */
    private IPrintDevice printDevice;
    private String shopName;
    /**
     * Re-read from the cache on every open, so connectSuccess prints with the settings current at
     * that moment.
     */
    private CacheDeviceConfigure deviceConfigure;

    public MemberRechargePresenter(IMemberRechargeContract.View iView) {
        super(iView);
    }

    @Override
    public IMemberRechargeContract.Model createContentModel() {
        return new MemberRechargeModel();
    }

    @Override
    public void initData() {
        autoRegisterAndDestroyEventBus();
    }

    @Override
    public void recharge(Recharge recharge) {
        // This observer dismisses the dialog on error and on every non-200 code; the 200 path does
        // not dismiss it in this method.
        showLoadingDialogWithDefaultMessage();
        mContentModel.recharge(recharge)
                .subscribe(new PayBaseHttpObserver<RechargeResponse>() {
                    @Override
                    public void resule(BaseResponseInfo<RechargeResponse> rechargeResponseBaseResponseInfo) {
                        // The receipt is printed after the view is told of success, using the same
                        // RechargeResponse.
                        if (rechargeResponseBaseResponseInfo.getCode() == 200) {
                            RechargeResponse rechargeResponse = rechargeResponseBaseResponseInfo.getData();
                            mContentView.rechargeSuccess(rechargeResponse);
                            //打印小票
                            printTicket(rechargeResponse);
                        } else if (rechargeResponseBaseResponseInfo.getCode() == 500) {
                            // A 500 whose message contains the scan-pay timeout text, or equals
                            // the payment-timeout text, goes to transactionTimeout with its code
                            // and message. Any other 500 is only shown as a message.
                            if (((rechargeResponseBaseResponseInfo.getMsg().contains("扫码付请求超时")) || (rechargeResponseBaseResponseInfo.getMsg().equals("支付超时")))) {
                                mContentView.transactionTimeout(rechargeResponseBaseResponseInfo.getCode(), rechargeResponseBaseResponseInfo.getMsg());
                            } else {
                                mContentView.showMessage(rechargeResponseBaseResponseInfo.getMsg());
                            }
                            dismissLoadingDialog();
                        } else {
                            dismissLoadingDialog();
                            mContentView.showMessage(rechargeResponseBaseResponseInfo.getMsg());
                        }

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        dismissLoadingDialog();
                        mContentView.showMessage(errorMsg);
                    }
                });
    }

    @Override
    public void obtainPaymentList() {
        showLoadingDialogWithDefaultMessage();
        mContentModel.obtainPayment()
                .subscribe(new BaseObserver<PaymentResponse>() {

                    @Override
                    public void onSuccess(PaymentResponse paymentResponse) {
                        dismissLoadingDialog();
                        if (200 == paymentResponse.code) {
                            List<PaymentResponse.RowsBean> rows = paymentResponse.rows;
                            List<PaymentResponse.RowsBean> multiples = new ArrayList<PaymentResponse.RowsBean>();
                            for (PaymentResponse.RowsBean rowsBean :
                                    rows) {
                                // Only enabled methods (status not 0) are kept, and the
                                // stored-value card method is excluded by name. e.g. cash with
                                // status 1, stored-value card with status 1 and card with status 0
                                // leave only cash.
                                if (rowsBean.status != 0) {
                                    if (!rowsBean.name.equals("储值卡")) {
                                        multiples.add(rowsBean);
                                    }
                                }
                            }
                            mContentView.obtainPaymentList(multiples);
                        } else {
                            mContentView.showMessage(paymentResponse.msg);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        dismissLoadingDialog();
                        mContentView.showMessage(errorMsg);
                    }

                });

    }

    private void openPrintDevice(OnDeviceListener onDeviceListener) {
        if (printDevice == null) {
            printDevice = DeviceManager.getPrintDevice();
        }
        deviceConfigure = CacheDeviceHelper.getPrintDeviceInfo();
        // With no saved connection type no device is opened and a toast reports that no printer is
        // set. The listener is not called, so no receipt is printed.
        if (deviceConfigure.getLastConnectType() == null) {
            ToastHelper.showMessage("未设置打印设备");
            return;
        }
        printDevice.openDevice(deviceConfigure.getLastConnectType(), deviceConfigure.getLastConnectDevice(), onDeviceListener);
    }


    private void printTicket(RechargeResponse data) {
        openPrintDevice(new OnDeviceListener() {
            @Override
            public <T extends IBaseDevice> void connectSuccess(T t) {
                PrintRechargeTemplate template = new PrintRechargeTemplate();
                template.setShopName(data.getShopName());
                template.setMemberName(data.getName());
                template.setMemberPhone(data.getPhone());
                template.setRechargeMoney(data.getRechargePrice());
                template.setBalance(data.getBalance());
                template.setOrderCode(data.getCode());
                // The gift line is added only when the gift price parses to a positive amount.
                // e.g. "5.00" prints a gift of 5.00, "0.00" prints none, and a non-numeric value
                // throws NumberFormatException.
                if (DecimalMathUtils.sub(Double.parseDouble(data.getGiftPrice()), 0) > 0) {
                    template.setGiveMoney(data.getGiftPrice());
                }
                // The ticket type comes from the cached configuration's type code, mapped to a
                // PrintTicketType.
                printDevice.printRechargeData(deviceConfigure.getLastConnectType(),
                        template, EnumHelper.getTypeWithCode(PrintTicketType.class, deviceConfigure.getTypeCode()));
            }

            @Override
            public void anyError(DeviceErrorType errorType) {
                // Device errors are shown as the description mapped from the error type's code.
                showMessage(Utils.getApp().getApplicationContext(), EnumHelper.getDescriptionWithCode(DeviceErrorType.class, errorType.getCode()));
            }

            @Override
            public void readData(byte[] bytes) {

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null until the first print attempt, in which case there is nothing to close.
        if (printDevice != null) {
            printDevice.closeDevice();
        }
    }

    /**
     * 支付方式设置变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshPaymentTypes(RefreshPaymentTypes paymentTypes) {
        // A change to payment-method settings reloads the list, which shows the loading dialog
        // again.
        obtainPaymentList();
    }
}

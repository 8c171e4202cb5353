/*
 * Declares the model-view-presenter contract for a checkout screen that takes payment for an
 * order. Model returns RxJava Observables for lookups and payment calls: payment types, shop
 * marketing campaigns, the pending order table, member pay and scan pay, two order-status queries,
 * member lookups, and saving a sale order. Presenter offers void operations for these, plus
 * opening and closing a printer device and setting the member. View declares the callbacks through
 * which results and failures come back.
 */
package com.zenrilix.module.cash_register.contract;

import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.IBaseModel;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;
import com.zenrilix.bean.CalculateResultInfo;
import com.zenrilix.bean.HFOrderQueryBean;
import com.zenrilix.bean.MemberCenter;
import com.zenrilix.bean.MemberInfo;
import com.zenrilix.bean.MemberPayDTO;
import com.zenrilix.bean.PayResuleBean;
import com.zenrilix.bean.ScanDTO;
import com.zenrilix.bean.ShopCar;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.OrderTable;
import com.dranevio.databasemodule.bean.PaymentTypeTable;
import com.dranevio.devicelibrary.listener.OnDeviceListener;

import io.reactivex.Observable;

import java.util.List;

/**
 * Description:收银页契约类
 *
 */
public interface IBillContract {

    /**
     * Every method returns an Observable for the caller to subscribe to. Remote-style calls wrap
     * their payload in BaseResponseInfo. Reads of database-module tables (PaymentTypeTable,
     * MarketingCampaignTable, OrderTable) emit the tables directly. The payment calls take
     * prepared DTOs: MemberPayDTO for pay and ScanDTO for scanPay.
     */
    interface Model extends IBaseModel {
        /**
         * 查询支付方式
         *
         * @return
         */
        Observable<List<PaymentTypeTable>> getPaymentTypes();

        /**
         * 获得店铺营销活动
         *
         * @param shopId
         * @return
         */
        Observable<List<MarketingCampaignTable>> getMarKetingEvent(long shopId);

        /**
         * 获得待结算表
         *
         * @return
         */
        Observable<OrderTable> getNewOrderTable();

        /**
         * 收银结账
         *
         * @return
         */
        Observable<BaseResponseInfo<Object>> pay(MemberPayDTO payDTO);

        /**
         * 扫码支付
         *
         * @return
         */
        Observable<BaseResponseInfo<PayResuleBean>> scanPay(ScanDTO scanDto);

        /**
         * 查询收钱吧订单支付结果
         *
         * @return
         */
        Observable<BaseResponseInfo<Object>> queryOrderSQB(String no);

        /**
         * 查询汇付订单支付结果
         *
         * @param posNo
         * @return
         */
        Observable<BaseResponseInfo<HFOrderQueryBean>> queryOrderHF(String posNo);

        /**
         * 获取会员详细信息
         *
         * @param memberCode
         * @return
         */
        Observable<BaseResponseInfo<MemberCenter>> getMemberData(String memberCode);

        /**
         * 查询会员余额
         */
        Observable<BaseResponseInfo<MemberInfo>> getMemberBalanceInfo(long memberId);

        /**
         * 获取会员信息接口
         *
         * @param memberCode
         * @return
         */
        Observable<BaseResponseInfo<MemberCenter>> getMemberCenterData(String memberCode);

        /**
         * 生成销售单入待结算表中
         *
         * @param memberId
         * @param memberCardId
         * @param memberCardBalance
         * @param discountMoney
         * @param payMoney
         * @param remark
         * @param shopCars
         * @param orderNo
         */
        Observable<Boolean> saveSaleOrderInfoInDB(Long memberId, long memberCardId, int memberPriceType,
                                                  CalculateResultInfo calculateResultInfo, double memberCardBalance, double discountMoney, double payMoney, String remark, List<ShopCar> shopCars, String orderNo);
    }

    /**
     * All methods return void, so callers get no result from them directly; the View interface
     * declares the result callbacks. pay and scanPay carry the same order fields as
     * saveSaleOrderInfoInDB except orderNo. scanPay also receives the ScanDTO, while pay takes no
     * MemberPayDTO.
     */
    interface Presenter extends IBasePresenter {

        /**
         * 获取支付方式
         */
        void getPaymentTypes();

        /**
         * 获取营销活动
         */
        void getMarKetingEvent();

        /**
         * 连接打印机
         *
         * @param onDeviceListener
         */
        void openPrintDevice(OnDeviceListener onDeviceListener);

        /**
         * 关闭打印机
         */
        void closePrintDevice();

        /**
         * 结算支付
         *
         * @param memberId
         * @param memberCardId
         * @param calculateResultInfo
         * @param memberCardBalance
         * @param discountMoney
         * @param payMoney
         * @param remark
         * @param shopCars
         */
        void pay(Long memberId, long memberCardId, int memberPriceType,
                 CalculateResultInfo calculateResultInfo, double memberCardBalance, double discountMoney, double payMoney, String remark, List<ShopCar> shopCars);

        /**
         * 扫码支付
         * @param memberId
         * @param memberCardId
         * @param memberPriceType
         * @param calculateResultInfo
         * @param memberCardBalance
         * @param discountMoney
         * @param payMoney
         * @param remark
         * @param shopCars
         */
        void scanPay(ScanDTO scanDto, Long memberId, long memberCardId, int memberPriceType,
                 CalculateResultInfo calculateResultInfo, double memberCardBalance, double discountMoney, double payMoney, String remark, List<ShopCar> shopCars);


        /**
         * 获取会员信息
         *
         * @param memberCode
         */
        void getMemberData(String memberCode);

        /**
         * 获取会员余额信息
         */
        void getMemberBalanceInfo(long memberId);

        /**
         * 获取会员接口
         *
         * @param memberCode
         */
        void getMemberCenterData(String memberCode);

        /**
         * @param memberId
         * @param memberCardId
         * @param memberCardBalance
         * @param discountMoney
         * @param payMoney
         * @param remark
         * @param shopCars
         * @param orderNo
         */
        void saveSaleOrderInfoInDB(Long memberId, long memberCardId, int memberPriceType,
                                   CalculateResultInfo calculateResultInfo, double memberCardBalance, double discountMoney, double payMoney, String remark, List<ShopCar> shopCars, String orderNo);

        /**
         * Takes a MemberInfo directly, the same type View.getMemberInfo and getMemberBalanceInfo
         * receive; no Model method here accepts a MemberInfo.
         */
        void setMember(MemberInfo memberInfo);
    }

    /**
     * Callback names repeat the Presenter request names, but they take result data instead of
     * request parameters.
     */
    interface View extends IBaseView {

        /**
         * Receives the same list type that Model.getPaymentTypes emits.
         */
        void getPaymentTypes(List<PaymentTypeTable> paymentTypeList);

        /**
         * Receives campaign rows of the type Model.getMarKetingEvent emits for a shopId, although
         * Presenter.getMarKetingEvent itself takes no shop id.
         */
        void getMarKetingEvent(List<MarketingCampaignTable> marketingEventList);

        /**
         * Takes no argument, so neither the BaseResponseInfo from Model.pay nor the PayResuleBean
         * from scanPay reaches the view through this callback.
         */
        void paySuccess();

        /**
         * 交易超时
         */
        void transactionTimeout(int code, String msg);

        /**
         * Carries only a message, unlike transactionTimeout, which also passes a numeric code.
         */
        void payFail(String errMsg);

        /**
         * Receives a MemberInfo, whereas Model.getMemberData and getMemberCenterData emit
         * MemberCenter responses.
         */
        void getMemberInfo(MemberInfo memberInfo);

        /**
         * Receives a bare MemberCenter, the payload type inside the BaseResponseInfo that both
         * member lookups in Model emit.
         */
        void getMemberData(MemberCenter memberCenter);

        /**
         * The boolean is passed on both the success path and the failure path
         * (getMemberBalanceInfoFail); its meaning is not defined in this contract.
         */
        void getMemberBalanceInfo(MemberInfo memberInfo, boolean result);

        /**
         * Gets no member object, only the same boolean flag as the success callback.
         */
        void getMemberBalanceInfoFail(boolean result);

    }

}

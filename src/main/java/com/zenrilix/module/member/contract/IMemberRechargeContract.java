/*
 * Declares the recharge roles: the Model sends a Recharge and fetches payment types as
 * Observables. The View receives the RechargeResponse, the payment rows, or a timeout with an int
 * code and a message.
 */
package com.zenrilix.module.member.contract;

import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.IBaseModel;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;
import com.zenrilix.bean.PaymentResponse;
import com.zenrilix.bean.Recharge;
import com.zenrilix.bean.RechargeResponse;

import io.reactivex.Observable;

import java.util.List;

public interface IMemberRechargeContract {
    interface Presenter extends IBasePresenter {

        void recharge(Recharge recharge);

        void obtainPaymentList();
    }

    interface Model extends IBaseModel {

        Observable<BaseResponseInfo<RechargeResponse>> recharge(Recharge recharge);

        /**
         * Returns PaymentResponse itself rather than a BaseResponseInfo wrapper, and takes no
         * arguments.
         */
        Observable<PaymentResponse> obtainPayment();
    }

    interface View extends IBaseView {
        void rechargeSuccess(RechargeResponse recharge);

        void obtainPaymentList(List<PaymentResponse.RowsBean> paymentList);

        void transactionTimeout(int code, String message);
    }
}

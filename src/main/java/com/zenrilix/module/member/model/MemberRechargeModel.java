/*
 * Sends a member recharge and loads the payment type list, each with the current user token. Both
 * requests subscribe on the io scheduler and deliver on the Android main thread.
 */
package com.zenrilix.module.member.model;

import com.dv.networklibrary.NetWorkManager;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.zenrilix.Api;
import com.zenrilix.bean.PaymentResponse;
import com.zenrilix.bean.Recharge;
import com.zenrilix.bean.RechargeResponse;
import com.zenrilix.module.member.contract.IMemberRechargeContract;
import com.zenrilix.utils.UserManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MemberRechargeModel implements IMemberRechargeContract.Model {
    @Override
    public Observable<BaseResponseInfo<RechargeResponse>> recharge(Recharge recharge) {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .recharge(UserManager.getInstance().getToken(), recharge)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PaymentResponse> obtainPayment() {
        // The 1 and 9999 are fixed literals, not taken from any caller.
        // RechargeRecordModel.obtainPayment passes the same pair, so both models send an identical
        // request for a given token.
        return NetWorkManager.getInstance().getApiService(Api.class)
                .getPaymentTypes(UserManager.getInstance().getToken(), 1, 9999)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

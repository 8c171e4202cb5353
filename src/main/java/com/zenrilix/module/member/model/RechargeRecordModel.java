/*
 * Loads a filtered page of member deal records and the payment type list, each with the current
 * token. Both requests subscribe on the io scheduler and emit on the Android main thread.
 */
package com.zenrilix.module.member.model;

import com.dv.networklibrary.NetWorkManager;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.zenrilix.Api;
import com.zenrilix.bean.MemberDealList;
import com.zenrilix.bean.PaymentResponse;
import com.zenrilix.module.member.contract.IRechargeRecordContract;
import com.zenrilix.utils.UserManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RechargeRecordModel implements IRechargeRecordContract.Model {
    @Override
    public Observable<BaseResponseInfo<MemberDealList>> obtainMemberDealList(int current, int size, String key, String type,
                                                                             String tradeSerial, String memberNo, String phone, String invoiceNum) {
        // Forwards all eight arguments unchanged after the token. The six trailing Strings (key,
        // type, tradeSerial, memberNo, phone, invoiceNum) must stay in the order of the Api
        // signature, since a swap between them still compiles.
        return NetWorkManager.getInstance().getApiService(Api.class)
                .obtainMemberDealList(UserManager.getInstance().getToken(), current, size, key, type, tradeSerial,
                        memberNo, phone, invoiceNum)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PaymentResponse> obtainPayment() {
        // Uses the same fixed 1 and 9999 as MemberRechargeModel.obtainPayment, so the two lists
        // stay identical for the same token.
        return NetWorkManager.getInstance().getApiService(Api.class)
                .getPaymentTypes(UserManager.getInstance().getToken(), 1, 9999)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

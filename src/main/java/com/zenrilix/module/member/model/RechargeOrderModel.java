/*
 * Loads one recharge order's MemberOrderDeal in one of two ways: by id, or by outTradeNo with
 * remark and sellerRemark. Both requests carry the current token, subscribe on the io scheduler
 * and emit on the Android main thread.
 */
package com.zenrilix.module.member.model;

import com.dv.networklibrary.NetWorkManager;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.zenrilix.Api;
import com.zenrilix.bean.MemberOrderDeal;
import com.zenrilix.module.member.contract.IRechargeOrderContract;
import com.zenrilix.utils.UserManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RechargeOrderModel implements IRechargeOrderContract.Model {
    @Override
    public Observable<BaseResponseInfo<MemberOrderDeal>> obtainOrderDealData(String id) {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .obtainMemberOrderDeal(UserManager.getInstance().getToken(), id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<BaseResponseInfo<MemberOrderDeal>> queryOrderDeail(
            String outTradeNo,String remark,String sellerRemark) {
        // The three Strings go to the Api after the token, in the order they arrive. Callers must
        // keep outTradeNo, remark and sellerRemark in that order, because a swap between Strings
        // still compiles.
        return NetWorkManager.getInstance().getApiService(Api.class)
                .queryOrderDeail(UserManager.getInstance().getToken(), outTradeNo, remark,sellerRemark)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

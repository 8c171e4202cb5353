/*
 * Sends a member exchange request: the ExchangeDTO goes to the Api exchange call with the current
 * user token. The work is subscribed on the io scheduler, and the BaseResponseInfo of MemberRedeem
 * comes back on the Android main thread.
 */
package com.zenrilix.module.member.model;

import com.dv.networklibrary.NetWorkManager;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.zenrilix.Api;
import com.zenrilix.bean.ExchangeDTO;
import com.zenrilix.bean.MemberRedeem;
import com.zenrilix.module.member.contract.IMemberRedeemContract;
import com.zenrilix.utils.UserManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MemberRedeemModel implements IMemberRedeemContract.Model {
    @Override
    public Observable<BaseResponseInfo<MemberRedeem>> exchange(ExchangeDTO bean) {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .exchange(UserManager.getInstance().getToken(),bean)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

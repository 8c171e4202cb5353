/*
 * Fetches one member's center data by id with the current user token. The work subscribes on the
 * RxJava io scheduler, and the BaseResponseInfo is delivered on the Android main thread so View
 * code can use it directly.
 */
package com.zenrilix.module.member.model;

import com.dv.networklibrary.NetWorkManager;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.zenrilix.Api;
import com.zenrilix.bean.MemberCenter;
import com.zenrilix.module.member.contract.IMemberCenterContract;
import com.zenrilix.utils.UserManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MemberCenterMode implements IMemberCenterContract.Model {
    @Override
    public Observable<BaseResponseInfo<MemberCenter>> getMemberCenterData(String id) {
        // The token is read when this method runs, so an Observable built before a token change
        // still carries the old token.
        return NetWorkManager.getInstance().getApiService(Api.class)
                .getMemberCenterData(UserManager.getInstance().getToken(),id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

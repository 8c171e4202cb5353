/*
 * Serves the member list screen with three requests that carry the token: member categories, a
 * paged and sorted member list, and one member's data. Each request is built from the Api service,
 * subscribes on the io scheduler and emits on the Android main thread.
 */
package com.zenrilix.module.member.model;

import com.dv.networklibrary.NetWorkManager;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.zenrilix.Api;
import com.zenrilix.bean.MemberCategoryResponse;
import com.zenrilix.bean.MemberCenter;
import com.zenrilix.bean.MemberInfoList;
import com.zenrilix.module.member.contract.IMemberManagerContract;
import com.zenrilix.utils.UserManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MemberManagerModel implements IMemberManagerContract.Model {
    @Override
    public Observable<BaseResponseInfo<List<MemberCategoryResponse>>>getMemberCategory() {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .getMemberCategory(UserManager.getInstance().getToken())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<MemberInfoList> getMemberInfoList(String size, String key, String memberLevel
            , String orderField, String orderType, String current) {
        // The Api call takes its arguments in a different order from this method: token,
        // orderType, key, current, size, memberLevel, orderField. Because all of them are Strings,
        // a swapped pair still compiles, so any change here must be checked against the Api
        // signature.
        return NetWorkManager.getInstance().getApiService(Api.class)
                .getMemberInfoList(UserManager.getInstance().getToken(), orderType, key,
                        current, size, memberLevel, orderField)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<BaseResponseInfo<MemberCenter>> getMemberData(String memberId) {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .getMemberData(UserManager.getInstance().getToken(), memberId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

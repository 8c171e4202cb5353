/*
 * Builds the network requests for creating and editing members. Each method gets the Api service
 * from NetWorkManager and passes the current user token first. It returns an Observable that
 * subscribes on the RxJava io scheduler and delivers on the Android main thread. The token is read
 * when the method is called, not when the Observable is subscribed.
 */
package com.zenrilix.module.member.model;

import com.dv.networklibrary.NetWorkManager;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.zenrilix.Api;
import com.zenrilix.bean.CreateMember;
import com.zenrilix.bean.SelectBeen;
import com.zenrilix.module.member.contract.ICreateMemberContract;
import com.zenrilix.utils.UserManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CreateMemberModel implements ICreateMemberContract.Model {
    @Override
    public Observable<BaseResponseInfo<List<SelectBeen>>> getMemberLevelData() {
        // Passes null as the second memberSelect argument, so a caller of this method cannot
        // narrow the level request.
        return NetWorkManager.getInstance().getApiService(Api.class)
                .memberSelect(UserManager.getInstance().getToken(), null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponseInfo<Object>> commit(CreateMember member) {
        // Create and update send the same CreateMember type to different Api methods, so the
        // caller decides which one applies by the method it calls.
        return NetWorkManager.getInstance().getApiService(Api.class)
                .createMember(UserManager.getInstance().getToken(), member)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponseInfo<Object>> update(CreateMember member) {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .updateMember(UserManager.getInstance().getToken(), member)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

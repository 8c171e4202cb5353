/*
 * Adds a member level by sending a MemberCategory, taken from the user module's bean package, to
 * the Api addMemberLevel call with the current token. It returns an Observable that subscribes on
 * the io scheduler and emits on the Android main thread.
 */
package com.zenrilix.module.member.model;

import com.dv.networklibrary.NetWorkManager;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.zenrilix.Api;
import com.zenrilix.module.member.contract.INewMemberLevelContract;
import com.zenrilix.utils.UserManager;
import com.dranevio.usermodule.bean.MemberCategory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NewMemberLevelModel implements INewMemberLevelContract.Model {
    @Override
    public Observable<BaseResponseInfo<Object>> addMemberLevel(MemberCategory category) {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .addMemberLevel(UserManager.getInstance().getToken(), category)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

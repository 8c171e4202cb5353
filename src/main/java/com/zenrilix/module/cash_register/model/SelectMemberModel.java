/*
 * Remote-only data source for picking a member: each method calls the Api service with the
 * logged-in user's token, subscribes on the io scheduler and delivers on the Android main thread,
 * and nothing is stored locally.
 */
package com.zenrilix.module.cash_register.model;

import com.dv.networklibrary.NetWorkManager;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.zenrilix.Api;
import com.zenrilix.bean.MemberCategoryResponse;
import com.zenrilix.bean.MemberInfo;
import com.zenrilix.bean.MemberInfoResponse;
import com.zenrilix.module.cash_register.contract.ISelectMemberContract;
import com.zenrilix.utils.UserManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SelectMemberModel implements ISelectMemberContract.Model {
    @Override
    public Observable<BaseResponseInfo<List<MemberCategoryResponse>>> getMemberCategorys() {
        return NetWorkManager.getInstance().getApiService(Api.class).getMemberCategory(UserManager.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requests pages of 30 members; isDesc becomes the sort direction string "desc" or "asc",
     * which is sent along with the order field, the phone filter and the category name.
     */
    @Override
    public Observable<MemberInfoResponse> getMembers(int page, String phone, boolean isDesc, String order, String categoryName) {
        return NetWorkManager.getInstance().getApiService(Api.class).getMembers(UserManager.getInstance().getToken(), page, 30, phone, isDesc ? "desc" : "asc", order,categoryName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches one member's balance details by member id.
     */
    @Override
    public Observable<BaseResponseInfo<MemberInfo>> getMemberBalanceInfo(long memberID) {
        return NetWorkManager.getInstance().getApiService(Api.class).getMemberBalanceInfo(UserManager.getInstance().getToken(), memberID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}

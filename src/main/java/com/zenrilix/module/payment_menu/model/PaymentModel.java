/*
 * Backs the payment-method contract with thin wrappers over the network API. Each method obtains
 * the API service from the shared NetWorkManager and passes the current user's token from
 * UserManager as the first argument. Each returns the Observable with the request subscribed on
 * the io scheduler and results delivered on the Android main thread, so presenters can update
 * views directly in their callbacks. The token is read on every call, so a token change reaches
 * the next request.
 */
package com.zenrilix.module.payment_menu.model;

import com.dv.networklibrary.NetWorkManager;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.zenrilix.Api;
import com.zenrilix.bean.PaymentResponse;
import com.zenrilix.bean.UpdateSort;
import com.zenrilix.module.payment_menu.contract.IPaymentContract;
import com.zenrilix.utils.UserManager;
import com.dranevio.usermodule.bean.PaymentType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PaymentModel implements IPaymentContract.Model {
    @Override
    public Observable<PaymentResponse> getPaymentList(int pageNum, int pageSize, String key, String startTime, String endTime) {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .obtainPaymentList(UserManager.getInstance().getToken(), pageNum, pageSize, key, startTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponseInfo<PaymentResponse.RowsBean>> insertPayment(PaymentType data) {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .insertPayment(UserManager.getInstance().getToken(), data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponseInfo<Object>> updatePayment(PaymentType data) {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .updatePayment(UserManager.getInstance().getToken(), data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The id goes to the API as the given string, with no parsing or checks here.
     */
    @Override
    public Observable<BaseResponseInfo<Object>> deletePayment(String id) {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .deletePayment(UserManager.getInstance().getToken(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponseInfo<Object>> enableOrDisable(PaymentType data) {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .enableOrDisable(UserManager.getInstance().getToken(), data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponseInfo<Object>> updateSort(UpdateSort param) {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .updateSortByPayment(UserManager.getInstance().getToken(),param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

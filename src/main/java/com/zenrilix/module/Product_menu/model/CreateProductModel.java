/*
 * Implements the create-product model as thin wrappers over the Api service. Every method reads
 * the current token from UserManager when called, passes it as the first argument, subscribes on
 * the io scheduler and observes on the Android main thread. Callbacks attached to the result
 * therefore run on the UI thread, while the request itself runs in the background. Nothing is
 * cached, so each call returns a fresh request observable.
 */
package com.zenrilix.module.Product_menu.model;

import com.dv.networklibrary.NetWorkManager;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.zenrilix.Api;
import com.zenrilix.bean.CreateProduct;
import com.zenrilix.bean.Method;
import com.zenrilix.bean.Policy;
import com.zenrilix.bean.SelectBeen;
import com.zenrilix.module.Product_menu.contract.ICreateProductContract;
import com.zenrilix.utils.UserManager;
import com.dranevio.usermodule.bean.Product;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CreateProductModel implements ICreateProductContract.Model {

    @Override
    public Observable<BaseResponseInfo<CreateProduct>> commit(Product createProductInfo) {
        return NetWorkManager.getInstance()
                .getApiService(Api.class)
                .addProduct(UserManager.getInstance().getToken(), createProductInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponseInfo<List<Product>>> getCloudLibData(String name) {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .searchCloudLib(UserManager.getInstance().getToken(), name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponseInfo<List<SelectBeen>>> getUnitData() {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .unitSelect(UserManager.getInstance().getToken(), null, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponseInfo<List<SelectBeen>>> getCategoryData() {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .categorySelect(UserManager.getInstance().getToken(), null, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponseInfo<List<SelectBeen>>> getBrandData() {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .brandSelect(UserManager.getInstance().getToken(), null, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponseInfo<Policy>> getPolicyData() {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .getPolicyData(UserManager.getInstance().getToken(), "3")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponseInfo<Method>> getSaveProductSelect() {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .getSaveProductSelect(UserManager.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}

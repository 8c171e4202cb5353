/*
 * Builds the network requests behind the category screen. Each method takes the Api service from
 * the NetWorkManager singleton and passes the current UserManager token as the first argument. The
 * token is read at each call, so a token changed between calls is used by the next request. Every
 * returned observable subscribes on the io scheduler and delivers on the Android main thread, so
 * the presenter's observers can touch the view directly. The model keeps no state; paging, search
 * text and sort values all come from the caller.
 */
package com.zenrilix.module.product_category_menu.model;

import com.dv.networklibrary.NetWorkManager;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.zenrilix.Api;
import com.zenrilix.bean.ProductCategoryList;
import com.zenrilix.bean.UpdateSort;
import com.zenrilix.module.product_category_menu.contract.IProductCategoryContract;
import com.zenrilix.utils.UserManager;
import com.dranevio.usermodule.bean.ProductCategory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ProductCategoryModel implements IProductCategoryContract.Model {
    /**
     * isAsc, name and orderByColumn are passed through unchanged; the presenter leaves all three
     * null unless a search has set name.
     */
    @Override
    public Observable<ProductCategoryList> getProductCategoryList(int pageNum, int pageSize, String isAsc, String name, String orderByColumn) {
        return NetWorkManager.getInstance()
                .getApiService(Api.class)
                .obtainProductCategoryList(UserManager.getInstance().getToken(), pageNum, pageSize, isAsc, name, orderByColumn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The result carries no payload; the presenter only checks its code and message.
     */
    @Override
    public Observable<BaseResponseInfo<Object>> updateSort(UpdateSort updateSort) {
        return NetWorkManager.getInstance()
                .getApiService(Api.class)
                .updateSort(UserManager.getInstance().getToken(), updateSort)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The response payload is the created row, which the presenter writes to the local table and
     * hands to the view.
     */
    @Override
    public Observable<BaseResponseInfo<ProductCategoryList.RowsBean>> insertCategory(ProductCategory data) {
        return NetWorkManager.getInstance()
                .getApiService(Api.class)
                .insertCategory(UserManager.getInstance().getToken(), data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponseInfo<Object>> updateCategory(ProductCategory data) {
        return NetWorkManager.getInstance()
                .getApiService(Api.class)
                .updateCategory(UserManager.getInstance().getToken(), data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The id is sent as a string; on success the presenter parses the same string as a long to
     * delete the local row.
     */
    @Override
    public Observable<BaseResponseInfo<Object>> deleteCategory(String data) {
        return NetWorkManager.getInstance()
                .getApiService(Api.class)
                .deleteCategory(UserManager.getInstance().getToken(), data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

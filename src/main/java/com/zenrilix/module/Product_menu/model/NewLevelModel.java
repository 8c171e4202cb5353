/*
 * Implements the category-add model: commit sends the NewLevel with the token read from
 * UserManager at call time, runs the request on the io scheduler and delivers the untyped response
 * on the Android main thread, so results can touch views directly.
 */
package com.zenrilix.module.Product_menu.model;

import com.dv.networklibrary.NetWorkManager;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.zenrilix.Api;
import com.zenrilix.bean.NewLevel;
import com.zenrilix.module.Product_menu.contract.INewLevelContract;
import com.zenrilix.utils.UserManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NewLevelModel implements INewLevelContract.Model {

    @Override
    public Observable<BaseResponseInfo<Object>> commit(NewLevel addProductCategoryDto) {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .addProductCategory(UserManager.getInstance().getToken(), addProductCategoryDto)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

/*
 * Declares the contract for adding a product category: the presenter's commit takes a plain name,
 * the model's commit takes a NewLevel and returns an untyped response, and the view is told only
 * of success.
 */
package com.zenrilix.module.Product_menu.contract;

import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.IBaseModel;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;
import com.zenrilix.bean.NewLevel;

import io.reactivex.Observable;

public interface INewLevelContract {
    interface Model extends IBaseModel {
        Observable<BaseResponseInfo<Object>> commit(NewLevel addProductCategoryDto);
    }

    interface View extends IBaseView {
        void commitSuccess();
    }

    interface Presenter extends IBasePresenter {
        void commit(String name);
    }
}

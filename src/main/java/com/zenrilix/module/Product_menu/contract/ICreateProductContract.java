/*
 * Declares the model, view and presenter interfaces for the create-product screen. The model
 * returns RxJava observables of BaseResponseInfo for submitting a product, searching the cloud
 * library by name, and loading the unit, category and brand select lists, the policy data and the
 * save-product options. The view receives each result through a callback of the same name,
 * commitSuccess or imageAddress. The presenter starts each action, including uploadImage with a
 * File.
 */
package com.zenrilix.module.Product_menu.contract;

import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.IBaseModel;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;
import com.zenrilix.bean.CreateProduct;
import com.zenrilix.bean.Method;
import com.zenrilix.bean.Policy;
import com.zenrilix.bean.SelectBeen;
import com.dranevio.usermodule.bean.Product;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public interface ICreateProductContract {
    /**
     * Each method returns a response wrapper around the payload rather than the payload itself.
     */
    interface Model extends IBaseModel {
        Observable<BaseResponseInfo<CreateProduct>> commit(Product createProductInfo);

        Observable<BaseResponseInfo<List<Product>>> getCloudLibData(String name);
        Observable<BaseResponseInfo<List<SelectBeen>>> getUnitData();
        Observable<BaseResponseInfo<List<SelectBeen>>> getCategoryData();
        Observable<BaseResponseInfo<List<SelectBeen>>> getBrandData();
        Observable<BaseResponseInfo<Policy>> getPolicyData();
        Observable<BaseResponseInfo<Method>> getSaveProductSelect();
    }

    interface View extends IBaseView {
        void commitSuccess();
        void getCloudLibData(List<Product> list);
        void getUnitData(List<SelectBeen> beenList);
        void getCategoryData(List<SelectBeen> beenList);
        void getBrandData(List<SelectBeen> beenList);
        void getSaveProductSelect(Method item);

        /**
         * Receives a single address string, the only String result on this view.
         */
        void imageAddress(String address);
    }

    interface Presenter extends IBasePresenter {
        void commit(Product createProductInfo);

        void getCloudLibData(String name);
        void getUnitData();
        void getCategoryData();
        void getBrandData();

        void getSaveProductSelect();

        void uploadImage(File image);
    }
}

/*
 * Declares the three roles of the product category screen. The Model returns observables for a
 * list page and for the sort, insert, update and delete requests. The Presenter, driven by the
 * view, calls the model and reports back through the View callbacks.
 */
package com.zenrilix.module.product_category_menu.contract;

import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.IBaseModel;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;
import com.zenrilix.bean.ProductCategoryList;
import com.zenrilix.bean.UpdateSort;
import com.dranevio.usermodule.bean.ProductCategory;

import io.reactivex.Observable;

import java.util.List;

public interface IProductCategoryContract {
    interface Model extends IBaseModel {
        Observable<ProductCategoryList> getProductCategoryList(int pageNum, int pageSize, String isAsc, String name, String orderByColumn);

        Observable<BaseResponseInfo<Object>> updateSort(UpdateSort sort);

        Observable<BaseResponseInfo<ProductCategoryList.RowsBean>> insertCategory(ProductCategory data);

        Observable<BaseResponseInfo<Object>> updateCategory(ProductCategory data);

        Observable<BaseResponseInfo<Object>> deleteCategory(String data);
    }

    interface View extends IBaseView {
        /**
         * Receives the rows of a first or searched fetch made by the presenter's
         * getProductCategoryList.
         */
        void getProductCategoryList(List<ProductCategoryList.RowsBean> data);

        /**
         * Receives the rows from getMoreMembersList, both for a refresh back to page 1 and for the
         * next page.
         */
        void getLoadMoreData(List<ProductCategoryList.RowsBean> data);

        /**
         * The presenter passes -1 after a sort, 1 after an update and 0 after a delete.
         */
        void operateSuccess(int type);

        /**
         * Called with the error message when a list fetch or a sort request fails.
         */
        void operateFail(String operate);

        void insertFail();

        void insertData(ProductCategoryList.RowsBean data);
    }

    interface Presenter extends IBasePresenter {
        void getProductCategoryList();

        void searchData(String search);

        void getMoreMembersList(boolean isRefresh);

        void updateSort(UpdateSort updateSort);

        void insertCategory(ProductCategory data);

        void updateCategory(ProductCategory data);

        void deleteCategory(String data);
    }
}

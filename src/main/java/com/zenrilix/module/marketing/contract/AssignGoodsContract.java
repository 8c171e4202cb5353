/*
 * Declares the view, presenter and model roles of a product-assignment screen. The model yields
 * categories, campaigns and pages of products for an org ID as observables, and the view gets each
 * result. Product loading has three view callbacks: a first list, a loaded-more list and an error
 * message. The presenter takes a load-more flag and a category ID, while the model takes a page
 * index and an org ID, so the presenter has to work those values out between the two calls.
 */
package com.zenrilix.module.marketing.contract;

import com.dv.uilibrary.top.IBaseModel;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.ProductCategoryTable;
import com.dranevio.databasemodule.bean.ProductTable;

import io.reactivex.Observable;

import java.util.List;

public interface AssignGoodsContract {
    interface View extends IBaseView {
        void initProductCategoryLabel(List<ProductCategoryTable> list);

        void getProductLists(List<ProductTable> list);

        void getLoadMoreProductLists(List<ProductTable> list);

        void getProductListsError(String msg);

        void getMarKetingEvent(List<MarketingCampaignTable> list);
    }

    interface Presenter extends IBasePresenter {
        void getMarKetingEvent();

        void getProductCategoryLabel();

        void getProducts(boolean loadmore, long CategoryId, String key);
    }

    interface Model extends IBaseModel {
        Observable<List<ProductCategoryTable>> getProductCategoryLabel(long orgID);

        Observable<List<ProductTable>> getProducts(int page, long categoryID, long orgID, String key);

        Observable<List<MarketingCampaignTable>> getMarKetingEvent(long orgID);
    }
}

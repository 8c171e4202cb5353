/*
 * Declares the view, presenter and model roles of a category-assignment screen. The model returns
 * product categories and marketing campaigns for an org ID as RxJava observables, and the view
 * receives each list. The presenter's calls take no org ID, so its implementation has to supply
 * one when it asks the model.
 */
package com.zenrilix.module.marketing.contract;

import com.dv.uilibrary.top.IBaseModel;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.ProductCategoryTable;

import io.reactivex.Observable;

import java.util.List;

public interface AssignCategoryContract {
    interface View extends IBaseView {
        void initProductCategoryLabel(List<ProductCategoryTable> list);

        void getMarKetingEvent(List<MarketingCampaignTable> list);
    }

    interface Presenter extends IBasePresenter {
        void getProductCategoryLabel();

        void getMarKetingEvent();
    }

    interface Model extends IBaseModel {
        Observable<List<ProductCategoryTable>> getProductCategoryLabel(long orgID);

        Observable<List<MarketingCampaignTable>> getMarKetingEvent(long orgID);
    }
}

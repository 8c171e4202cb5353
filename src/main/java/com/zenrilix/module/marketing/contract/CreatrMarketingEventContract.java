/*
 * Declares the view, presenter and model roles for creating, listing, updating and deleting
 * marketing campaigns. For a new campaign, the presenter passes the form's raw strings and int
 * flags, together with the chosen products and categories, to the model's save, which answers with
 * a Boolean observable. In CreateMarketingEventModel a failed save arrives as an error, while a
 * failed delete or update arrives as a false value. That is why the view's delete and update
 * callbacks carry a flag instead of relying on an error path.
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

public interface CreatrMarketingEventContract {
    interface View extends IBaseView {
        void getMarKetingEvent(List<MarketingCampaignTable> list);

        void succeed();

        void deletePromotionEventSucceed(boolean isDelete);

        void updatePromotionEventSucceed(Boolean isUpdate);
    }

    interface Presenter extends IBasePresenter {
        void getMarKetingEvent();

        void saveMarKetingEvent(String name, String explain, String startTime, String endTime, String amount, String discount, int type, int productScope,int overlapMember,int overlap, List<ProductTable> selectGoods, List<ProductCategoryTable> selectCategory);


        void deletePromotionEvent(MarketingCampaignTable data);

        void updatePromotionInfo(MarketingCampaignTable marketingCampaignTable);
    }

    interface Model extends IBaseModel {
        /**
         * Any failure, inserting the product or category links included, rolls the save back and
         * reaches the subscriber as an error.
         */
        Observable<Boolean> saveMarKetingEvent(String name, String explain, String startTime, String endTime, String amount, String discount, int type, int productScope, int overlapMember, int overlap, List<ProductTable> selectGoods, List<ProductCategoryTable> selectCategory);

        Observable<Boolean> deletePromotionEvent(MarketingCampaignTable data);

        Observable<Boolean> updatePromotionInfo(MarketingCampaignTable marketingCampaignTable);

        Observable<List<MarketingCampaignTable>> getMarKetingEvent(long orgID);


    }


}

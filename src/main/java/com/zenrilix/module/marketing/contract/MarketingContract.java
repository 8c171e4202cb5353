/*
 * Declares the view, presenter and model roles of a campaign list screen, which loads campaigns
 * for a start and end time string and removes one campaign at a time. The presenter's load
 * signature differs from the model's: the presenter takes a type int, while the model takes an org
 * ID and a page size.
 */
package com.zenrilix.module.marketing.contract;

import com.dv.uilibrary.top.IBaseModel;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;

import io.reactivex.Observable;

import java.util.List;

public interface MarketingContract {
    interface View extends IBaseView {
        void showError(String msg);

        void getMarKetingEvent(List<MarketingCampaignTable> list);

        void deletePromotionEventSucceed(boolean isDelete);
    }

    interface Presenter extends IBasePresenter {
        void getMarKetingEvent(String startTime, String endTime, int type);

        void deletePromotionEvent(MarketingCampaignTable data);
    }

    interface Model extends IBaseModel {
        Observable<List<MarketingCampaignTable>> getMarKetingEvent(long orgID, String start, String end, int pageSize);

        Observable<Boolean> deletePromotionEvent(MarketingCampaignTable data);
    }
}

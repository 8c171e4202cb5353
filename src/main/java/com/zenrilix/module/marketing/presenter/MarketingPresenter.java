/*
 * Backs the campaign list screen. It fetches the current organization's campaigns filtered by
 * name, start date and type, and deletes a chosen campaign, both through a MarketingModel. The
 * list query delivers its result on the main thread and shows an error message on failure. The
 * delete passes the model's true or false result to the view, and because the model turns failures
 * into false, its outcome normally arrives through onNext.
 */
package com.zenrilix.module.marketing.presenter;

import com.dv.uilibrary.top.BasePresenter;
import com.zenrilix.module.marketing.contract.MarketingContract;
import com.zenrilix.module.marketing.model.MarketingModel;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class MarketingPresenter extends BasePresenter<MarketingContract.View, MarketingContract.Model> implements MarketingContract.Presenter {

    public MarketingPresenter(MarketingContract.View contentView) {
        super(contentView);
    }

    @Override
    public void initData() {

    }

    @Override
    public MarketingContract.Model createContentModel() {
        return new MarketingModel();
    }

    @Override
    public void getMarKetingEvent(String name, String startDate, int type) {
        long orgID = UserManager.getInstance().getUserInfo().getOrgID();
        // The name is passed as the model's search argument and the start date as its date
        // argument, with the organization ID from the current user info.
        mContentModel.getMarKetingEvent(orgID,name,startDate,type).subscribe(new Observer<List<MarketingCampaignTable>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<MarketingCampaignTable> marketingCampaignTables) {
                mContentView.getMarKetingEvent(marketingCampaignTables);
            }

            @Override
            public void onError(Throwable e) {
                // A failed query leaves the current list as it is and shows only an error message.
                mContentView.showError("活动列表获取失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void deletePromotionEvent(MarketingCampaignTable data) {
        // The model applies no scheduler to the delete, so the transaction runs on the thread that
        // calls this method.
        mContentModel.deletePromotionEvent(data).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // False means the transaction threw, and the view decides how to show each
                // outcome.
                mContentView.deletePromotionEventSucceed(aBoolean);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}

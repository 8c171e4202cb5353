/*
 * Loads the data for the category assignment screen: the current organization's product categories
 * and its marketing campaigns, each fetched from an AssignCategoryModel and handed to the view as
 * a list. Each call reads the organization ID from UserManager's current user info, which must
 * already be set. Category loading closes the view's loading dialog when the stream completes or
 * fails. Campaign loading only passes results on and ignores errors.
 */
package com.zenrilix.module.marketing.presenter;

import com.dv.uilibrary.top.BasePresenter;
import com.zenrilix.module.marketing.contract.AssignCategoryContract;
import com.zenrilix.module.marketing.model.AssignCategoryModel;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.ProductCategoryTable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class AssignCategoryPresenter extends BasePresenter<AssignCategoryContract.View, AssignCategoryContract.Model> implements AssignCategoryContract.Presenter {

    public AssignCategoryPresenter(AssignCategoryContract.View contentView) {
        super(contentView);
    }

    @Override
    public AssignCategoryContract.Model createContentModel() {
        return new AssignCategoryModel();
    }

    @Override
    public void initData() {

    }

    @Override
    public void getProductCategoryLabel() {
        // The organization ID is read at call time, so a later user switch affects the next load.
        mContentModel.getProductCategoryLabel(UserManager.getInstance().getUserInfo().getOrgID()).subscribe(new Observer<List<ProductCategoryTable>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<ProductCategoryTable> productCategoryTables) {
                mContentView.initProductCategoryLabel(productCategoryTables);
            }

            @Override
            public void onError(Throwable e) {
                // On error the view gets no category list, and only the loading dialog is closed.
                mContentView.dismissLoadingDialog();
            }

            @Override
            public void onComplete() {
                mContentView.dismissLoadingDialog();
            }
        });
    }

    @Override
    public void getMarKetingEvent() {
        long orgID = UserManager.getInstance().getUserInfo().getOrgID();
        // Results go straight to the view, while errors and completion leave the view untouched
        // and no dialog is closed.
        mContentModel.getMarKetingEvent(orgID).subscribe(new Observer<List<MarketingCampaignTable>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<MarketingCampaignTable> marketingCampaignTables) {
                mContentView.getMarKetingEvent(marketingCampaignTables);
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

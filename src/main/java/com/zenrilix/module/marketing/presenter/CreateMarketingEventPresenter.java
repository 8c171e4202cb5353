/*
 * Handles the create and edit campaign screen. It saves a new campaign from the form fields and
 * the selected products and categories, updates or deletes an existing campaign, and loads the
 * organization's campaigns. Each operation goes through a CreateMarketingEventModel and reports to
 * the view. Saving shows the view success on true and shows a failure toast on false or on error.
 * Delete and update pass their Boolean result to the view and map errors to false. The campaign
 * list is delivered on success and errors are ignored.
 */
package com.zenrilix.module.marketing.presenter;

import android.util.Log;

import com.dv.uilibrary.helper.ToastHelper;
import com.dv.uilibrary.top.BasePresenter;
import com.zenrilix.module.marketing.contract.CreatrMarketingEventContract;
import com.zenrilix.module.marketing.model.CreateMarketingEventModel;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.ProductCategoryTable;
import com.dranevio.databasemodule.bean.ProductTable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class CreateMarketingEventPresenter extends BasePresenter<CreatrMarketingEventContract.View,CreatrMarketingEventContract.Model> implements CreatrMarketingEventContract.Presenter {

    public CreateMarketingEventPresenter(CreatrMarketingEventContract.View contentView) {
        super(contentView);
    }

    @Override
    public void initData() {

    }

    @Override
    public CreatrMarketingEventContract.Model createContentModel() {
        return new CreateMarketingEventModel();
    }

    @Override
    public void saveMarKetingEvent(String name, String description, String startDate, String endDate, String remark, String code, int isRedemptionEvent, int productType, int bet, int discount, List<ProductTable> productList, List<ProductCategoryTable> productCategoryList) {
        // Every form value and both selection lists are passed to the model unchanged, with no
        // checks here.
        mContentModel.saveMarKetingEvent(name,description,startDate,endDate,remark,code,isRedemptionEvent,productType,bet,discount,productList,productCategoryList).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // Only a true result counts as success. False shows the same failure toast as an
                // error, and the view is not called.
                if(aBoolean){
                    mContentView.succeed();
                }else{
                    ToastHelper.showMessage("添加失败");
                }

            }

            @Override
            public void onError(Throwable e) {
                // An error writes a log entry and shows the same failure toast as a false result.
                Log.i("","");
                ToastHelper.showMessage("添加失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void deletePromotionEvent(MarketingCampaignTable table) {
        // The Boolean result goes straight to the view, so the view handles both success and
        // failure. Errors are reported to the view as a failure.
        mContentModel.deletePromotionEvent(table).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                mContentView.deletePromotionEventSucceed(aBoolean);
            }

            @Override
            public void onError(Throwable e) {
                mContentView.deletePromotionEventSucceed(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void updatePromotionInfo(MarketingCampaignTable table) {
        // The update result is forwarded as is, true or false. Errors are forwarded as false.
        mContentModel.updatePromotionInfo(table).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                mContentView.updatePromotionEventSucceed(aBoolean);
            }

            @Override
            public void onError(Throwable e) {
                mContentView.updatePromotionEventSucceed(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getMarKetingEvent() {
        long orgID = UserManager.getInstance().getUserInfo().getOrgID();
        // Results go to the view, and errors are ignored, so the view is not told when loading
        // fails.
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

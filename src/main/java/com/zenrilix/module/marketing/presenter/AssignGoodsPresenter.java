/*
 * Drives the product assignment screen. It loads the organization's product categories, and once
 * they arrive it loads the first category's products. Products come a page at a time: a refresh
 * starts at page 0 and replaces the view's list, and later calls append to it. The page field is
 * shared across calls and moves forward only when a page is delivered. Campaign loading passes
 * results to the view and ignores errors.
 */
package com.zenrilix.module.marketing.presenter;

import com.dv.uilibrary.top.BasePresenter;
import com.zenrilix.module.marketing.contract.AssignGoodsContract;
import com.zenrilix.module.marketing.model.AssignGoodsModel;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.ProductCategoryTable;
import com.dranevio.databasemodule.bean.ProductTable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class AssignGoodsPresenter extends BasePresenter<AssignGoodsContract.View, AssignGoodsContract.Model> implements AssignGoodsContract.Presenter {

    /**
     * This is the index of the next product page to request. It is reset by a refresh and advanced
     * after each delivered page.
     */
    private int page;

    public AssignGoodsPresenter(AssignGoodsContract.View contentView) {
        super(contentView);
    }

    @Override
    public void initData() {

    }

    @Override
    public AssignGoodsContract.Model createContentModel() {
        return new AssignGoodsModel();
    }

    @Override
    public void getProductCategoryLabel() {
        mContentModel.getProductCategoryLabel(UserManager.getInstance().getUserInfo().getOrgID()).subscribe(new Observer<List<ProductCategoryTable>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<ProductCategoryTable> productCategoryTables) {
                mContentView.initProductCategoryLabel(productCategoryTables);
                // If the category list is empty, no product load starts. Otherwise the first
                // category's products load as a fresh list with an empty keyword.
                if (!productCategoryTables.isEmpty()){
                    getProducts(true,productCategoryTables.get(0).getId(),"");
                }
            }

            @Override
            public void onError(Throwable e) {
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

    @Override
    public void getProducts(boolean isRefresh, long categoryId, String keyword) {
        // For example, a refresh sets page to 0, and the first result replaces the list and moves
        // page to 1. The next non-refresh call then requests page 1, appends it and moves page to
        // 2.
        if (isRefresh) page = 0;
        mContentModel.getProducts(page,categoryId,UserManager.getInstance().getUserInfo().getOrgID(),keyword).subscribe(new Observer<List<ProductTable>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<ProductTable> productTables) {
                // Page 0 is the only case that replaces the view's list. Every later page is
                // appended.
                if (page == 0){
                    page++;
                    mContentView.getProductLists(productTables);
                }else {
                    mContentView.getLoadMoreProductLists(productTables);
                    page ++;
                }
            }

            @Override
            public void onError(Throwable e) {
                // The error message goes to the view. Page is left unchanged, so a retry asks for
                // the same page.
                mContentView.getProductListsError(e.getMessage());
                mContentView.dismissLoadingDialog();
            }

            @Override
            public void onComplete() {
                mContentView.dismissLoadingDialog();
            }
        });
    }
}

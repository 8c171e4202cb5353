/*
 * Loads the data needed for category assignment from database services obtained through
 * ARouterServiceHelper: the product categories returned by selectProductCategoryNormalWithOrgID
 * for an org, and that org's marketing campaigns. Each method wraps one blocking service call in
 * Observable.create and runs it on the RxJava io scheduler. The single list and the completion are
 * delivered on the Android main thread, so a subscriber can update views directly.
 */
package com.zenrilix.module.marketing.model;

import com.dv.arouterlibrary.ARouterServiceHelper;
import com.zenrilix.module.marketing.contract.AssignCategoryContract;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.ProductCategoryTable;
import com.dranevio.databasemodule.service.IProductDBService;
import com.dranevio.databasemodule.service.MarketingEventService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AssignCategoryModel implements AssignCategoryContract.Model {
    private final IProductDBService productDBService;
    private final MarketingEventService marketingEventService;

    /**
     * Both services are looked up once, at construction, and kept in final fields for the model's
     * lifetime.
     */
    public AssignCategoryModel(){
        productDBService = ARouterServiceHelper.provide(IProductDBService.class);
        marketingEventService= ARouterServiceHelper.provide(MarketingEventService.class);
    }


    @Override
    public Observable<List<ProductCategoryTable>> getProductCategoryLabel(final long orgID) {
        return Observable.create(new ObservableOnSubscribe<List<ProductCategoryTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ProductCategoryTable>> e) throws Exception {
                // There is no try/catch here, because Observable.create catches an exception
                // thrown from subscribe and passes it to the subscriber's onError.
                List<ProductCategoryTable> productCategoryTables=productDBService.selectProductCategoryNormalWithOrgID(orgID);
                e.onNext(productCategoryTables);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<MarketingCampaignTable>> getMarKetingEvent(final long orgID) {
        return Observable.create(new ObservableOnSubscribe<List<MarketingCampaignTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MarketingCampaignTable>> e) throws Exception {
                // If the service throws, the trace is printed and the error is passed on to the
                // subscriber.
                try{

                    // Empty strings and 0 fill the remaining arguments, the same call the other
                    // models in this package make for an org's campaign list.
                    List<MarketingCampaignTable> list = marketingEventService.getMarKetingEvent(orgID,"","",0);
                    e.onNext(list);
                    e.onComplete();
                }catch (Exception exception){
                    exception.printStackTrace();
                    e.onError(exception);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

/*
 * Supplies the product-assignment screen with an org's categories, its marketing campaigns and its
 * products in steps of 30, each wrapped as an Observable. The blocking database call runs only
 * when the observable is subscribed, on the RxJava io scheduler. The list and its completion
 * arrive on the Android main thread. Paging keeps no state here: the caller passes the page index
 * on every call and gets back one list for that page.
 */
package com.zenrilix.module.marketing.model;

import android.text.TextUtils;

import com.dv.arouterlibrary.ARouterServiceHelper;
import com.zenrilix.module.marketing.contract.AssignGoodsContract;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.ProductCategoryTable;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.service.IOrderDBService;
import com.dranevio.databasemodule.service.IPaymentTypeDBService;
import com.dranevio.databasemodule.service.IProductDBService;
import com.dranevio.databasemodule.service.MarketingEventService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AssignGoodsModel implements AssignGoodsContract.Model {
    private final IProductDBService productDBService;
    private final IOrderDBService orderDBService;
    private final IPaymentTypeDBService provide;
    private final MarketingEventService marketingEventService;

    /**
     * Services are resolved through ARouterServiceHelper once per model instance and never
     * replaced afterwards.
     */
    public AssignGoodsModel() {
        productDBService = ARouterServiceHelper.provide(IProductDBService.class);
        orderDBService = ARouterServiceHelper.provide(IOrderDBService.class);
        provide = ARouterServiceHelper.provide(IPaymentTypeDBService.class);
        marketingEventService= ARouterServiceHelper.provide(MarketingEventService.class);
    }

    @Override
    public Observable<List<ProductCategoryTable>> getProductCategoryLabel(final long orgID) {
        return Observable.create(new ObservableOnSubscribe<List<ProductCategoryTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ProductCategoryTable>> e) throws Exception {
                // An exception from the query escapes subscribe, and Observable.create routes it
                // to the subscriber's onError.
                List<ProductCategoryTable> productCategoryTables = productDBService.selectProductCategoryNormalWithOrgID(orgID);
                e.onNext(productCategoryTables);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ProductTable>> getProducts(final int page, final long categoryID, final long orgID, final String key) {
        return Observable.create(new ObservableOnSubscribe<List<ProductTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ProductTable>> e) throws Exception {
                // Page indices start at 0, and the service receives page * 30 followed by 30. Page
                // 0 therefore passes 0 and 30, and page 2 passes 60 and 30, so consecutive pages
                // step by 30.
                List<ProductTable> tables ;

                    // A null or empty key (TextUtils.isEmpty) selects browsing by category. Any
                    // other key searches by name within the org and ignores categoryID entirely.
                    if (TextUtils.isEmpty(key)) {
                        tables = productDBService.selectProductInfoWithCategoriesId(categoryID, orgID, page * 30, 30);
                    } else {
                        tables =productDBService.searchProductInfoWithNameWithNormal(key, orgID, page * 30, 30);
                    }
                // Whatever list the service returns is emitted once, then the stream completes;
                // the caller judges from that list whether more pages remain.
                e.onNext(tables);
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
                // An exception is printed and passed to the subscriber through onError.
                try{

                    // Empty strings and 0 fill the remaining arguments, matching the campaign list
                    // call in the other models.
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

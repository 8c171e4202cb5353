/*
 * Provides the marketing list screen's campaign query and campaign delete as RxJava Observables,
 * using two database services that the constructor looks up through ARouterServiceHelper. The
 * query emits one list and completes. It runs on the io scheduler and delivers results on the
 * Android main thread. The delete removes a campaign together with its promotion rule and any
 * linked product and category rows inside one database transaction. It reports the outcome as true
 * or false instead of through onError.
 */
package com.zenrilix.module.marketing.model;

import com.dv.arouterlibrary.ARouterServiceHelper;
import com.zenrilix.module.marketing.contract.MarketingContract;
import com.dranevio.databasemodule.base.IBaseDBService;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.service.MarketingEventService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class MarketingModel implements MarketingContract.Model {

    private final MarketingEventService marketingEventService;

    private final IBaseDBService baseDBService;

    /**
     * Both services are resolved once here, and every call on this instance reuses them.
     */
    public MarketingModel() {
        marketingEventService = ARouterServiceHelper.provide(MarketingEventService.class);
        baseDBService = ARouterServiceHelper.provide(IBaseDBService.class);
    }

    @Override
    public Observable<List<MarketingCampaignTable>> getMarKetingEvent(long orgID, String search, String date, int type) {
        // Observable.create defers the work, so the query runs only when something subscribes, and
        // it runs again for each new subscriber.
        return Observable.create(new ObservableOnSubscribe<List<MarketingCampaignTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MarketingCampaignTable>> emitter) throws Exception {
                // The query runs on the io scheduler and results arrive on the main thread. If the
                // service throws, the exception is printed and passed on through onError.
                try {
                    emitter.onNext(marketingEventService.getMarKetingEvent(orgID, search, date, type));
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> deletePromotionEvent(MarketingCampaignTable data) {
        // No scheduler is applied to this Observable, so the transaction runs on whichever thread
        // subscribes.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                // The campaign and its dependent rows are deleted in one callInTx call so that
                // they are removed together.
                baseDBService.callInTx(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        try {
                            baseDBService.deleteData2Table(data);
                            // The promotion rule is deleted without a check, unlike the two lists
                            // below.
                            baseDBService.deleteData2Table(data.getPromotionRuleTable());
                            // The size check skips the delete call for an empty product list, and
                            // the category list below is handled the same way.
                            if (data.getProductTableList().size()>0){
                                baseDBService.deleteData2Table(data.getProductTableList());
                            }
                            if (data.getCategoryTableList().size()>0){
                                baseDBService.deleteData2Table(data.getCategoryTableList());
                            }
                        } catch (Exception e) {
                            // Failures are rethrown so the transaction rolls back.
                            e.printStackTrace();
                            throw e;
                        }
                        // The Callable's return value is not read, so null is enough.
                        return null;
                    }
                });
                // The code reaches this point only when callInTx returned without throwing.
                emitter.onNext(true);
                emitter.onComplete();
                } catch (Exception e) {
                    // Any exception from the transaction becomes a false value followed by
                    // completion, so subscribers see failure as data.
                    emitter.onNext(false);
                    emitter.onComplete();
                }
            }
        });
    }
}

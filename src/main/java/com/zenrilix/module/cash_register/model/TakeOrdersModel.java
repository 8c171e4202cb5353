/*
 * Reads suspended orders and their item lines from the local order database and looks up members
 * remotely. The order service is resolved once in the constructor; each database query runs on the
 * io scheduler when subscribed, emits one list and completes, and every result is delivered on the
 * main thread.
 */
package com.zenrilix.module.cash_register.model;

import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.networklibrary.NetWorkManager;
import com.zenrilix.Api;
import com.zenrilix.bean.MemberInfoResponse;
import com.zenrilix.module.cash_register.contract.ITakeOrdersContract;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.bean.OrderSuspendItemTable;
import com.dranevio.databasemodule.bean.OrderSuspendTable;
import com.dranevio.databasemodule.service.IOrderDBService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TakeOrdersModel implements ITakeOrdersContract.Model {
    private IOrderDBService orderDBService;

    public TakeOrdersModel() {
        orderDBService = ARouterServiceHelper.provide(IOrderDBService.class);
    }

    /**
     * Emits the suspended item rows of one order within orgID as a single list.
     */
    @Override
    public Observable<List<OrderSuspendItemTable>> getOrderSuspendItems(final long orderId, final long orgID) {
        return Observable.create(new ObservableOnSubscribe<List<OrderSuspendItemTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<OrderSuspendItemTable>> e) throws Exception {
                e.onNext(orderDBService.selectOrderSuspendItemWithOrderId(orderId, orgID));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits, in one list, every suspended order row the service returns for orgID.
     */
    @Override
    public Observable<List<OrderSuspendTable>> getOrderSuspends(final long orgID) {
        return Observable.create(new ObservableOnSubscribe<List<OrderSuspendTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<OrderSuspendTable>> e) throws Exception {
                e.onNext(orderDBService.selectOrderSuspendItemWithorgID(orgID));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Always requests page 1 with 30 rows, sending three empty strings and then the phone value as
     * the last argument.
     */
    @Override
    public Observable<MemberInfoResponse> getMembers(String phone) {
        return NetWorkManager.getInstance().getApiService(Api.class).getMembers(UserManager.getInstance().getToken(), 1, 30, "","","",phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

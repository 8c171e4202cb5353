/*
 * Implements the transaction-check model by wrapping local database services and the remote Api in
 * RxJava Observables. Local reads are built with Observable.create, so each query runs only on
 * subscription and reads the current user's organisation id at that moment. Remote calls go
 * through the NetWorkManager Api service with the user's token. Each stream built here subscribes
 * on the IO scheduler and observes on the Android main thread, so observers can update views
 * directly. Offline and online order lists share a page size of 30.
 */
package com.zenrilix.module.transaction.model;

import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.networklibrary.NetWorkManager;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.zenrilix.Api;
import com.zenrilix.bean.OrderHeadResponse;
import com.zenrilix.bean.OrderItem;
import com.zenrilix.bean.upload.UploadOrder;
import com.zenrilix.module.transaction.Dto;
import com.zenrilix.module.transaction.contract.ICheckTransactionContract;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.bean.MemberTable;
import com.dranevio.databasemodule.bean.OrderItemTable;
import com.dranevio.databasemodule.bean.OrderPayTable;
import com.dranevio.databasemodule.bean.OrderTable;
import com.dranevio.databasemodule.bean.PaymentTypeTable;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.service.IMemberDBService;
import com.dranevio.databasemodule.service.IOrderDBService;
import com.dranevio.databasemodule.service.IPaymentTypeDBService;
import com.dranevio.databasemodule.service.IProductDBService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CheckTransactionModel implements ICheckTransactionContract.Model {

    /**
     * Database services are resolved once per model instance through the router helper and reused
     * by every query below.
     */
    private IMemberDBService memberProvide = ARouterServiceHelper.provide(IMemberDBService.class);
    private IPaymentTypeDBService paymentTypeDBService = ARouterServiceHelper.provide(IPaymentTypeDBService.class);
    private final IProductDBService productDBService = ARouterServiceHelper.provide(IProductDBService.class);
    private IOrderDBService orderDBService = ARouterServiceHelper.provide(IOrderDBService.class);
    /**
     * 交易退单
     */
    @Override
    public Observable<BaseResponseInfo<String>> returnGoods(String paymentTypeId, String orderCode, String remark) {
        // Packs the request body: the device code from UserManager travels with the order code,
        // payment type id and remark, while the token goes as a separate header-style argument.
        Dto dto = new Dto();
        dto.deviceCode = UserManager.getInstance().getDeviceCode();
        dto.orderCode = orderCode;
        dto.paymentTypeID = String.valueOf(paymentTypeId);
        dto.remark = remark;
        return NetWorkManager.getInstance().getApiService(Api.class).returnGoods(UserManager.getInstance().getToken(), dto)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponseInfo<Object>> getUploadTableData(UploadOrder uploadOrder) {
        // The payload must already be assembled; this method adds only the token and the
        // threading.
        return NetWorkManager.getInstance().getApiService(Api.class).getUploadTableData(UserManager.getInstance().getToken(), uploadOrder)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<OrderTable>> getOfflineSaleOrders(int pageNum, String key, String orderNo) {
        // Observable.create defers the query until subscription, so it runs on the IO thread
        // chosen below rather than on the caller's thread.
        return Observable.create(new ObservableOnSubscribe<List<OrderTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<OrderTable>> emitter) throws Exception {
                // Reads 30 rows starting at offset pageNum * 30, so pageNum 0 covers rows 1–30 and
                // pageNum 2 covers rows 61–90, scoped to the logged-in user's org id.
                emitter.onNext(orderDBService.searchNormalOrderInfoWithOrderCodeAndCreateTime(orderNo, key,
                        30, pageNum * 30, UserManager.getInstance().getUserInfo().getOrgID()));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderHeadResponse> getOnlineSaleOrders(int pageNum, String key, String orderNo) {
        // The server gets the page number itself, not an offset, plus a page size of 30 and a
        // descending sort; the order number and the key are passed in the reverse of this method's
        // parameter order.
        return NetWorkManager.getInstance().getApiService(Api.class).getSaleOrders(UserManager.getInstance().getToken(),
                pageNum, 30, "desc", "", orderNo, key)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<OrderItemTable>> getOfflineSaleItems(String orderCode) {
        return Observable.create(new ObservableOnSubscribe<List<OrderItemTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<OrderItemTable>> emitter) throws Exception {
                // Items are looked up by order code within the current org.
                emitter.onNext(orderDBService.selectOrderItemInfoWithOrderCode(orderCode, UserManager.getInstance().getUserInfo().getOrgID()));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<OrderTable>> getOfflineReturnOrders(int pageNum, String key, String orderNo) {
        return Observable.create(new ObservableOnSubscribe<List<OrderTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<OrderTable>> emitter) throws Exception {
                // Uses the same paging as the sale list (30 rows from offset pageNum * 30) and
                // passes an extra fixed value of 2 to the return-order query.
                emitter.onNext(orderDBService.searchOrderInfoReturn(orderNo, key,
                        2,
                        30, pageNum * 30,UserManager.getInstance().getUserInfo().getOrgID()));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderHeadResponse> getOnlineReturnOrders(int pageNum, String key, String orderNo) {
        // Mirrors the online sale list against the return-orders endpoint, with the same paging
        // and sort arguments.
        return NetWorkManager.getInstance().getApiService(Api.class).getReturnOrders(UserManager.getInstance().getToken(),
                pageNum, 30, "desc", "", orderNo, key)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<OrderItemTable>> getOfflineItReturnItems(String orderCode) {
        return null;
    }

    @Override
    public Observable<BaseResponseInfo<OrderItem>> getOrderItems(int type, String orderNo) {
        // type is forwarded to the server unchanged, together with the order number and the token.
        return NetWorkManager.getInstance().getApiService(Api.class).getOrderItems(UserManager.getInstance().getToken(), type, orderNo)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<MemberTable> getMemberInfo(long memberId) {
        return Observable.create(new ObservableOnSubscribe<MemberTable>() {
            @Override
            public void subscribe(ObservableEmitter<MemberTable> emitter) throws Exception {
                // The member lookup is scoped to the current org, whereas the payment type lookup
                // below takes the id alone.
                emitter.onNext(memberProvide.selectMemberInfoWithId(memberId, UserManager.getInstance().getUserInfo().getOrgID()));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PaymentTypeTable> getPaymentTypeInfo(long id) {
        return Observable.create(new ObservableOnSubscribe<PaymentTypeTable>() {
            @Override
            public void subscribe(ObservableEmitter<PaymentTypeTable> emitter) throws Exception {
                emitter.onNext(paymentTypeDBService.selectPaymentTypeInfoWithId(id));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderPayTable> getPayOrder(String orderCode) {
        return Observable.create(new ObservableOnSubscribe<OrderPayTable>() {
            @Override
            public void subscribe(ObservableEmitter<OrderPayTable> emitter) throws Exception {
                // Finds the payment record by order code within the current org.
                emitter.onNext(orderDBService.selectOrderPayInfoWithOrderCode(orderCode, UserManager.getInstance().getUserInfo().getOrgID()));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ProductTable> getProductInfo(long productId) {
        return Observable.create(new ObservableOnSubscribe<ProductTable>() {
            @Override
            public void subscribe(ObservableEmitter<ProductTable> emitter) throws Exception {
                // Product lookup is also scoped to the current org.
                emitter.onNext(productDBService.selectProductInfo(productId, UserManager.getInstance().getUserInfo().getOrgID()));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OrderTable> queryCodeOrderTable(final String code){
        return Observable.create(
                new ObservableOnSubscribe<OrderTable>() {
                    @Override
                    public void subscribe(ObservableEmitter<OrderTable> emitter) throws Exception {
                        // Searches normal orders by code within the org; when several match, only
                        // the first one in the returned list is used.
                        List<OrderTable> orderTables = orderDBService.searchNormalOrderInfoWithOrderCode(code, UserManager.getInstance().getUserInfo().getOrgID());
                        if (orderTables.isEmpty()){
                            emitter.onNext(null);
                        }else {
                            emitter.onNext(orderTables.get(0));
                        }
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

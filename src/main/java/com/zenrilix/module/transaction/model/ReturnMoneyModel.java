/*
 * Backs the refund screen with an order lookup, a payment-method list and the return request. The
 * two local reads run inside Observable.create on the IO scheduler and deliver on the Android main
 * thread. The return request is a remote Api call sent with the user's token. Its request body is
 * built the same way as in CheckTransactionModel.returnGoods.
 */
package com.zenrilix.module.transaction.model;

import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.networklibrary.NetWorkManager;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.zenrilix.Api;
import com.zenrilix.module.transaction.Dto;
import com.zenrilix.module.transaction.contract.IReturnMoneyContract;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.bean.OrderTable;
import com.dranevio.databasemodule.bean.PaymentTypeTable;
import com.dranevio.databasemodule.service.IOrderDBService;
import com.dranevio.databasemodule.service.IPaymentTypeDBService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ReturnMoneyModel implements IReturnMoneyContract.Model {

    /**
     * Both services are resolved once per model instance and reused by every query.
     */
    private IOrderDBService iOrderDBService = ARouterServiceHelper.provide(IOrderDBService.class);
    private IPaymentTypeDBService iPaymentTypeDBService = ARouterServiceHelper.provide(IPaymentTypeDBService.class);

    @Override
    public Observable<OrderTable> getOfflineSaleOrders(final String orderNo) {
        return Observable.create(new ObservableOnSubscribe<OrderTable>() {
            @Override
            public void subscribe(ObservableEmitter<OrderTable> emitter) throws Exception {
                List<OrderTable> orderTables = iOrderDBService.searchNormalOrderInfoWithOrderCode(orderNo,
                        UserManager.getInstance().getUserInfo().getOrgID());
                // When no order matches, the stream completes without emitting, so the observer's
                // onNext never runs; when several match, only the first is delivered.
                if (!orderTables.isEmpty())
                    emitter.onNext(orderTables.get(0));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<PaymentTypeTable>> getPayMethods() {
        return Observable.create(new ObservableOnSubscribe<List<PaymentTypeTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<PaymentTypeTable>> emitter) throws Exception {
                // Copies into a fresh list, leaving the service's list unchanged; the methods that
                // are kept stay in the order the service returned them.
                List<PaymentTypeTable> typeTables = new ArrayList<>();
                List<PaymentTypeTable> paymentTypeTables = iPaymentTypeDBService.selectNormalPaymentTypeInfoWithorgID(UserManager.getInstance().getUserInfo().getOrgID());
                for (PaymentTypeTable table : paymentTypeTables) {
                    String name = table.getName();
                    // Two payment types are dropped by exact name match, so a type stored under
                    // any other spelling still appears in the list.
                    if ("扫码付".equals(name) || name.equals("储值卡"))
                        continue;
                    typeTables.add(table);
                }
                emitter.onNext(typeTables);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponseInfo<String>> returnGoods(String paymentTypeId, String orderCode, String remark) {
        // The request body pairs the device code with the order code, payment type id and remark;
        // the token travels as a separate argument.
        Dto dto = new Dto();
        dto.deviceCode = UserManager.getInstance().getDeviceCode();
        dto.orderCode = orderCode;
        dto.paymentTypeID = String.valueOf(paymentTypeId);
        dto.remark = remark;
        return NetWorkManager.getInstance().getApiService(Api.class).returnGoods(UserManager.getInstance().getToken(), dto)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

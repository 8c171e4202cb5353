/*
 * Declares the contract for the refund screen. The Model finds a local sale order by number, lists
 * payment methods and posts a return request, each as an Observable. The Presenter triggers those
 * steps, and the View receives the order, the payment methods and a success signal.
 */
package com.zenrilix.module.transaction.contract;

import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.IBaseModel;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;
import com.dranevio.databasemodule.bean.OrderTable;
import com.dranevio.databasemodule.bean.PaymentTypeTable;

import io.reactivex.Observable;

import java.util.List;

public interface IReturnMoneyContract {

    interface Model extends IBaseModel{

        Observable<OrderTable> getOfflineSaleOrders(String orderNo);

        Observable<List<PaymentTypeTable>> getPayMethods();

        Observable<BaseResponseInfo<String>> returnGoods(String paymentTypeId, String orderCode, String remark);
    }

    interface View extends IBaseView{

        void getSaleOrders(OrderTable order);

        void getPayMethods(List<PaymentTypeTable> payMethods);

        void returnSuccess();
    }

    interface Presenter extends IBasePresenter{

        void getSaleOrders(String orderNo);

        void getPayMethods();

        void returnGoods(String paymentTypeId, String orderCode, String remark);

        void returnMoney(long id, String password);
    }

}

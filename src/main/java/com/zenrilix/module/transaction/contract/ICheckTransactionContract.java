/*
 * Declares the model–view–presenter contract for browsing sale and return orders, showing their
 * items, member and payment, returning goods and uploading order data. The Model hands back RxJava
 * Observables, built either from local table rows (OrderTable, OrderItemTable and related beans)
 * or from remote responses (OrderHeadResponse, BaseResponseInfo). The Presenter exposes void
 * actions, and the View receives each result or failure through a named callback. Sale and return
 * lists each come in an offline form and an online form, and each form has separate callbacks for
 * a first load and for a load-more page.
 */
package com.zenrilix.module.transaction.contract;

import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.IBaseModel;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;
import com.zenrilix.bean.CTOrderItem;
import com.zenrilix.bean.OrderHeadResponse;
import com.zenrilix.bean.OrderItem;
import com.zenrilix.bean.upload.UploadOrder;
import com.dranevio.databasemodule.bean.MemberTable;
import com.dranevio.databasemodule.bean.OrderItemTable;
import com.dranevio.databasemodule.bean.OrderPayTable;
import com.dranevio.databasemodule.bean.OrderTable;
import com.dranevio.databasemodule.bean.PaymentTypeTable;
import com.dranevio.databasemodule.bean.ProductTable;

import io.reactivex.Observable;

import java.util.List;

public interface ICheckTransactionContract {

    /**
     * Every method returns an Observable, so no work starts until something subscribes, and the
     * implementation in this module also decides which threads the work and the delivery use.
     */
    interface Model extends IBaseModel {
        Observable<OrderTable> queryCodeOrderTable(String code);

        /**
         * The return request carries the payment type id, the order code and a free-text remark.
         */
        Observable<BaseResponseInfo<String>> returnGoods(String paymentTypeId, String orderCode, String remark);

        Observable<BaseResponseInfo<Object>> getUploadTableData(UploadOrder uploadOrder);

        /**
         * Order lists take a page number plus a key and an order number as filters; offline forms
         * yield local rows, while online forms yield one server page wrapped in OrderHeadResponse.
         */
        Observable<List<OrderTable>> getOfflineSaleOrders(int pageNum, String key, String orderNo);
        Observable<OrderHeadResponse> getOnlineSaleOrders(int pageNum, String key, String orderNo);
        Observable<List<OrderItemTable>> getOfflineSaleItems(String orderCode);
        Observable<BaseResponseInfo<OrderItem>> getOrderItems(int type, String orderNo);


        Observable<List<OrderTable>> getOfflineReturnOrders(int pageNum, String key, String orderNo);
        Observable<OrderHeadResponse> getOnlineReturnOrders(int pageNum, String key, String orderNo);
        Observable<List<OrderItemTable>> getOfflineItReturnItems(String orderCode);


        /**
         * Lookups by id or order code each emit one local row for the current organisation or
         * payment type.
         */
        Observable<MemberTable> getMemberInfo(long memberId);
        Observable<PaymentTypeTable> getPaymentTypeInfo(long id);
        Observable<OrderPayTable> getPayOrder(String orderCode);
        Observable<ProductTable> getProductInfo(long productId);

    }

    interface View extends IBaseView {

        /**
         * Offline callbacks carry local OrderTable rows and online ones carry OrderHeadResponse
         * rows; the list and item failure callbacks are all online ones.
         */
        void getOfflineSaleOrders(List<OrderTable> orders);
        void getOnlineSaleOrders(List<OrderHeadResponse.RowsBean> orders);
        void getOnlineSaleOrdersFail();
        void getLoadMoreOfflineSaleOrders(List<OrderTable> orders);
        void getOnlineLoadMoreSaleOrders(List<OrderHeadResponse.RowsBean> orders);
        void getOnlineSaleItemsFail();
        void getOfflineSaleItems(List<CTOrderItem> items);
        void getOnlineSaleItems(OrderItem items);

        void getOfflineReturnOrders(List<OrderTable> orders);
        void getOnlineReturnOrders(List<OrderHeadResponse.RowsBean> orders);
        void getLoadMoreOfflineReturnOrders(List<OrderTable> orders);
        void getOnlineLoadMoreReturnOrders(List<OrderHeadResponse.RowsBean> orders);
        void getOnlineReturnOrdersFail();
        void getOnlineReturnItems(OrderItem items);
        void getOnlineReturnItemsFail();

        void getOrderMemberInfo(MemberTable memberTable);
        void getPayOrder(OrderPayTable payOrder, boolean isOnlinePay);

        /**
         * Outcome of a goods return, reported separately from the list and item loads.
         */
        void returnFail();
        void returnSuccess();

        void uploadDateSuccess();
    }

    /**
     * Actions return nothing; their results reach the View only through the callbacks declared
     * above.
     */
    interface Presenter extends IBasePresenter {

        void returnOrder(String paymentTypeId, int orderType);
        void returnGoods(String orderCode, String paymentTypeId, String remark, String orderMember);

        /**
         * Receives the whole list plus a position into it rather than a single order.
         */
        void getUploadTableData(List<OrderTable> uploadOrder, int index);


        void itemClickSaleOrder(OrderTable item, boolean isOnLine);
        /**
         * The two boolean flags steer paging and refresh, and the result arrives through the
         * matching first-page or load-more View callback.
         */
        void getSaleOrders(boolean fromStart, String key, String orderNo, boolean refresh);
        void getOrderItems(int type, String orderCode);
        void print(String orderCode, OrderItem orderItem);

        void itemClickReturnOrder(OrderTable item);
        void getReturnOrders(boolean fromStart, String key, String orderNo, boolean refresh);
        void getReturnOrderItems(int i, String orderOrgID);
        void getReturnPayInfo(Long memberId);

    }

}

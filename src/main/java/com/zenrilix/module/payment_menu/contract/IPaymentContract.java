/*
 * Defines the view, model and presenter roles for the payment-method screen. The presenter loads,
 * pages, searches and edits payment methods through the model's network calls and reports the
 * outcomes through the view callbacks.
 */
package com.zenrilix.module.payment_menu.contract;

import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.IBaseModel;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;
import com.zenrilix.bean.PaymentResponse;
import com.zenrilix.bean.UpdateSort;
import com.dranevio.usermodule.bean.PaymentType;

import io.reactivex.Observable;

import java.util.List;

public interface IPaymentContract {

    interface View extends IBaseView {

        void getPaymentList(List<PaymentResponse.RowsBean> rows);

        void operateSuccess(int status);

        void operateFail(String msg);

        /**
         * Receives the row that the insert call returns for the new payment method.
         */
        void insertData(PaymentResponse.RowsBean data);

        /**
         * 获取更多付款方式
         *
         * @param members 批量付款方式数据
         */
        void getLoadMoreData(List<PaymentResponse.RowsBean> members);
    }

    interface Model extends IBaseModel {

        /**
         * Paged query filtered by key and time range; it yields the whole response object rather
         * than only its rows.
         */
        Observable<com.zenrilix.bean.PaymentResponse> getPaymentList(int pageNum, int pageSize, String key, String startTime, String endTime);

        Observable<BaseResponseInfo<PaymentResponse.RowsBean>> insertPayment(PaymentType data);

        Observable<BaseResponseInfo<Object>> updatePayment(PaymentType data);

        Observable<BaseResponseInfo<Object>> deletePayment(String id);

        Observable<BaseResponseInfo<Object>> enableOrDisable(PaymentType data);

        Observable<BaseResponseInfo<Object>> updateSort(UpdateSort param);
    }

    interface Presenter extends IBasePresenter {
        void getPaymentList();

        void enableOrDisable(PaymentType data);

        void insert(PaymentType paymentType);

        void delete(String id);

        void update(PaymentType paymentType);

        void updateSort(UpdateSort param);

        /**
         * 获取更多数据
         */
        void getMoreMembersList(boolean loadMore);

        void searchData(String searchKey);
    }
}

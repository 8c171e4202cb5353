/*
 * Declares the recharge record roles. The Model fetches a page of deals by int current and size
 * plus six String filters, and also fetches payment types. The View receives a whole
 * MemberDealList, a list of ListBean rows for loading more, or payment rows.
 */
package com.zenrilix.module.member.contract;

import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.IBaseModel;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;
import com.zenrilix.bean.MemberDealList;
import com.zenrilix.bean.PaymentResponse;

import io.reactivex.Observable;

import java.util.List;

public interface IRechargeRecordContract {

    interface Model extends IBaseModel{
        /**
         * The paging values are ints here, unlike the String paging in IMemberManagerContract. The
         * Presenter's search passes only current and key, so size and the other filters come from
         * the Presenter implementation.
         */
        Observable<BaseResponseInfo<MemberDealList>> obtainMemberDealList(int current, int size, String key, String type, String tradeSerial
                , String memberNo, String phone, String invoiceNum);

        Observable<PaymentResponse> obtainPayment();
    }

    interface View extends IBaseView{
        void obtainMemberDealList(MemberDealList data);

        void obtainPaymentList(List<PaymentResponse.RowsBean> paymentList);

        void getLoadMoreMembers(List<MemberDealList.ListBean> rowsBeanList);
    }

    interface Presenter extends IBasePresenter{
        void obtainMemberDealList(String key);

        void obtainPaymentList();

        void search(int current, String key);

        void getMoreMembersList(boolean isRefresh);
    }
}

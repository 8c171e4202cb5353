/*
 * Declares the roles for one recharge order. The Model fetches a MemberOrderDeal either by id or
 * by outTradeNo with two remark strings, and both results come wrapped in BaseResponseInfo.
 */
package com.zenrilix.module.member.contract;

import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.IBaseModel;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;
import com.zenrilix.bean.MemberOrderDeal;

import io.reactivex.Observable;

public interface IRechargeOrderContract {

    interface Model extends IBaseModel{

        Observable<BaseResponseInfo<MemberOrderDeal>> obtainOrderDealData(String id);

        Observable<BaseResponseInfo<MemberOrderDeal>> queryOrderDeail(String outTradeNo, String remark, String sellerRemark);
    }

    /**
     * This is the only callback declared here that takes a MemberOrderDeal, so results from both
     * Presenter requests share it.
     */
    interface View extends IBaseView{
        void obtainOrderDealData(MemberOrderDeal data);
    }

    interface Presenter extends IBasePresenter {
        void obtainOrderDealData(String id);

        void queryOrderDeail(String outTradeNo, String remark, String sellerRemark);
    }

}

/*
 * Declares one exchange request: the Model sends an ExchangeDTO and gets a MemberRedeem inside
 * BaseResponseInfo. The View's redeemSuccess callback takes no arguments, so the returned
 * MemberRedeem does not reach the View through this contract.
 */
package com.zenrilix.module.member.contract;

import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.IBaseModel;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;
import com.zenrilix.bean.ExchangeDTO;
import com.zenrilix.bean.MemberRedeem;

import io.reactivex.Observable;

public interface IMemberRedeemContract {

    interface Model extends IBaseModel{
        Observable<BaseResponseInfo<MemberRedeem>> exchange(ExchangeDTO bean);
    }

    interface View extends IBaseView{
        void redeemSuccess();

    }

    interface Presenter extends IBasePresenter{
        void exchange(ExchangeDTO bean);
    }

}

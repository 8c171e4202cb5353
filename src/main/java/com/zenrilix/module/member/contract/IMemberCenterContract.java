/*
 * Ties one request together: the Model returns the data for a member id wrapped in
 * BaseResponseInfo, the View callback takes the bare MemberCenter, and the Presenter takes the
 * same id.
 */
package com.zenrilix.module.member.contract;

import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.IBaseModel;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;
import com.zenrilix.bean.MemberCenter;

import io.reactivex.Observable;

public interface IMemberCenterContract {

    interface Model extends IBaseModel{
        Observable<BaseResponseInfo<MemberCenter>> getMemberCenterData(String id);
    }

    interface View extends IBaseView{
        void getMemberCenterData(MemberCenter bean);

    }
    interface Presenter extends IBasePresenter{
        void getMemberCenterData(String id);
    }

}

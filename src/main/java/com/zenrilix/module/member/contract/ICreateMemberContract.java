/*
 * Declares the three roles for creating and editing a member. A Model returns RxJava Observables
 * that wrap BaseResponseInfo responses, a View's callbacks receive the unwrapped results, and a
 * Presenter's methods take the same inputs as the Model.
 */
package com.zenrilix.module.member.contract;

import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.IBaseModel;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;
import com.zenrilix.bean.CreateMember;
import com.zenrilix.bean.SelectBeen;

import io.reactivex.Observable;

import java.util.List;

public interface ICreateMemberContract {

    interface Model extends IBaseModel{
        Observable<BaseResponseInfo<List<SelectBeen>>> getMemberLevelData();

        Observable<BaseResponseInfo<Object>> commit(CreateMember member);

        Observable<BaseResponseInfo<Object>> update(CreateMember member);
    }

    interface View extends IBaseView{
        void getMemberLevelData(List<SelectBeen> levelList);

        void commitSuccess();

        void updateSuccess();

        void getSearchData(boolean isExist);
    }

    interface Presenter extends IBasePresenter {
        void getMemberLevelData();

        void commit(CreateMember member);

        void update(CreateMember member);

        /**
         * The View gets only a boolean back for this String key, and this contract's Model
         * declares no matching request.
         */
        void getSearchData(String key);
    }
}

package com.zenrilix.module.member.contract;

import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.IBaseModel;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;
import com.dranevio.usermodule.bean.MemberCategory;

import io.reactivex.Observable;

/**
 * Contract for adding a member level. MemberCategory comes from the user module's bean package,
 * not from com.zenrilix.bean.
 */
public interface INewMemberLevelContract {

    interface Model extends IBaseModel {
        Observable<BaseResponseInfo<Object>> addMemberLevel(MemberCategory category);
    }

    interface View extends IBaseView {

        void commitSuccess();
    }

    interface Presenter extends IBasePresenter {
        void addMemberLevel(MemberCategory category);
    }
}

/*
 * Declares the roles for the member list screen. The Model fetches categories, a paged and sorted
 * member list, and one member's data as Observables. The View gets the unwrapped lists, the
 * member, error text and a code. The Presenter methods take only keys, sort fields, scan text or a
 * refresh flag, so the Presenter implementation has to supply the list request's other parameters.
 */
package com.zenrilix.module.member.contract;

import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.IBaseModel;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;
import com.zenrilix.bean.MemberCategoryResponse;
import com.zenrilix.bean.MemberCenter;
import com.zenrilix.bean.MemberInfoList;

import io.reactivex.Observable;

import java.util.List;

public interface IMemberManagerContract {

    interface Model extends IBaseModel {
        Observable<BaseResponseInfo<List<MemberCategoryResponse>>>getMemberCategory();

        /**
         * Unlike the other two requests, this one returns MemberInfoList directly rather than
         * inside BaseResponseInfo. All six parameters are Strings, including size and current.
         */
        Observable<MemberInfoList>getMemberInfoList(String size, String key, String memberLevel
                , String orderField, String orderType, String current);

        Observable<BaseResponseInfo<MemberCenter>> getMemberData(String memberId);
    }

    interface View extends IBaseView {
        void getMemberCategory(List<MemberCategoryResponse> list);

        void getMemberInfoList(List<MemberInfoList.RowsBean> list);

        void networkError(String error);

        void getMemberCode(String code);

        void getMemberData(MemberCenter memberCenter);

        void getLoadMoreMembers(List<MemberInfoList.RowsBean> rowsBeanList);
    }

    interface Presenter extends IBasePresenter {
        void getMemberCategory();

        void getMemberInfoList(String key);

        void getScanResult(String result);

        void getSortData(String field, String type);

        void getSearchData(String key);

        void getMemberData(String memberId);

        void getMoreMembersList(boolean isRefresh);
    }

}

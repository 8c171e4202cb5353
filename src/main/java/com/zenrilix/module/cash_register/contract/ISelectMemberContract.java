/*
 * Declares the model-view-presenter contract for choosing a member. Model pages through member
 * records with filters, lists member categories and looks up a member's balance. Presenter turns
 * these into void requests and adds handling of a scanned code. View receives member lists,
 * categories, the scanned card number and balance results.
 */
package com.zenrilix.module.cash_register.contract;

import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.IBaseModel;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;
import com.zenrilix.bean.MemberCategoryResponse;
import com.zenrilix.bean.MemberInfo;
import com.zenrilix.bean.MemberInfoResponse;

import io.reactivex.Observable;

import java.util.List;

/**
 * Description:选择会员页契约类
 *
 */
public interface ISelectMemberContract {

    /**
     * getMembers is paged by pageNum and filtered by label, start month, a flag and a sort field.
     * It emits MemberInfoResponse directly, while the category and balance calls wrap their
     * payloads in BaseResponseInfo.
     */
    interface Model extends IBaseModel {
        /**
         * 获取会员记录列表
         * @param pageNum
         * @param memberLabelId
         * @param showOverStartDate
         * @param startMonthId
         * @param sortFrom
         * @return
         */
        Observable<MemberInfoResponse> getMembers(int pageNum, String memberLabelId, boolean showOverStartDate, String startMonthId, String sortFrom);

        /**
         * 获取会员类别记录
         * @return
         */
        Observable<BaseResponseInfo<List<MemberCategoryResponse>>> getMemberCategorys();

        /**
         * 查询会员余额
         */
        Observable<BaseResponseInfo<MemberInfo>> getMemberBalanceInfo(long memberId);
    }

    /**
     * getMembers carries a showLoadMore flag but no page number, so the implementation must supply
     * the pageNum that Model.getMembers needs. getScanResult has no Model counterpart.
     */
    interface Presenter extends IBasePresenter {
        /**
         * 获取会员记录列表
         * @param showLoadMore
         * @param memberLabelId
         * @param showOverStartDate
         * @param startMonthId
         * @param sortFrom
         *
         */
        void getMembers(boolean showLoadMore, String memberLabelId, boolean showOverStartDate, String startMonthId, String sortFrom);

        /**
         * 获取会员类别记录
         */
        void getMemberCategorys();

        /**
         * 获取扫码结果
         * @param result
         */
        void getScanResult(String result);

        /**
         * 查询会员余额
         */
        void getMemberBalanceInfo(long memberId);
    }

    /**
     * Member lists arrive through two callbacks of the same type, getMembers and
     * getLoadMoreMembers, which pair with the Presenter's showLoadMore flag.
     */
    interface View extends IBaseView {
        /**
         * 获取会员记录列表
         * @param memberInfos
         */
        void getMembers(List<MemberInfo> memberInfos);

        /**
         * 获取会员类别记录
         * @param memberCategoryResponses
         */
        void getMemberCategorys(List<MemberCategoryResponse> memberCategoryResponses);

        /**
         * 获取扫描会员信息
         * @param cardno
         */
        void getMemberCode(String cardno);

        /**
         * 下拉加载更多
         * @param members
         */
        void getLoadMoreMembers(List<MemberInfo> members);

        /**
         * 获取会员余额信息
         * @param memberInfo
         */
        void getMemberBalanceInfo(MemberInfo memberInfo);

        /**
         * Takes no argument, so no error detail or flag reaches the view on a failed balance
         * lookup.
         */
        void getMemberBalanceInfoFail();
    }

}

/*
 * Pages through a member's recharge deal list, with filters by time, type and payment, and loads
 * the payment options. All list requests read their paging and filter values from one DealBeen
 * held by the presenter, created by the first obtainMemberDealList call. getMoreMembersList and
 * search both need that call to have happened first. obtainMemberDealList and search deliver the
 * whole MemberDealList to the view, while getMoreMembersList delivers only the page's rows to
 * getLoadMoreMembers.
 */
package com.zenrilix.module.member.presenter;

import com.dv.uilibrary.other.BaseObserver;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.BasePresenter;
import com.zenrilix.bean.MemberDealList;
import com.zenrilix.bean.PaymentResponse;
import com.zenrilix.module.member.contract.IRechargeRecordContract;
import com.zenrilix.module.member.model.RechargeRecordModel;

/**
 * 充值记录
 */
public class RechargeRecordPresenter extends BasePresenter<IRechargeRecordContract.View, IRechargeRecordContract.Model>
        implements IRechargeRecordContract.Presenter {

    @Override
    public IRechargeRecordContract.Model createContentModel() {
        return new RechargeRecordModel();
    }

    public RechargeRecordPresenter(IRechargeRecordContract.View contentView) {
        super(contentView);
    }

    @Override
    public void initData() {

    }

    /**
     * Mutable request criteria: the page number starts at 1 with 20 rows per page, and unset
     * filters stay null when passed to the model.
     */
    static class DealBeen {
        int pageNum = 1;
        int pageSize = 20;
        String memberID;
        String isAsc;
        String orderByColumn;
        String payID;
        String searchTime;
        String type;
    }

    /**
     * Created once and then kept, so filters and page number persist across searches and
     * refreshes.
     */
    private DealBeen dealBeen;

    @Override
    public void obtainMemberDealList(String memberID) {
        // memberID is only stored when dealBeen is created; later calls ignore the argument and
        // reuse the stored criteria, including the current page number.
        if (null == dealBeen) {
            dealBeen = new DealBeen();
            dealBeen.memberID = memberID;
        }
        showLoadingDialogWithDefaultMessage();
        mContentModel.obtainMemberDealList(
                dealBeen.pageNum,
                dealBeen.pageSize,
                dealBeen.memberID,
                dealBeen.isAsc,
                dealBeen.orderByColumn,
                dealBeen.payID,
                dealBeen.searchTime,
                dealBeen.type).subscribe(new BaseObserver<BaseResponseInfo<MemberDealList>>() {
            @Override
            public void onSuccess(BaseResponseInfo<MemberDealList> baseResponseInfo) {

                RechargeRecordPresenter.this.dismissLoadingDialog();

                if (200 != baseResponseInfo.getCode()) {
                    RechargeRecordPresenter.this.mContentView.showMessage(baseResponseInfo.getMsg());
                    return;
                }
                RechargeRecordPresenter.this.mContentView.obtainMemberDealList(baseResponseInfo.getData());

            }

            @Override
            public void onError(int code, String msg) {

                RechargeRecordPresenter.this.mContentView.showMessage(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                RechargeRecordPresenter.this.dismissLoadingDialog();
            }
        });
    }

    @Override
    public void getMoreMembersList(boolean isRefresh) {

        // Refresh goes back to page 1; otherwise the page is advanced before the request, so after
        // page 1 two load-more calls request pages 2 and 3. The page number stays advanced even if
        // a request fails.
        if (isRefresh) {
            dealBeen.pageNum = 1;
        } else {
            dealBeen.pageNum++;
        }

        mContentModel.obtainMemberDealList(
                dealBeen.pageNum,
                dealBeen.pageSize,
                dealBeen.memberID,
                dealBeen.isAsc,
                dealBeen.orderByColumn,
                dealBeen.payID,
                dealBeen.searchTime,
                dealBeen.type).subscribe(new BaseObserver<BaseResponseInfo<MemberDealList>>() {
            @Override
            public void onSuccess(BaseResponseInfo<MemberDealList> baseResponseInfo) {

                RechargeRecordPresenter.this.dismissLoadingDialog();

                if (200 != baseResponseInfo.getCode()) {
                    RechargeRecordPresenter.this.mContentView.showMessage(baseResponseInfo.getMsg());
                    return;
                }
                // Only the page's rows are passed on, not the MemberDealList wrapper.
                mContentView.getLoadMoreMembers(baseResponseInfo.getData().getList());
            }

            @Override
            public void onError(int code, String msg) {

                RechargeRecordPresenter.this.mContentView.showMessage(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                RechargeRecordPresenter.this.dismissLoadingDialog();
            }
        });

    }

    @Override
    public void search(int searchType, String searchTime) {
        // Each search restarts at page 1 and changes one filter while keeping the others.
        // searchType 1 sets the time, 2 the type and 3 the payment ID, and "-1" clears type or
        // payment, so search(3, "-1") sets payID to null. Any other searchType only reloads page
        // 1.
        dealBeen.pageNum = 1;
        if (1 == searchType) {
            dealBeen.searchTime = searchTime;
        } else if (2 == searchType) {
            dealBeen.type = "-1".equals(searchTime) ? null : searchTime;
        } else if (3 == searchType) {
            dealBeen.payID = "-1".equals(searchTime) ? null : searchTime;
        }
        // The stored memberID is passed back, so the reload uses the updated criteria for the same
        // member.
        obtainMemberDealList(dealBeen.memberID);
    }

    @Override
    public void obtainPaymentList() {

        showLoadingDialogWithDefaultMessage();
        // PaymentResponse is read through its code, rows and msg fields rather than through
        // BaseResponseInfo.
        mContentModel.obtainPayment().subscribe(new BaseObserver<PaymentResponse>() {
            @Override
            public void onSuccess(PaymentResponse paymentResponse) {

                RechargeRecordPresenter.this.dismissLoadingDialog();

                if (200 == paymentResponse.code) {
                    mContentView.obtainPaymentList(paymentResponse.rows);
                } else {
                    mContentView.showMessage(paymentResponse.msg);
                }
            }

            @Override
            public void onError(int code, String msg) {

                RechargeRecordPresenter.this.mContentView.showMessage(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                RechargeRecordPresenter.this.dismissLoadingDialog();
            }
        });
    }
}

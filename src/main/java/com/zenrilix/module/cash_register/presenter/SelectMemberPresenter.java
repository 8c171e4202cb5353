/*
 * Drives the member-selection screen of the cash register. It loads member categories on start,
 * pages through member lists, fetches one member's balance, and checks scanned member codes. Each
 * network call goes through the model's observable and reports back to the view. A loading dialog
 * is shown before a request and dismissed on completion or error. The page counter is the only
 * state kept between calls: refresh requests reset it, and successful list responses advance it.
 */
package com.zenrilix.module.cash_register.presenter;

import com.dv.baselibrary.Utils;
import com.dv.uilibrary.other.BaseHttpObserver;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.BasePresenter;
import com.zenrilix.bean.MemberCategoryResponse;
import com.zenrilix.bean.MemberInfo;
import com.zenrilix.bean.MemberInfoResponse;
import com.zenrilix.module.cash_register.contract.ISelectMemberContract;
import com.zenrilix.module.cash_register.model.SelectMemberModel;
import com.zenrilix.utils.UserManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * @ClassName: SelectMemberPresenter
 */
public class SelectMemberPresenter extends BasePresenter<ISelectMemberContract.View, ISelectMemberContract.Model> implements ISelectMemberContract.Presenter {

    /**
     * Next page to request from the model. It starts at 1, is reset to 1 on refresh, and advances
     * only after a response with code 200.
     */
    private int page = 1;

    public SelectMemberPresenter(ISelectMemberContract.View view) {
        super(view);
    }

    @Override
    public ISelectMemberContract.Model createContentModel() {
        return new SelectMemberModel();
    }

    @Override
    public void initData() {
        // Categories are the only data loaded up front; member lists wait for an explicit
        // getMembers call.
        getMemberCategorys();
    }

    @Override
    public void getMemberBalanceInfo(long memberId){
        // The dialog is dismissed in onComplete, so it stays up until the observer finishes.
        showLoadingDialogWithDefaultMessage();
        mContentModel.getMemberBalanceInfo(memberId).subscribe(new BaseHttpObserver<MemberInfo>() {
            @Override
            public void onSuccess(BaseResponseInfo<MemberInfo> baseResponseInfo) {
                mContentView.getMemberBalanceInfo(baseResponseInfo.getData());
            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                // The view gets both the failure callback and a message that joins the result code
                // and the server text with a semicolon.
                mContentView.getMemberBalanceInfoFail();
                mContentView.showMessage("获取会员信息失败：" + resultCode + ";" + errorMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void getScanResult(String scanCode) {
        // Input without a pipe is rejected at once. Input with one is split into fields and
        // checked against the current organisation.
        if (scanCode.contains("|")) {
            // Only this branch dismisses the loading dialog; the branch with no pipe leaves it as
            // it was.
            dismissLoadingDialog();
            long orgId = UserManager.getInstance().getUserInfo().getOrgID();
            String scanResult = scanCode;
            // split takes a regular expression, so the bar is wrapped in a character class. A bare
            // bar would match the empty string and split between every character.
            String[] str = scanResult.split("[|]");
            //是否是相同的商家
            if (str.length < 4 || !str[0].equals("DTHY") || !str[1].equals(String.valueOf(orgId)) || str[3].isEmpty()) {
                // Rejected unless there are at least four fields, the first is the literal DTHY,
                // the second equals this user's org id and the fourth is non-empty. For example,
                // with org id 42, DTHY|42|M007|x passes and M007 goes to the view, while
                // DTHY|43|M007|x fails the org check.
                mContentView.showMessage( "请出示正确的会员码");
            } else {
                mContentView.getMemberCode(str[2]);
            }
        } else {
            mContentView.showMessage("请出示正确的会员码");
        }
    }

    @Override
    public void getMemberCategorys() {
        showLoadingDialogWithDefaultMessage();
        mContentModel.getMemberCategorys().subscribe(new BaseHttpObserver<List<MemberCategoryResponse>>() {
            @Override
            public void onSuccess(BaseResponseInfo<List<MemberCategoryResponse>> baseResponseInfo) {
                List<MemberCategoryResponse> memberCategoryResponses = baseResponseInfo.getData();
                if(mContentView!=null){
                    mContentView.getMemberCategorys(memberCategoryResponses);
                }
            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                if(mContentView!=null){
                    // Errors are shown through the application context rather than the view's own
                    // showMessage, and only while a view is still attached.
                    showMessage(Utils.getApp().getApplicationContext(),errorMsg);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                dismissLoadingDialog();
            }
        });

    }

    @Override
    public void getMembers(boolean isRefresh,String name, boolean isCategory,String id, String keywords) {
        // A refresh restarts from page 1 and shows the loading dialog. A load-more request reuses
        // the current page and shows no dialog.
        if(isRefresh){
            page = 1;
            showLoadingDialogWithDefaultMessage();
        }
        // This is a plain Observer, so non-200 codes arrive in onNext and must be checked there
        // rather than in onError.
        mContentModel.getMembers(page,name,isCategory,id,keywords).subscribe(new Observer<MemberInfoResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(MemberInfoResponse memberInfoResponse) {
                if(mContentView==null){
                    return;
                }
                if(memberInfoResponse.code==200){
                    // Compares the old value, then increments it: the first page replaces the list
                    // and later pages append. For example, a refresh sets page 1, the reply fills
                    // the list and page becomes 2. The next non-refresh call then requests page 2,
                    // appends it and leaves page at 3.
                    if (page++ == 1) {
                        mContentView.getMembers(memberInfoResponse.rows);
                    } else {
                        mContentView.getLoadMoreMembers(memberInfoResponse.rows);
                    }
                }else {
                    // A non-200 code shows the server message and leaves page unchanged, so the
                    // same page is requested again on the next call.
                    mContentView.showMessage(memberInfoResponse.msg);
                }

            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                if(mContentView!=null){
                    mContentView.showMessage(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
    }


}

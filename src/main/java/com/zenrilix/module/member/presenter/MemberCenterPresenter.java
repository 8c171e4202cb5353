/*
 * Loads one member's detail record by member code for the member-centre view. A loading dialog is
 * shown for the request and dismissed on success and again on completion.
 */
package com.zenrilix.module.member.presenter;

import com.dv.uilibrary.helper.ToastHelper;
import com.dv.uilibrary.other.BaseObserver;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.BasePresenter;
import com.zenrilix.bean.MemberCenter;
import com.zenrilix.module.member.contract.IMemberCenterContract;
import com.zenrilix.module.member.model.MemberCenterMode;

public class MemberCenterPresenter extends BasePresenter<IMemberCenterContract.View,IMemberCenterContract.Model>
        implements IMemberCenterContract.Presenter{
    public MemberCenterPresenter(IMemberCenterContract.View iView) {
        super(iView);
    }

    @Override
    public IMemberCenterContract.Model createContentModel() {
        return new MemberCenterMode();
    }

    @Override
    public void initData() {

    }

    @Override
    public void getMemberCenterData(String memberCode) {
        showLoadingDialogWithDefaultMessage();
        mContentModel.getMemberCenterData(memberCode)
                .subscribe(new BaseObserver<BaseResponseInfo<MemberCenter>>() {
                    @Override
                    public void onSuccess(BaseResponseInfo<MemberCenter> memberCenterBaseResponseInfo) {
                        dismissLoadingDialog();
                        // The response code is not checked here. Any response whose data is null
                        // shows a fixed "not found" toast and stops, so the view only ever
                        // receives a non-null MemberCenter.
                        MemberCenter memberCenter = memberCenterBaseResponseInfo.getData();
                        if (memberCenter == null) {
                            ToastHelper.showMessage("查找不到该数据");
                            return;
                        }
                        if (mContentView != null) {
                            mContentView.getMemberCenterData(memberCenter);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Error messages are passed to the view unchanged.
                        mContentView.showMessage(errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoadingDialog();
                    }
                });

    }
}

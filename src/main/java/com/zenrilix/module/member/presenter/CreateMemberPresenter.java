/*
 * Backs the create/edit member screen, with three requests that follow one pattern: show a loading
 * dialog, subscribe to an observable from CreateMemberModel, then hand a 200 response to the view.
 * Any other response code is routed into the same observer's onError, so the view shows the server
 * message. getMemberLevelData loads the level choices, commit sends a new member and update sends
 * an edited one, and the view is answered through getMemberLevelData, commitSuccess or
 * updateSuccess. initData and getSearchData do nothing here.
 */
package com.zenrilix.module.member.presenter;

import com.dv.uilibrary.other.BaseObserver;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.BasePresenter;
import com.zenrilix.bean.CreateMember;
import com.zenrilix.bean.SelectBeen;
import com.zenrilix.module.member.contract.ICreateMemberContract;
import com.zenrilix.module.member.model.CreateMemberModel;

import java.util.List;

public class CreateMemberPresenter extends BasePresenter<ICreateMemberContract.View, ICreateMemberContract.Model>
        implements ICreateMemberContract.Presenter {

    public CreateMemberPresenter(ICreateMemberContract.View iView) {
        super(iView);
    }

    @Override
    public ICreateMemberContract.Model createContentModel() {
        // Supplies the CreateMemberModel whose getMemberLevelData, commit and update observables
        // the request methods below subscribe to through mContentModel.
        return new CreateMemberModel();
    }

    @Override
    public void initData() {
    }

    @Override
    public void getMemberLevelData() {
        // The dialog opened here is dismissed in onSuccess and again in onComplete, so it is
        // closed whichever of the two callbacks runs.
        showLoadingDialogWithDefaultMessage();
        mContentModel.getMemberLevelData()
        .subscribe(new BaseObserver<BaseResponseInfo<List<SelectBeen>>>() {
            @Override
            public void onSuccess(BaseResponseInfo<List<SelectBeen>> baseResponseInfo) {
                dismissLoadingDialog();
                // Only code 200 counts as success; e.g. a response with code 500 and a message
                // goes to onError(500, msg), which shows that message and leaves the level list
                // unchanged.
                if (baseResponseInfo.getCode() == 200) {
                    mContentView.getMemberLevelData(baseResponseInfo.getData());
                } else {
                    onError(baseResponseInfo.getCode(), baseResponseInfo.getMsg());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Guarded so that a response arriving with no view attached shows nothing instead
                // of throwing.
                if (mContentView != null) {
                    mContentView.showMessage(errorMsg);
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
    public void commit(CreateMember createMember) {
        // Same dialog handling as the level request: dismissed in onSuccess and in onComplete.
        showLoadingDialogWithDefaultMessage();
        mContentModel.commit(createMember)
                .subscribe(new BaseObserver<BaseResponseInfo<Object>>(){
                    @Override
                    public void onSuccess(BaseResponseInfo<Object> objectBaseResponseInfo) {
                        dismissLoadingDialog();
                        if (objectBaseResponseInfo.getCode() == 200) {
                            // commitSuccess carries no data; the body of a 200 response is not
                            // read.
                            mContentView.commitSuccess();
                        } else {
                            onError(objectBaseResponseInfo.getCode(), objectBaseResponseInfo.getMsg());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        mContentView.showMessage(errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void update(CreateMember createMember) {
        showLoadingDialogWithDefaultMessage();
        // This observer has no onComplete override, so the dialog is dismissed in onSuccess and onError.
        mContentModel.update(createMember)
                .subscribe(new BaseObserver<BaseResponseInfo<Object>>(){

                    @Override
                    public void onSuccess(BaseResponseInfo<Object> objectBaseResponseInfo) {
                        dismissLoadingDialog();
                        if (objectBaseResponseInfo.getCode() == 200) {
                            mContentView.updateSuccess();
                        } else {
                            onError(objectBaseResponseInfo.getCode(), objectBaseResponseInfo.getMsg());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Dismissing here also covers the non-200 path, where onSuccess has
                        // already dismissed once before calling this method.
                        dismissLoadingDialog();
                        mContentView.showMessage(errorMsg);
                    }
                });
    }

    /**
     * Empty body, so a search request sent to this presenter has no effect.
     */
    @Override
    public void getSearchData(String s) {

    }
}

/*
 * Creates a level from a name: commit builds a NewLevel with status 1, sends it through the model,
 * and reports success to the view only when the response code is 200; any other code shows the
 * server message instead.
 */
package com.zenrilix.module.Product_menu.persenter;

import com.dv.uilibrary.other.BaseObserver;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.BasePresenter;
import com.zenrilix.bean.NewLevel;
import com.zenrilix.module.Product_menu.contract.INewLevelContract;
import com.zenrilix.module.Product_menu.model.NewLevelModel;

public class NewLevelPresenter extends BasePresenter<INewLevelContract.View, INewLevelContract.Model>implements INewLevelContract.Presenter {
    public NewLevelPresenter(INewLevelContract.View view) {
        super(view);
    }

    @Override
    public INewLevelContract.Model createContentModel() {
        return new NewLevelModel();
    }

    @Override
    public void initData() {

    }

    @Override
    public void commit(String name) {
        this.showLoadingDialogWithDefaultMessage();
        NewLevel newLevel = new NewLevel();
        newLevel.setName(name);
        // Every new level is created with status fixed at 1.
        newLevel.setStatus(1);
        mContentModel.commit(newLevel).subscribe(new BaseObserver<BaseResponseInfo<Object>>() {
            @Override
            public void onSuccess(BaseResponseInfo<Object> responseInfo) {
                dismissLoadingDialog();
                // A response that carries a non-200 code is handed to onError, so its message is
                // shown the same way as a request failure.
                if (responseInfo.getCode() == 200) {
                    mContentView.commitSuccess();
                } else {
                    onError(responseInfo.getCode(), responseInfo.getMsg());
                }
            }

            @Override
            public void onError(int code, String msg) {
                mContentView.showMessage(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // onSuccess has already dismissed the dialog on a normal completion, so this
                // repeats the dismissal.
                dismissLoadingDialog();
            }
        });
    }
}

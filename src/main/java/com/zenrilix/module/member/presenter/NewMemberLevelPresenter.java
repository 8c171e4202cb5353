/*
 * Submits a new member category through the model and reports the result to the view, showing a
 * loading dialog while the request runs.
 */
package com.zenrilix.module.member.presenter;

import com.dv.uilibrary.other.BaseObserver;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.BasePresenter;
import com.zenrilix.module.member.contract.INewMemberLevelContract;
import com.zenrilix.module.member.model.NewMemberLevelModel;
import com.dranevio.usermodule.bean.MemberCategory;

/**
 * 新会员等级
 */
public class NewMemberLevelPresenter extends BasePresenter<INewMemberLevelContract.View, INewMemberLevelContract.Model>
		implements INewMemberLevelContract.Presenter {

	@Override
	public INewMemberLevelContract.Model createContentModel() {
		return new NewMemberLevelModel();
	}

	public NewMemberLevelPresenter(INewMemberLevelContract.View contentView) {
		super(contentView);
	}

	@Override
	public void initData() {

	}


	@Override
	public void addMemberLevel(MemberCategory category) {
		showLoadingDialogWithDefaultMessage();
		mContentModel.addMemberLevel(category).subscribe(new BaseObserver<BaseResponseInfo<Object>>() {
			@Override
			public void onSuccess(BaseResponseInfo<Object> baseResponseInfo) {

				NewMemberLevelPresenter.this.dismissLoadingDialog();

				// Guards against a view that is no longer attached before any call on it.
				if (null == NewMemberLevelPresenter.this.mContentView) {
					return;
				}


				if (baseResponseInfo.getCode() == 200) {
					NewMemberLevelPresenter.this.mContentView.commitSuccess();
				} else {
					// A non-200 code is routed through onError, so server rejections and request
					// errors share the same message display.
					onError(baseResponseInfo.getCode(), baseResponseInfo.getMsg());
				}
			}

			@Override
			public void onError(int code, String msg) {

				if (null == NewMemberLevelPresenter.this.mContentView) {
					return;
				}
				NewMemberLevelPresenter.this.mContentView.showMessage(msg);
			}

			@Override
			public void onComplete() {
				super.onComplete();
				// onError does not dismiss the dialog itself, so this covers the error path.
				NewMemberLevelPresenter.this.dismissLoadingDialog();
			}
		});
	}

}

/*
 * Loads one member order deal either by record ID or by order number, member ID and store ID. Both
 * lookups hand the result to the same view method, obtainOrderDealData. Each shows a loading
 * dialog, subscribes to the model call, and treats only code 200 as success; any other code shows
 * the server message instead.
 */
package com.zenrilix.module.member.presenter;

import com.dv.uilibrary.other.BaseObserver;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.BasePresenter;
import com.zenrilix.bean.MemberOrderDeal;
import com.zenrilix.module.member.contract.IRechargeOrderContract;
import com.zenrilix.module.member.model.RechargeOrderModel;

/**
 * 订单详情
 */
public class RechargeOrderPresenter extends BasePresenter<IRechargeOrderContract.View, IRechargeOrderContract.Model>
        implements IRechargeOrderContract.Presenter {

	@Override
	public IRechargeOrderContract.Model createContentModel() {
		return new RechargeOrderModel();
	}

	public RechargeOrderPresenter(IRechargeOrderContract.View contentView) {
		super(contentView);
	}

	@Override
	public void initData() {
	}

	/**
	 * Lookup by record ID.
	 */
	@Override
	public void obtainOrderDealData(String recordID) {
		showLoadingDialogWithDefaultMessage();
		mContentModel.obtainOrderDealData(recordID).subscribe(new BaseObserver<BaseResponseInfo<MemberOrderDeal>>() {
			@Override
			public void onSuccess(BaseResponseInfo<MemberOrderDeal> baseResponseInfo) {

				RechargeOrderPresenter.this.dismissLoadingDialog();

				// Any code other than 200 shows the server message and leaves the view's data
				// unchanged.
				if (200 != baseResponseInfo.getCode()) {
					RechargeOrderPresenter.this.mContentView.showMessage(baseResponseInfo.getMsg());
					return;
				}
				RechargeOrderPresenter.this.mContentView.obtainOrderDealData(baseResponseInfo.getData());

			}

			@Override
			public void onError(int code, String msg) {

				// Request errors only show the message; dismissing the dialog is left to
				// onComplete.
				RechargeOrderPresenter.this.mContentView.showMessage(msg);
			}

			@Override
			public void onComplete() {
				super.onComplete();
				RechargeOrderPresenter.this.dismissLoadingDialog();
			}
		});
	}


	/**
	 * Alternative lookup by order number, scoped to a member and store; the view cannot tell which
	 * lookup produced the data.
	 */
	@Override
	public void queryOrderDeail(String orderNo, String memberId, String storeId) {
		showLoadingDialogWithDefaultMessage();
		mContentModel.queryOrderDeail(orderNo, memberId, storeId).subscribe(new BaseObserver<BaseResponseInfo<MemberOrderDeal>>() {
			@Override
			public void onSuccess(BaseResponseInfo<MemberOrderDeal> baseResponseInfo) {

				RechargeOrderPresenter.this.dismissLoadingDialog();

				if (200 != baseResponseInfo.getCode()) {
					RechargeOrderPresenter.this.mContentView.showMessage(baseResponseInfo.getMsg());
					return;
				}
				RechargeOrderPresenter.this.mContentView.obtainOrderDealData(baseResponseInfo.getData());

			}

			@Override
			public void onError(int code, String msg) {

				RechargeOrderPresenter.this.mContentView.showMessage(msg);
			}

			@Override
			public void onComplete() {
				super.onComplete();
				RechargeOrderPresenter.this.dismissLoadingDialog();
			}
		});
	}
}

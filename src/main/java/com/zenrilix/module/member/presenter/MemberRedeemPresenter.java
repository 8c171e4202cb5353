/*
 * Sends a member points exchange to the model, and on a 200 reply prints an exchange ticket on the
 * configured printer and tells the view the redeem succeeded. The print path opens the device
 * using the cached connect type and device. It then fills a PrintExchangeTemplate from the
 * returned MemberRedeem inside the connect callback. printDevice is fetched once and reused, while
 * deviceConfigure is re-read on every open and later read by that callback.
 */
package com.zenrilix.module.member.presenter;

import com.dv.uilibrary.helper.ToastHelper;
import com.dv.uilibrary.other.BaseObserver;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.BasePresenter;
import com.zenrilix.bean.CacheDeviceConfigure;
import com.zenrilix.bean.ExchangeDTO;
import com.zenrilix.bean.MemberRedeem;
import com.zenrilix.helper.CacheDeviceHelper;
import com.zenrilix.helper.EnumHelper;
import com.zenrilix.module.member.contract.IMemberRedeemContract;
import com.zenrilix.module.member.model.MemberRedeemModel;
import com.dranevio.devicelibrary.DeviceManager;
import com.dranevio.devicelibrary.base.IBaseDevice;
import com.dranevio.devicelibrary.listener.OnDeviceListener;
import com.dranevio.devicelibrary.service.IPrintDevice;
import com.dranevio.devicelibrary.template.PrintExchangeTemplate;
import com.dranevio.devicelibrary.type.DeviceErrorType;
import com.dranevio.devicelibrary.type.PrintTicketType;

/**
 * 会员兑换
 */
public class MemberRedeemPresenter extends BasePresenter<IMemberRedeemContract.View, IMemberRedeemContract.Model>
        implements IMemberRedeemContract.Presenter {


	/**
	 * Print configuration loaded by the latest openPrintDevice call; connectSuccess reads its
	 * connect type and type code, so it must be set before the device connects.
	 */
	private CacheDeviceConfigure deviceConfigure;
	/**
	 * Fetched from DeviceManager on the first open and kept for later prints.
	 */
	private IPrintDevice printDevice;

	@Override
	public IMemberRedeemContract.Model createContentModel() {
		return new MemberRedeemModel();
	}

	public MemberRedeemPresenter(IMemberRedeemContract.View contentView) {
		super(contentView);
	}

	@Override
	public void initData() {

	}


	@Override
	public void exchange(ExchangeDTO dto) {

		showLoadingDialogWithDefaultMessage();
		mContentModel.exchange(dto).subscribe(new BaseObserver<BaseResponseInfo<MemberRedeem>>() {
			@Override
			public void onSuccess(BaseResponseInfo<MemberRedeem> baseResponseInfo) {

				MemberRedeemPresenter.this.dismissLoadingDialog();

				// A non-200 code shows the server message and skips both printing and the success
				// callback.
				if (200 != baseResponseInfo.getCode()) {
					MemberRedeemPresenter.this.mContentView.showMessage(baseResponseInfo.getMsg());
					return;
				}
				// redeemSuccess does not depend on the print outcome: a missing printer setting or
				// a device error only shows a toast.
				printTicket(baseResponseInfo.getData());
				MemberRedeemPresenter.this.mContentView.redeemSuccess();
			}

			@Override
			public void onError(int code, String msg) {

				MemberRedeemPresenter.this.mContentView.showMessage(msg);
			}

			@Override
			public void onComplete() {
				super.onComplete();
				MemberRedeemPresenter.this.dismissLoadingDialog();
			}
		});

	}

	private void openPrintDevice(OnDeviceListener deviceListener) {
		if (null == printDevice) printDevice = DeviceManager.getPrintDevice();

		deviceConfigure = CacheDeviceHelper.getPrintDeviceInfo();
		// With no stored connect type the open is skipped with a toast, so the listener is never
		// called and nothing prints.
		if (null == deviceConfigure.getLastConnectType()) {
			ToastHelper.showMessage("未设置打印设备");
			return;
		}

		printDevice.openDevice(deviceConfigure.getLastConnectType(), deviceConfigure.getLastConnectDevice(), deviceListener);
	}


	private void printTicket(MemberRedeem data) {

		openPrintDevice(new OnDeviceListener() {
			@Override
			public <T extends IBaseDevice> void connectSuccess(T device) {

				PrintExchangeTemplate template = new PrintExchangeTemplate();
				template.setShopName(data.getShopName());
				template.setMemberName(data.getName());
				template.setMemberPhone(data.getPhone());
				template.setExchangeNum(data.getExchangePoints());
				template.setBalanceNum(data.getBalance());
				// The ticket type comes from the cached type code, mapped to a PrintTicketType
				// through EnumHelper.
				printDevice.printExchangeData(deviceConfigure.getLastConnectType(), template, EnumHelper.getTypeWithCode(PrintTicketType.class, deviceConfigure.getTypeCode()));

			}

			@Override
			public void anyError(DeviceErrorType errorType) {
				// Device errors are shown as a toast whose text is looked up from the error's
				// code.
				ToastHelper.showMessage(EnumHelper.getDescriptionWithCode(DeviceErrorType.class, errorType.getCode()));
			}

			// Incoming device data is ignored; this flow only writes to the printer.
			@Override
			public void readData(byte[] data) {

			}
		});
	}



}

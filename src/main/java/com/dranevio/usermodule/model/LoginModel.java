/*
 * Builds the login, version and base-table requests for the login screen. Each request runs on the
 * io scheduler and delivers its result on the Android main thread, so subscribers may touch views
 * directly. quickLogin, ordinaryLogin and queryVersion return the chain for the caller to
 * subscribe to, while getTableData subscribes the given observer itself and returns nothing.
 */
package com.dranevio.usermodule.model;

import com.dv.baselibrary.DeviceUtils;
import com.dv.networklibrary.NetWorkManager;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.BaseModel;
import com.google.gson.JsonArray;
import com.dranevio.usermodule.Api;
import com.dranevio.usermodule.VersionInfo;
import com.dranevio.usermodule.bean.LoginBody;
import com.dranevio.usermodule.bean.LoginResponse;
import com.dranevio.usermodule.contract.ILoginContract;
import com.dranevio.usermodule.ui.LoginActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginModel extends BaseModel implements ILoginContract.Model {

    @Override
    public Observable<LoginResponse> quickLogin(String phoneNumber, String identifyingCode) {

        LoginBody loginBody = new LoginBody();
        loginBody.phoneNumber = phoneNumber;
        loginBody.password = identifyingCode;
        // Type "1" marks a phone login; the code the user typed travels in the password field.
        loginBody.type = "1";
        loginBody.device = DeviceUtils.getMacAddress();//设备唯一标识
        loginBody.version = LoginActivity.V;
        // Work is done on io and results come back on the main thread; LoginPresenter relies on
        // this when it updates the view inside its consumers.
        return NetWorkManager.getInstance().getApiService(Api.class)
                .login(loginBody)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<LoginResponse> ordinaryLogin(String merchantNumber, String cashierCode, String passWord) {

        LoginBody loginBody = new LoginBody();
        loginBody.orgCode = merchantNumber;
        loginBody.username = cashierCode;
        loginBody.password = passWord;
        // Type "2" marks a merchant login, sent as orgCode plus username and password.
        loginBody.type = "2";
        loginBody.device = DeviceUtils.getMacAddress();//设备唯一标识
        loginBody.version = LoginActivity.V;
        return NetWorkManager.getInstance().getApiService(Api.class)
                .login(loginBody)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponseInfo<VersionInfo>> queryVersion() {
        return NetWorkManager.getInstance().getApiService(Api.class)
                .queryVersion()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void getTableData(String token, Observer<BaseResponseInfo<JsonArray>> httpObserver) {
        // Unlike the methods above, the request starts here because the observer is subscribed at
        // once; no unsubscribeOn is set.
        NetWorkManager.getInstance().getApiService(Api.class)
                .getTableData(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpObserver);
    }
}

/*
 * Defines the MVP contract for the login screen: the View receives login, version-check and
 * update-download results, the Model supplies RxJava streams for version lookup and two login
 * styles, and the Presenter drives these calls. The Presenter's results reach the user through the
 * View callbacks.
 */
package com.dranevio.usermodule.contract;

import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.IBaseModel;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;
import com.google.gson.JsonArray;
import com.dranevio.usermodule.VersionInfo;
import com.dranevio.usermodule.bean.LoginBody;
import com.dranevio.usermodule.bean.LoginResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.File;

public interface ILoginContract {

    interface View extends IBaseView {
        void loginSuccess(boolean update);
        void loginError(String msg);
        void checkVersionUpdate(VersionInfo data);
        void updateDown(int downLoadPercent);
        void updateDownError();
        void updateDownSuccess(File updateFile);
        // 设置登录信息
        void setLoginInfo(LoginBody loginBody);
    }

    interface Model extends IBaseModel {
        Observable<BaseResponseInfo<VersionInfo>> queryVersion();
        Observable<LoginResponse> quickLogin(String account, String password);
        Observable<LoginResponse> ordinaryLogin(String account, String password, String code);
        /**
         * Unlike the other Model methods, this returns nothing and takes the Observer from the
         * caller, so the caller subscribes to the table data itself.
         */
        void getTableData(String tableName, Observer<BaseResponseInfo<JsonArray>> observer);

    }

    /**
     * The Presenter also extends the Android click listener, so a View can register it directly as
     * the handler for its buttons.
     */
    interface Presenter extends IBasePresenter, android.view.View.OnClickListener {
        void quickLogin(String account, String password);
        void ordinaryLogin(String userName, String password, String code);
        void checkVersionUpdate();
        void updateDown(String versionUrl, String versionName);
        // 获取登录信息
        void getLoginInfo(boolean isLocal);
    }
}

/*
 * Supplies the data layer of the menu contract. Phone, password, upload and table requests go to
 * the Api service through NetWorkManager, each carrying the token from UserManager. Un-uploaded
 * orders are read from the order database service, which the constructor resolves through ARouter.
 * The first three network calls and the database read subscribe on the io scheduler and deliver on
 * the main thread. getTableData and getSpecifyTableData only set subscribeOn, so their subscribers
 * receive results off the main thread unless they switch threads themselves.
 */
package com.zenrilix.main.model;

import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.networklibrary.NetWorkManager;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.google.gson.JsonArray;
import com.zenrilix.Api;
import com.zenrilix.bean.UserPhoneDTO;
import com.zenrilix.bean.UserPwdDTO;
import com.zenrilix.bean.upload.UploadOrder;
import com.zenrilix.main.contract.IMenuContract;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.bean.OrderTable;
import com.dranevio.databasemodule.service.IOrderDBService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 主页model层
 */

public class MenuModel implements IMenuContract.Model {
    private IOrderDBService orderDBService;

    public MenuModel() {
        // The service is looked up once per model instance and reused by every getNotUploadData
        // subscription.
        orderDBService = ARouterServiceHelper.provide(IOrderDBService.class);
    }


    @Override
    public Observable<BaseResponseInfo<Object>> changePhone(String mobile) {
        // Only the new mobile goes into the body; the token travels as a separate argument.
        UserPhoneDTO dto = new UserPhoneDTO();
        dto.mobile = mobile;
        return NetWorkManager.getInstance()
                .getApiService(Api.class)
                .changePhone(UserManager.getInstance().getToken(), dto)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponseInfo<Object>> changePSW(String oldPsw, String newPsw) {
        UserPwdDTO dto = new UserPwdDTO();
        dto.oldPassword = oldPsw;
        dto.newPassword = newPsw;
        return NetWorkManager.getInstance()
                .getApiService(Api.class)
                .changePSW(UserManager.getInstance().getToken(), dto)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<OrderTable>> getNotUploadData() {
        // The query runs inside subscribe, so it runs on the io scheduler on each subscription and
        // emits one list before completing. Anything thrown by the query reaches the subscriber as
        // onError.
        return Observable.create(new ObservableOnSubscribe<List<OrderTable>>() {
            @Override
            public void subscribe(ObservableEmitter<List<OrderTable>> e) throws Exception {
                // Rows are filtered by the organization ID of the logged-in user held by
                // UserManager.
                List<OrderTable> tableList = orderDBService.queryNotUploadInfoWithOrderCode(UserManager.getInstance().getUserInfo().getOrgID());
                e.onNext(tableList);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponseInfo<Object>> getUpload(UploadOrder order) {
        return NetWorkManager.getInstance()
                .getApiService(Api.class)
                .getUploadTableData(UserManager.getInstance().getToken(), order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponseInfo<JsonArray>> getTableData() {
        // Without observeOn, the caller must move to the main thread before touching views.
        return NetWorkManager.getInstance().getApiService(Api.class).getTableData(UserManager.getInstance().getToken())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<BaseResponseInfo<JsonArray>> getSpecifyTableData(String prefix) {
        return NetWorkManager.getInstance().getApiService(Api.class).getSpecifyTableData(UserManager.getInstance().getToken(), prefix)
                .subscribeOn(Schedulers.io());
    }
}

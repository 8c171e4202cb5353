package com.zenrilix.main.contract;

import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.IBaseModel;
import com.dv.uilibrary.top.IBasePresenter;
import com.dv.uilibrary.top.IBaseView;
import com.google.gson.JsonArray;
import com.zenrilix.bean.upload.UploadOrder;
import com.dranevio.databasemodule.bean.OrderTable;

import io.reactivex.Observable;

import java.util.List;

/**
 * mvp模式接口定义
 */

public interface IMenuContract {

    /**
     * Callbacks the presenter uses to report shop name, phone binding, password change, sync
     * progress and table refresh.
     */
    interface View extends IBaseView {
        /**
         * 获取商家的名称
         * @param catalogName
         */
        void shopName(String catalogName);

        /**
         * 绑定手机成功
         * @param phone
         */
        void bindPhoneSuccess(String phone);

        /**
         * 修改密码成功
         */
        void changePSWSuccess();

        /**
         * 同步完成
         */
        void syncComplete();

        /**
         * 同步失败
         */
        void syncFail();

        /**
         * 同步上传数据进度
         * @param progress
         */
        void uploadProgress(int progress);

        /**
         * 更新桌台数据
         */
        void updateTableSuccess();
    }

    /**
     * Each request finishes through the matching View callback, for example bindPhone calls
     * bindPhoneSuccess.
     */
    interface Presenter extends IBasePresenter {
        /**
         * 获取商家名称
         */
        void getShopName();

        /**
         * 绑定手机号
         * @param mobile 手机号
         */
        void bindPhone(String mobile);

        /**
         * 修改密码
         * @param oldPassword 旧密码
         * @param newPassword 新密码
         */
        void changePSW(String oldPassword, String newPassword);

        /**
         * 获取未上传的Table数据
         */
        void getUploadTableData();

        /**
         * 获取最新的桌台信息
         */
        void updateTable(String prefix);
    }

    /**
     * Every call returns an Observable that the presenter subscribes to. The table queries return
     * a raw JsonArray, so the caller does the parsing.
     */
    interface Model extends IBaseModel {

        /**
         * 绑定手机号
         * @param mobile 手机号
         */
        Observable<BaseResponseInfo<Object>> changePhone(String mobile);

        /**
         * 修改密码
         * @param oldPsw 旧密码
         * @param newPsw 新密码
         */
        Observable<BaseResponseInfo<Object>> changePSW(String oldPsw, String newPsw);

        /**
         * 获取未上传表中数据
         */
        Observable<List<OrderTable>> getNotUploadData();

        /**
         * 上传数据
         * @param order
         */
        Observable<BaseResponseInfo<Object>> getUpload(UploadOrder order);

        /**
         * 获取桌台信息
         * @return
         */
        Observable<BaseResponseInfo<JsonArray>> getTableData();

        /**
         * 获取桌台信息
         * @param prefix 取得哪些桌台信息
         * @return
         */
        Observable<BaseResponseInfo<JsonArray>> getSpecifyTableData(String prefix);
    }
}

/*
 * Presenter for the payment-method screen: it loads the list page by page through the model and
 * sends the server's changes on to the view. The list loads, search and load-more all share one
 * PaymentList holding page and filter state. That state is created only by getPaymentList, so it
 * must run first, or getMoreMembersList and searchData return without doing anything. Update,
 * delete and enable/disable first call the server. When it returns code 200 they copy the change
 * into the local xe_payment_type table with raw SQL. The private helpers build local rows from
 * server data or replace the whole table.
 */
package com.zenrilix.module.payment_menu.presenter;

import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.DateConventUtil;
import com.dv.baselibrary.GsonUtils;
import com.dv.networklibrary.NetWorkManager;
import com.dv.uilibrary.other.BaseHttpObserver;
import com.dv.uilibrary.other.BaseObserver;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.BasePresenter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrilix.Api;
import com.zenrilix.bean.PaymentResponse;
import com.zenrilix.bean.UpdateSort;
import com.zenrilix.module.payment_menu.contract.IPaymentContract;
import com.zenrilix.module.payment_menu.model.PaymentModel;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.base.IBaseDBService;
import com.dranevio.databasemodule.bean.PaymentTypeTable;
import com.dranevio.databasemodule.dao.DaoSession;
import com.dranevio.databasemodule.dao.PaymentTypeTableDao;
import com.dranevio.databasemodule.helper.DBHelper;
import com.dranevio.databasemodule.impl.PaymentTypeDBServiceImpl;
import com.dranevio.usermodule.bean.PaymentType;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PaymentPresenter extends BasePresenter<IPaymentContract.View, IPaymentContract.Model>
        implements IPaymentContract.Presenter {

    /**
     * Both database services are looked up through ARouterServiceHelper in the constructor.
     * baseService is the one the row-insert and transaction helpers use.
     */
    private IBaseDBService baseService = null;
    private PaymentTypeDBServiceImpl provide;

    public PaymentPresenter(IPaymentContract.View baseView) {
        super(baseView);
        baseService = ARouterServiceHelper.provide(IBaseDBService.class);
        provide = ARouterServiceHelper.provide(PaymentTypeDBServiceImpl.class);
    }

    @Override
    public IPaymentContract.Model createContentModel() {
        return new PaymentModel();
    }

    @Override
    public void initData() {
    }

    /**
     * Shared query state. pageNum is 1-based, and each request asks for pageSize rows, 20 here.
     * name, isAsc and orderByColumn stay null until set, and are passed to the model as they are.
     */
    static class PaymentList {
        int pageNum = 1;
        int pageSize = 20;
        String name;
        String isAsc;
        String orderByColumn;
    }

    /**
     * Null until the first getPaymentList call, then kept for the life of the presenter.
     */
    private PaymentList paymentList;

    /**
     * Loads the next page, or page 1 when isReset is true, and hands the rows to getLoadMoreData.
     * Example: with pageNum 3, a load-more asks for page 4. If that fails, pageNum goes back to 3,
     * so the next attempt asks for page 4 again.
     */
    @Override
    public void getMoreMembersList(boolean isReset) {
        if (paymentList == null) {
            return;
        }

        if (isReset) {
            paymentList.pageNum = 1;
        } else {
            paymentList.pageNum++;
        }


        mContentModel.getPaymentList(paymentList.pageNum, paymentList.pageSize, paymentList.isAsc, paymentList.name, paymentList.orderByColumn)
                .subscribe(new BaseObserver<PaymentResponse>() {

                    @Override
                    public void onSuccess(PaymentResponse beanBaseResponseInfo) {
                        if (mContentView == null) return;
                        // A non-200 reply rolls the page back only for load-more. On a reset the
                        // page stays at 1, and the message is shown either way.
                        if (beanBaseResponseInfo.code != 200) {
                            if (!isReset) {
                                paymentList.pageNum--;
                                mContentView.operateFail(beanBaseResponseInfo.msg);
                            }
                            mContentView.showMessage(beanBaseResponseInfo.msg);
                            return;
                        }

                        mContentView.getLoadMoreData(beanBaseResponseInfo.rows);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The rollback comes before the view check so the paging state stays in
                        // step even after the view has gone.
                        if (!isReset) paymentList.pageNum--;
                        if (mContentView == null) return;

                        mContentView.operateFail(message);
                    }
                });
    }

    @Override
    public void getPaymentList() {
        // The loading dialog is dismissed in both the success and the error callback.
        showLoadingDialogWithDefaultMessage();
        if (paymentList == null) {
            paymentList = new PaymentList();
        }

        // Asks for whatever page pageNum holds. searchData and insert set it to 1 before calling
        // here, so the list starts from the top.
        mContentModel.getPaymentList(paymentList.pageNum, paymentList.pageSize, paymentList.isAsc, paymentList.name, paymentList.orderByColumn)
                .subscribe(new BaseObserver<PaymentResponse>() {
                    @Override
                    public void onSuccess(PaymentResponse beanBaseResponseInfo) {
                        dismissLoadingDialog();
                        if (mContentView == null) return;
                        if (beanBaseResponseInfo.code != 200) {
                            mContentView.showMessage(beanBaseResponseInfo.msg);
                            return;
                        }

                        // Full list replacement, unlike getLoadMoreData, which receives appended
                        // pages.
                        mContentView.getPaymentList(beanBaseResponseInfo.rows);
                    }

                    @Override
                    public void onError(int code, String message) {
                        dismissLoadingDialog();
                        if (mContentView == null) return;
                        mContentView.showMessage(message);
                        mContentView.operateFail(message);
                    }
                });
    }

    @Override
    public void searchData(String key) {
        if (paymentList == null) {
            return;
        }
        // The key is stored in the shared state, so later load-more pages keep the same name
        // filter.
        paymentList.name = key;
        paymentList.pageNum = 1;
        getPaymentList();
    }

    @Override
    public void insert(PaymentType data) {
        showLoadingDialogWithDefaultMessage();
        // On code 200 the new row goes to the view, then the list is reloaded from page 1. This
        // step needs paymentList to exist, so getPaymentList must have run first.
        mContentModel.insertPayment(data).subscribe(new BaseObserver<BaseResponseInfo<PaymentResponse.RowsBean>>() {
            @Override
            public void onSuccess(BaseResponseInfo<PaymentResponse.RowsBean> o) {
                dismissLoadingDialog();
                if (mContentView != null) {
                    if (o.getCode() == 200) {
                        mContentView.showMessage("收款方式新增成功");
                        mContentView.insertData(o.getData());
                        paymentList.pageNum = 1;
                        getPaymentList();
                    } else {
                        mContentView.showMessage(o.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                dismissLoadingDialog();
                if (mContentView != null) {
                    mContentView.showMessage(message);
                }
            }
        });
    }

    /**
     * Builds a local table row from a server row. createBy is the current user's name, updateBy is
     * the fixed value "1", and both times are now. Any exception from the insert is printed and
     * not rethrown.
     */
    private void insert(PaymentResponse.RowsBean data) {
        PaymentTypeTable tb = new PaymentTypeTable();
        tb.setId(data.id);
        tb.setCode(data.code);
        tb.setName(data.name);
        tb.setStatus(data.status);
        tb.setSort(data.sort);
        tb.setCreateBy(UserManager.getInstance().getUserInfo().getUser_name());
        tb.setCreateTime(DateConventUtil.getNowDate());
        tb.setUpdateBy("1");
        tb.setUpdateTime(DateConventUtil.getNowDate());
        tb.setOrgID(UserManager.getInstance().getUserInfo().getOrgID());
        try {
            baseService.insertData2Table(tb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the xe_payment_type data on the io scheduler. The reply is an array of entries, each
     * with a tableName and a dataList. Only entries whose name is xe_payment_type are handled.
     * Their dataList is turned back into a JSON string and parsed into PaymentType objects, which
     * then replace the local table.
     */
    private void updateTable() {
        NetWorkManager.getInstance().getApiService(Api.class)
                .getSpecifyTableData(UserManager.getInstance().getToken(),
                        "xe_payment_type").subscribeOn(Schedulers.io()).subscribe(new BaseHttpObserver<JsonArray>() {

            @Override
            public void onSuccess(BaseResponseInfo<JsonArray> jsonElements) {
                JsonArray data = jsonElements.getData();
                for (int i = 0; i < data.size(); i++) {
                    JsonObject jsonObject = data.get(i).getAsJsonObject();
                    String tableName = jsonObject.get("tableName").getAsString();
                    JsonArray asJsonArray = jsonObject.getAsJsonArray("dataList");
                    String dataJson = GsonUtils.objectToJson(asJsonArray);
                    if ("xe_payment_type".equals(tableName)) {
                        List<PaymentType> list = GsonUtils.getModelArray(dataJson, PaymentType.class);
                        insertPaymentType(list);
                    }

                }
            }

            @Override
            public void onError(int code, String s) {
                mContentView.showMessage(s);
            }
        });

    }


    /**
     * Maps each server PaymentType onto a PaymentTypeTable, turning its createTime and updateTime
     * strings into dates with strToDateLong. The delete-all and the insert run together inside
     * callInTx, so the local table is replaced as a whole rather than merged. An exception is
     * printed and not rethrown.
     */
    private void insertPaymentType(List<PaymentType> list) {
        List<PaymentTypeTable> tables = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PaymentType table = list.get(i);
            PaymentTypeTable tb = new PaymentTypeTable();
            tb.setId(table.getId());
            tb.setCode(table.getCode());
            tb.setName(table.getName());
            tb.setStatus(table.getStatus());
            tb.setDeleteStatus(table.getDeleteStatus());
            tb.setSort(table.getSort());
            tb.setCreateBy(table.getCreateBy());
            tb.setCreateTime(DateConventUtil.strToDateLong(table.getCreateTime()));
            tb.setUpdateBy(table.getUpdateBy());
            tb.setUpdateTime(DateConventUtil.strToDateLong(table.getUpdateTime()));
            tb.setOrgID(table.getOrgID());
            tables.add(tb);
        }
        try {
            baseService.callInTx(new Callable<Boolean>() {

                @Override
                public Boolean call() {
                    baseService.deleteAllData(PaymentTypeTable.class);
                    baseService.insertData2Table(tables);
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(PaymentType data) {
        // On code 200 the view gets operateSuccess(0), then the local row's name is changed. The
        // row must match both the id and the current user's orgID. Example: id 5 and orgID 12 give
        // "UPDATE xe_payment_type SET <name column>=? WHERE <id column>=5 AND <org column>=12",
        // with the new name bound to the ?.
        mContentModel.updatePayment(data).subscribe(new BaseObserver<BaseResponseInfo<Object>>() {
            @Override
            public void onSuccess(BaseResponseInfo<Object> o) {
                dismissLoadingDialog();
                if (mContentView != null) {
                    if (o.getCode() == 200) {
                        mContentView.showMessage("收款方式修改成功");
                        mContentView.operateSuccess(0);
                        DaoSession daoSession = DBHelper.getInstance().getDaoSession();
                        // name is bound as a parameter
                        String sql = "UPDATE " + "xe_payment_type"
                                + " SET " + PaymentTypeTableDao.Properties.Name.columnName + "=?"
                                + " WHERE " + PaymentTypeTableDao.Properties.Id.columnName + "=" + data.getId()
                                + " AND " + PaymentTypeTableDao.Properties.OrgID.columnName + "=" + UserManager.getInstance().getUserInfo().getOrgID();
                        daoSession.getDatabase().execSQL(sql, new Object[]{data.getName()});
                    } else {
                        mContentView.showMessage(o.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (mContentView != null) {
                    mContentView.showMessage(message);
                }
            }
        });
    }

    @Override
    public void delete(String id) {
        showLoadingDialogWithDefaultMessage();
        // On code 200 this shows the server's message in a success dialog, deletes the local row
        // by id alone, and then calls operateSuccess(2). id must be numeric text, because
        // Integer.parseInt throws on anything else. For example, "7" gives "WHERE <id column>= 7".
        mContentModel.deletePayment(id).subscribe(new BaseObserver<BaseResponseInfo<Object>>() {
            @Override
            public void onSuccess(BaseResponseInfo<Object> o) {
                dismissLoadingDialog();
                if (mContentView != null) {
                    if (o.getCode() == 200) {
                        showSuccessDialogMessage(o.getMsg());
                        DaoSession daoSession = DBHelper.getInstance().getDaoSession();
                        String sql = "DELETE FROM " + "xe_payment_type"
                                + " WHERE " + PaymentTypeTableDao.Properties.Id.columnName + "="
                                + " " + Integer.parseInt(id);
                        daoSession.getDatabase().execSQL(sql);
                        mContentView.operateSuccess(2);
                    } else {
                        mContentView.showMessage(o.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                dismissLoadingDialog();
                if (mContentView != null) {
                    mContentView.showMessage(message);
                }
            }
        });
    }

    @Override
    public void enableOrDisable(PaymentType data) {
        showLoadingDialogWithDefaultMessage();
        // The status sent to the server is also written to the local row that matches the id and
        // the user's orgID. The view gets operateSuccess(1), so the codes 0, 1 and 2 tell update,
        // enable/disable and delete apart.
        mContentModel.enableOrDisable(data).subscribe(new BaseObserver<BaseResponseInfo<Object>>() {
            @Override
            public void onSuccess(BaseResponseInfo<Object> o) {
                dismissLoadingDialog();
                if (mContentView != null) {
                    if (o.getCode() == 200) {
                        showSuccessDialogMessage(o.getMsg());
                        DaoSession daoSession = DBHelper.getInstance().getDaoSession();
                        String sql = "UPDATE " + "xe_payment_type"
                                + " SET " + PaymentTypeTableDao.Properties.Status.columnName
                                + " = " + data.getStatus()
                                + " WHERE " + PaymentTypeTableDao.Properties.Id.columnName +
                                "=" +
                                " " + data.getId()
                                + " AND " + PaymentTypeTableDao.Properties.OrgID.columnName + "=" + UserManager.getInstance().getUserInfo().getOrgID();
                        daoSession.getDatabase().execSQL(sql);
                        mContentView.operateSuccess(1);
                    } else {
                        mContentView.showMessage(o.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                dismissLoadingDialog();
                if (mContentView != null) {
                    mContentView.showMessage(message);
                }
            }
        });
    }

    @Override
    public void updateSort(UpdateSort updateSort) {
        // Shows no loading dialog and sends nothing to the view on success; only a non-200 code or
        // an error brings up a message. The local table is not touched, so sort order changes live
        // only on the server until the table is replaced.
        mContentModel.updateSort(updateSort).subscribe(new BaseObserver<BaseResponseInfo<Object>>() {
            @Override
            public void onSuccess(BaseResponseInfo<Object> o) {
                if (mContentView != null) {
                    if (o.getCode() != 200) {
                        mContentView.showMessage(o.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (mContentView != null) {
                    mContentView.showMessage(message);
                }
            }
        });
    }
}

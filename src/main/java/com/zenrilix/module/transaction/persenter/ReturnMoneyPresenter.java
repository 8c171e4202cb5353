/*
 * Runs the return flow for a sale order, on top of BasePresenter's view and model. getSaleOrders
 * loads an order by code and caches it in data, and the view then shows it. The cached order is
 * then returned in one of two ways. returnMoney marks it returned locally under a generated return
 * code, on a background thread. returnGoods calls the server's return interface and copies the
 * returned code onto the cache. initData must run first, because both return paths write through
 * orderDBService.
 */
package com.zenrilix.module.transaction.persenter;

import android.text.TextUtils;
import android.util.Log;

import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.DateConventUtil;
import com.dv.baselibrary.GsonUtils;
import com.dv.baselibrary.TimeUtils;
import com.dv.uilibrary.other.BaseHttpObserver;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.BasePresenter;
import com.zenrilix.module.transaction.contract.IReturnMoneyContract;
import com.zenrilix.module.transaction.model.ReturnMoneyModel;
import com.zenrilix.utils.CodeUtil;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.bean.OrderItemTable;
import com.dranevio.databasemodule.bean.OrderPayTable;
import com.dranevio.databasemodule.bean.OrderTable;
import com.dranevio.databasemodule.bean.PaymentTypeTable;
import com.dranevio.databasemodule.service.IOrderDBService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

public class ReturnMoneyPresenter extends BasePresenter<IReturnMoneyContract.View, IReturnMoneyContract.Model>
        implements IReturnMoneyContract.Presenter {

    /**
     * Assigned only in initData. Both return paths write the order and its items through it.
     */
    private IOrderDBService orderDBService;

    /**
     * The order last loaded by getSaleOrders, or null after a failed lookup. returnMoney and
     * returnGoods change this same object and persist it.
     */
    private OrderTable data;
    /**
     * Kept in a field because the Observable body in returnMoney calls updateReturnData, which
     * reads the note from here rather than from a parameter.
     */
    private String remarks;

    public ReturnMoneyPresenter(IReturnMoneyContract.View mView) {
        super(mView);
    }

    @Override
    public IReturnMoneyContract.Model createContentModel() {
        return new ReturnMoneyModel();
    }

    @Override
    public void getSaleOrders(String code) {
        // No schedulers are applied here, so callbacks run on whatever thread the model's stream
        // uses.
        mContentModel.getOfflineSaleOrders(code).subscribe(new Observer<OrderTable>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(OrderTable orderTable) {
                // The order is cached before the view is told, so a later return acts on the same
                // object the view shows.
                data = orderTable;
                Log.d("onNext", "onNext: " + GsonUtils.objectToJson(data));
                mContentView.getSaleOrders(data);
            }

            @Override
            public void onError(Throwable e) {
                // Clearing the cache stops a failed lookup from leaving an earlier order ready to
                // be returned.
                data = null;
                mContentView.showMessage("查询订单失败：" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void returnMoney(long id, String remarks) {
        Log.d("returnMoney", "returnMoney: " + id);

        this.remarks = remarks;

        // updateReturnData runs on the io scheduler and the result arrives on the main thread. If
        // it throws, for example when no order is cached, the exception reaches onError and the
        // "退货失败" message is shown.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                updateReturnData(data);
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean outputUpdate) {
                mContentView.returnSuccess();
            }

            @Override
            public void onError(Throwable e) {
                mContentView.showMessage("退货失败：" + e.getMessage());
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });

    }

    @Override
    public void returnGoods(String productCode,String orderCode,String remark) {
        //调用接口 退货
        showLoadingDialogWithDefaultMessage();
        mContentModel.returnGoods(productCode,orderCode,remark).subscribe(new BaseHttpObserver<String>() {
            @Override
            public void onSuccess(BaseResponseInfo<String> baseResponseInfo) {
                // The view hears of success first. The local copy is changed only if the response
                // message holds a return code and an order is cached.
                mContentView.returnSuccess();

                String returnOrderCode = baseResponseInfo.getMsg();

                Date nowDate = DateConventUtil.getNowDate();

                //更新退货数据
                if(!TextUtils.isEmpty(returnOrderCode) && data != null){
                    data.setUpdateTime(nowDate);
                    data.setCreateTime(nowDate);
                    data.setUpdateBy(UserManager.getInstance().getUserInfo().getUser_name());
                    // Status 2 is the same value that updateReturnData writes for a local return.
                    data.setStatus(2);
                    data.setReturnCode(returnOrderCode);
                    data.setRemark(remark);

                    List<OrderItemTable> orderItemTableList = data.getOrderItemTableList();
                    for (int m=0;m<orderItemTableList.size();m++){
                        OrderItemTable itemTable = orderItemTableList.get(m);
                        itemTable.setStatus(2);
                        itemTable.setUpdateTime(nowDate);
                        itemTable.setCreateTime(nowDate);
                        // The items are moved from the sale code to the server's return code, so
                        // they are stored under the return record.
                        itemTable.setOrderCode(returnOrderCode);
                        itemTable.setUpdateBy(UserManager.getInstance().getUserInfo().getUser_name());
                    }

                    orderDBService.updateData2Table(data);
                    orderDBService.updateData2Table(orderItemTableList);
                }

            }

            @Override
            public void onError(int i, String errMsg) {
                mContentView.showMessage("退货失败：" + errMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void getPayMethods() {
        mContentModel.getPayMethods().subscribe(new Observer<List<PaymentTypeTable>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<PaymentTypeTable> payMethods) {
                Log.d("aaaaaa", "onNext: " + GsonUtils.objectToJson(payMethods));
                mContentView.getPayMethods(payMethods);
            }

            @Override
            public void onError(Throwable e) {
                mContentView.showMessage("获取支付方式失败：" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds a return code from these parts, in order: "R", the org ID passed through
     * CodeUtil.makeUpZero with width 4, the device code, a 12-character timestamp, and
     * UserManager's stored return code.
     */
    private String code(){
        String orgId = UserManager.getInstance().getUserInfo().getOrgID() + "";
        orgId = CodeUtil.makeUpZero(orgId,4);
        //一机一码
        String deviceCode = UserManager.getInstance().getDeviceCode();
        String actualCode = UserManager.getInstance().getReturnCode();
        //时间生成单号
        long timeMillis = System.currentTimeMillis();
        // The pattern yields 14 characters. substring(2) drops the first two, the century digits,
        // which leaves 12.
        String  orderTime = TimeUtils.millis2String(timeMillis, "yyyyMMddHHmmss").substring(2);

        String orderCode = "R"+ orgId + deviceCode + orderTime + actualCode;

        return orderCode;
    }

    private void updateReturnData(OrderTable orderTableReturn) {

        // One ticket is shared by the payment row and, as a prefix, by every item uuid, which ties
        // them to this return.
        String ticket = CodeUtil.createRandomId();
        String returnCode = code();
        long orderTime = System.currentTimeMillis();
        Date nowDate = DateConventUtil.getNowDate();

        orderTableReturn.setReturnCode(returnCode);
        orderTableReturn.setStatus(2);
        orderTableReturn.setRemark(remarks);
        orderTableReturn.setUpdateTime(nowDate);
        orderTableReturn.setUpdateBy(UserManager.getInstance().getUserInfo().getUser_name());

        List<OrderItemTable> orderItemTableList = orderTableReturn.getOrderItemTableList();
        for (int j = 0; j < orderItemTableList.size(); j++) {
            OrderItemTable orderItemTable = orderItemTableList.get(j);
            // The uuid is ticket + millis + index. The index keeps uuids apart for items made in
            // the same millisecond; the third item, for example, ends in "2".
            orderItemTable.setUuid(ticket + orderTime + j);
            orderItemTable.setOrderCode(returnCode);
            orderItemTable.setStatus(2);
            orderItemTable.setCreateBy(UserManager.getInstance().getUserInfo().getUser_name());
            orderItemTable.setCreateTime(nowDate);
        }

        List<OrderPayTable> orderPayTableList = orderTableReturn.getOrderPayTableList();
        // Only the first payment row is changed. At least one payment row must exist, or get(0)
        // throws and returnMoney reports a failure.
        OrderPayTable orderPayTable = orderPayTableList.get(0);
        orderPayTable.setUuid(ticket);

        // The order row, its items and the payment row are written at the end, after every change
        // is made.
        orderDBService.updateData2Table(orderTableReturn);
        orderDBService.updateData2Table(orderItemTableList);
        orderDBService.updateData2Table(orderPayTable);

    }

    @Override
    public void initData() {
        // Must run before either return path, since both use orderDBService.
        orderDBService = ARouterServiceHelper.provide(IOrderDBService.class);
    }



}

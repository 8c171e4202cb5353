/*
 * Uploads locally stored sales orders to the server in the background, then stamps them as
 * updated. getUploadTableData starts a one-second interval on the io scheduler, and each tick
 * calls realUpdate. realUpdate returns early when no user is logged in, when no orders are
 * pending, or when a request is already in flight. Otherwise uploadSaleDates turns the pending
 * orders into an UploadOrder holding one group per order, made of its order, item and pay rows. On
 * success, the same OrderTable objects get the upload time and user name and are written back
 * through the order database service.
 */
package com.zenrilix.main.presenter;

import android.text.TextUtils;

import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.DateConventUtil;
import com.dv.baselibrary.DecimalMathUtils;
import com.dv.baselibrary.TimeUtils;
import com.dv.networklibrary.NetWorkManager;
import com.dv.uilibrary.other.BaseHttpObserver;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.zenrilix.Api;
import com.zenrilix.bean.upload.Base;
import com.zenrilix.bean.upload.Order;
import com.zenrilix.bean.upload.OrderItem;
import com.zenrilix.bean.upload.OrderPay;
import com.zenrilix.bean.upload.UploadOrder;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.bean.OrderItemTable;
import com.dranevio.databasemodule.bean.OrderPayTable;
import com.dranevio.databasemodule.bean.OrderTable;
import com.dranevio.databasemodule.service.IOrderDBService;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class OrderUpdate {

    /**
     * Used only to query pending orders; the write-back in onSuccess goes through iOrderDBService,
     * which comes from the same provider call.
     */
    private IOrderDBService orderDBService;
    private IOrderDBService iOrderDBService;
    /**
     * Set when a request is sent and cleared in that request's onComplete or onError; ticks that
     * see it set return without uploading.
     */
    private final AtomicBoolean uploading = new AtomicBoolean(false);

    public OrderUpdate(){
        orderDBService = ARouterServiceHelper.provide(IOrderDBService.class);
        iOrderDBService = ARouterServiceHelper.provide(IOrderDBService.class);
    }

    /**
     * The subscription is not stored, so each call adds a separate ticker; the first tick fires
     * one second after the call.
     */
    public void getUploadTableData(){

        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        realUpdate();
                    }
                });
    }

    private void realUpdate(){

        // The org ID, user name and several bean fields below are all read from this user info.
        if (UserManager.getInstance().getUserInfo() == null) {
            return;
        }

        // This query runs on every tick, before the in-flight check, and is scoped to the current
        // user's org ID.
        List<OrderTable> orderTables = orderDBService.
                searchNormalNotUpdateOrderInfo(UserManager.getInstance().getUserInfo().getOrgID());

        // With nothing pending, the tick ends here and the uploading flag is left as it was.
        if (orderTables.size() == 0) {

            return;
        }

        // Only one upload request is in flight at a time.
        if (!uploading.compareAndSet(false, true)) {
            return;
        }
        // Captured before the request so onSuccess stamps the rows with the user who started this
        // upload.
        final String updateByName = UserManager.getInstance().getUserInfo().getUser_name();

        // One timestamp string feeds every bean's updateTime and is parsed back for the local
        // rows, so the server and local copies carry the same time.
        final String updateTimeInfoStr = TimeUtils.getStringTime(System.currentTimeMillis());
        // Status is passed as 1, so every order bean takes its code from getCode rather than
        // getReturnCode.
        NetWorkManager.getInstance().getApiService(Api.class).getUploadTableData(
                UserManager.getInstance().getToken(),
                uploadSaleDates(orderTables, 1, updateTimeInfoStr))
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseHttpObserver<Object>() {
                    @Override
                    public void onSuccess(BaseResponseInfo<Object> baseResponseInfo) {

                        // These are the same objects that were serialized, so only the rows
                        // actually sent are stamped.
                        for (OrderTable orderTable : orderTables) {
                            orderTable.setUpdateTime(DateConventUtil.getDate(updateTimeInfoStr));
                            orderTable.setUpdateBy(updateByName);
                        }

                        iOrderDBService.updateData2Table(orderTables);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Clearing the flag lets the next tick start a new upload.
                        uploading.set(false);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Failure also clears the flag, so the same pending rows are fetched and
                        // sent again on a later tick.
                        uploading.set(false);
                    }
                });

    }


    /**
     * Builds one list per order in uploadOrder.data at index i, and fills it with exactly three
     * entries in a fixed order: the order row, then the item rows, then the pay rows.
     */
    private UploadOrder uploadSaleDates(List<OrderTable> orderTables,int status,String updateTime) {

        UploadOrder uploadOrder = new UploadOrder();
        for (int i = 0; i < orderTables.size(); ++i) {
            uploadOrder.data.add(new ArrayList<Base>());
            List<Base> list = uploadOrder.data.get(i);
            if (list == null) {
                list = new ArrayList<>();
            }

            //一个订单里面有三个表，在中间件里面的xe_order，xe_order_item,xe_order_pay
            Order order = new Order();
            order.tableName = "xe_order";
            OrderTable orderTable = orderTables.get(i);
            // The order bean is added to dataList, while the item and pay groups are built with
            // their own dataList inside their getters.
            Order.OrderBean orderBean = getOrderInfo(orderTable, updateTime, status);
            order.dataList.add(orderBean);
            OrderItem orderItem = getOrderItemInfo(orderTable, updateTime, status);
            OrderPay orderPay = getOrderPayInfo(orderTable, updateTime, status);

            list.add(order);
            list.add(orderItem);
            list.add(orderPay);
        }

        return uploadOrder;
    }

    /**
     * Combines stored order values with the current user's update_by, user_id, orgID and shop ID;
     * money fields pass through DecimalMathUtils.format2Show.
     */
    private Order.OrderBean getOrderInfo(OrderTable orderTable,String updateTime,int status) {

        Order.OrderBean orderBean = new Order.OrderBean();
        orderBean.updateBy = UserManager.getInstance().getUserInfo().getUpdate_by();
        orderBean.createBy = orderTable.getCreateBy();
        orderBean.status = status+"";
        orderBean.remark = orderTable.getRemark();
        orderBean.updateTime = updateTime;
        // A stored member ID of 0 becomes the string "0" and is skipped, so memberID stays unset;
        // 57 becomes "57" and is sent.
        String memberID = String.valueOf(orderTable.getMemberID());
        if(!TextUtils.isEmpty(memberID) && !memberID.equals("0"))
            orderBean.memberID = memberID;

        orderBean.erasingPrice = DecimalMathUtils.format2Show(orderTable.getErasingPrice());
        orderBean.id = orderTable.getId();

        // Status 1 sends the sale code; any other status sends the return code instead.
        if(status == 1){
            orderBean.code = orderTable.getCode();
        }else{
            orderBean.code = orderTable.getReturnCode();
        }

        orderBean.userID = UserManager.getInstance().getUserInfo().getUser_id()+"";
        orderBean.createTime = DateConventUtil.dateToStrLong(orderTable.getCreateTime());
        orderBean.payPrice = DecimalMathUtils.format2Show(orderTable.getPayPrice());
        // The total is rebuilt as pay price plus discount, for example 18.5 paid and 1.5 discount
        // gives a total of 20 before formatting.
        orderBean.totalPrice = DecimalMathUtils.format2Show(
                DecimalMathUtils.add(orderTable.getPayPrice(),orderTable.getDiscountPrice()));
        orderBean.uploadstatus = "1";
        orderBean.orderDiscount = DecimalMathUtils.format2Show(orderTable.getOrderDiscount());
        orderBean.productDiscount = DecimalMathUtils.format2Show(orderTable.getProductDiscount());
        orderBean.promotionDiscount = DecimalMathUtils.format2Show(orderTable.getPromotionDiscount());
        orderBean.orgID = UserManager.getInstance().getUserInfo().getOrgID()+"";
        orderBean.shopID = UserManager.getInstance().getUserInfo().getXe_shop_id()+"";
        orderBean.memberDiscount = DecimalMathUtils.format2Show(orderTable.getMemberDiscount());
        orderBean.discountPrice = DecimalMathUtils.format2Show(orderTable.getDiscountPrice());
        return orderBean;
    }

    /**
     * One OrderItemBean is made per stored item row; an order with no item rows yields an
     * OrderItem whose dataList is empty.
     */
    private OrderItem getOrderItemInfo(OrderTable orderTable,String updateTime,int status) {

        OrderItem orderItem = new OrderItem();
        orderItem.tableName = "xe_order_item";
        List<OrderItemTable> orderItemTableList = orderTable.getOrderItemTableList();
        for (int i = 0; i < orderItemTableList.size(); ++i) {
            OrderItemTable orderItemTable = orderItemTableList.get(i);
            OrderItem.OrderItemBean orderItemBean = new OrderItem.OrderItemBean();

            orderItemBean.orgID = orderItemTable.getOrgID()+"";
            orderItemBean.createBy = orderItemTable.getCreateBy();
            orderItemBean.id = orderItemTable.getId();
            orderItemBean.uuid = orderItemTable.getUuid();
            orderItemBean.orderCode = orderItemTable.getOrderCode();
            orderItemBean.updateTime = updateTime;
            orderItemBean.amount = orderItemTable.getAmount()+"";
            orderItemBean.createTime = DateConventUtil.dateToStrLong(orderItemTable.getCreateTime());
            orderItemBean.payPrice = orderItemTable.getPayPrice()+"";
            // updateBy comes from the logged-in user, not from the stored item row.
            orderItemBean.updateBy = UserManager.getInstance().getUserInfo().getUpdate_by();
            orderItemBean.uuid = orderItemTable.getUuid();
            orderItemBean.discountPrice = orderItemTable.getDiscountPrice()+"";
            orderItemBean.status = orderItemTable.getStatus()+"";
            orderItemBean.productID = orderItemTable.getProductID()+"";
            orderItemBean.oldPrice = orderItemTable.getOldPrice()+"";
            orderItemBean.newPrice = orderItemTable.getNewPrice()+"";
            orderItemBean.costPrice = orderItemTable.getCostPrice()+"";

            orderItem.dataList.add(orderItemBean);
        }
        return orderItem;
    }

    /**
     * One PayItemBean is made per stored payment row, using raw values joined to strings rather
     * than format2Show.
     */
    private OrderPay getOrderPayInfo(OrderTable orderTable,String updateTime,int status) {
        OrderPay orderPay = new OrderPay();
        orderPay.tableName = "xe_order_pay";
        List<OrderPayTable> orderPayTables = orderTable.getOrderPayTableList();
        for (int i = 0; i < orderPayTables.size(); ++i) {
            OrderPayTable orderPayTable = orderPayTables.get(i);
            OrderPay.PayItemBean payItemBean = new OrderPay.PayItemBean();

            payItemBean.orgID = orderPayTable.getOrgID()+"";
            payItemBean.uuid = orderPayTable.getUuid();
            // The pay row's id is the parent order's id, not an id of the payment row.
            payItemBean.id = orderTable.getId();
            payItemBean.orderCode = orderPayTable.getOrderCode();
            payItemBean.createBy = orderPayTable.getCreateBy();
            payItemBean.payID = orderPayTable.getPayID()+"";
            payItemBean.smallChange = orderPayTable.getSmallChange()+"";
            payItemBean.clientSn = "";
            payItemBean.tradeNo = orderPayTable.getTradeNo();
            // The amount sent is the stored pay price minus smallChange, for example 100 minus
            // 12.5 gives "87.5".
            payItemBean.payPrice = DecimalMathUtils.sub(orderPayTable.getPayPrice(),orderPayTable.getSmallChange())+"";
            payItemBean.createTime = DateConventUtil.dateToStrLong(orderPayTable.getCreateTime());
            orderPay.dataList.add(payItemBean);
        }
        return orderPay;
    }
}

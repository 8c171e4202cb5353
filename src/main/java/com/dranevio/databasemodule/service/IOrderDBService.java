/*
 * Declares order queries for one organisation. They search by order code, creation time, time
 * range or status, list orders by update and upload state, and read suspended orders with their
 * items. Payment and line-item lookups take one code string or an array of strings.
 */
package com.dranevio.databasemodule.service;

import com.dranevio.databasemodule.base.IBaseDBService;
import com.dranevio.databasemodule.bean.OrderItemTable;
import com.dranevio.databasemodule.bean.OrderPayTable;
import com.dranevio.databasemodule.bean.OrderSuspendItemTable;
import com.dranevio.databasemodule.bean.OrderSuspendTable;
import com.dranevio.databasemodule.bean.OrderTable;

import java.util.List;

public interface IOrderDBService extends IBaseDBService {
    /**
     * Order status codes. As interface fields they are implicitly public static final, so
     * implementers and callers share the same values.
     */
    int ORDER_STATUS_FAIL = -1;
    int ORDER_STATUS_CLOSE = 0;
    int ORDER_STATUS_NORMAL = 1;
    int ORDER_STATUS_RETURN = 2;

    /**
     * The overloads differ only in paging: this one takes offset and limit, and the next returns
     * every match.
     */
    List<OrderTable> searchNormalOrderInfoWithOrderCode(String orderCode, int offset, int limit, long orgID);

    List<OrderTable> searchNormalOrderInfoWithOrderCode(String orderCode, long orgID);

    List<OrderTable> searchNormalOrderInfoWithOrderCodeAndCreateTime(String orderCode, String createTime, int offset, int limit, long orgID);

    List<OrderTable> searchNormalOrderInfoWithOrderCodeAndStatus(String orderCode, int OrderStatus, long orgID);

    List<OrderTable> searchOrderInfo(String startTime, String endTime, int OrderStatus, int offset, int limit, long orgID);

    List<OrderTable> searchOrderInfoReturn(String startTime, String endTime, int OrderStatus, int offset, int limit, long orgID);

    List<OrderTable> searchOrderInfoWithStatus(int OrderStatus, long orgID);


    List<OrderTable> searchNormalNotUpdateOrderInfo(long orgID);


    List<OrderTable> searchNewNormalOrder(long orgID);

    long selectOrderSuspendCountWithuserID(long orgID,long userID);
    OrderPayTable selectOrderPayInfoWithOrderCode(String orderCode, long orgID);

    /**
     * The payment and item lookups each come in two forms: one takes a single string, the other
     * takes a String array of separate values.
     */
    List<OrderPayTable> selectOrderPayInfoWithOrderCodeListStr(String inStr, long orgID);

    List<OrderPayTable> selectOrderPayInfoWithOrderCodeListStr(String[] inStrList, long orgID);

    List<OrderItemTable> selectOrderItemInfoWithOrderCode(String OrderCode, long orgID);

    List<OrderItemTable> selectOrderItemInfoWithOrderCodeListStr(String OrderCode, long orgID);

    List<OrderItemTable> selectOrderItemInfoWithOrderCodeListStr(String[] inStrList, long orgID);


    List<OrderSuspendTable> selectOrderSuspendItemWithorgID(long orgId);
    List<OrderSuspendItemTable> selectOrderSuspendItemWithOrderId(long orderID,long orgID);
    List<OrderTable> queryNotUploadInfoWithOrderCode(long orgId);
}

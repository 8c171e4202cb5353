/*
 * Reads orders, their item lines, payment rows and suspended orders from the local greenDAO
 * database, mostly filtered by organisation id. init must run first: it pulls the five DAOs from
 * the one session DBHelper holds, and until then the query methods return null, or 0 for the
 * count. Before most reads the DAO's cached entities are detached unless DBHelper reports select
 * caching as on, so list() and unique() build entities from current rows. Filters combine greenDAO
 * properties with raw SQL string conditions for LIKE and IN clauses, and one plain raw query for
 * the day list.
 */
package com.dranevio.databasemodule.impl;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.dv.baselibrary.TimeUtils;
import com.dranevio.databasemodule.base.BaseDBServiceImpl;
import com.dranevio.databasemodule.bean.OrderItemTable;
import com.dranevio.databasemodule.bean.OrderPayTable;
import com.dranevio.databasemodule.bean.OrderSuspendItemTable;
import com.dranevio.databasemodule.bean.OrderSuspendTable;
import com.dranevio.databasemodule.bean.OrderTable;
import com.dranevio.databasemodule.dao.OrderItemTableDao;
import com.dranevio.databasemodule.dao.OrderPayTableDao;
import com.dranevio.databasemodule.dao.OrderSuspendItemTableDao;
import com.dranevio.databasemodule.dao.OrderSuspendTableDao;
import com.dranevio.databasemodule.dao.OrderTableDao;
import com.dranevio.databasemodule.helper.DBHelper;
import com.dranevio.databasemodule.service.IOrderDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * Each method reads through a single DAO; apart from searchOrderPreDay, each query also filters on
 * orgID.
 */
public class OrderDBServiceImpl extends BaseDBServiceImpl implements IOrderDBService {
    /**
     * Assigned only in init and left null before it, which is the state the null guard at the top
     * of each query method checks.
     */
    private OrderTableDao orderTableDao;
    private OrderItemTableDao orderItemTableDao;
    private OrderPayTableDao orderPayTableDao;
    private OrderSuspendTableDao orderSuspendTableDao;
    private OrderSuspendItemTableDao orderSuspendItemTableDao;

    @Override
    public void init(Context context) {
        // All five DAOs come from the same DBHelper session, so they share its database
        // connection.
        orderTableDao = DBHelper.getInstance().getDaoSession().getOrderTableDao();
        orderItemTableDao = DBHelper.getInstance().getDaoSession().getOrderItemTableDao();
        orderPayTableDao = DBHelper.getInstance().getDaoSession().getOrderPayTableDao();

        orderSuspendTableDao = DBHelper.getInstance().getDaoSession().getOrderSuspendTableDao();
        orderSuspendItemTableDao = DBHelper.getInstance().getDaoSession().getOrderSuspendItemTableDao();
    }

    public List<String> searchOrderPreDay(int day, int page, int pageSize) {
        // Groups by createTime so each stored creation time comes back once, sorted by id
        // descending and paged. The offset is page used directly as a row count: page 40 with
        // pageSize 20 skips 40 groups and returns up to the next 20.
        String sql = "select createTime from xe_order group by createTime \n" +
                "order by  id desc\n" +
                "limit " + pageSize + "\n" +
                "offset " + page;
        // A raw query yields no entities, so each result is just column 0 read as a string.
        Cursor cursor = DBHelper.getInstance().getDaoSession().getDatabase().rawQuery(sql, null);
        List<String> orderTableList = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                orderTableList.add(cursor.getString(0));
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        return orderTableList;
    }

    @Override
    public List<OrderTable> searchNormalOrderInfoWithOrderCode(String orderCode, long orgID) {
        if (orderTableDao == null) return null;
        // Detaching clears the DAO's identity scope so list() rebuilds entities from the current
        // rows, for example after raw SQL has changed them; this step is skipped when select
        // caching is on.
        if (!DBHelper.getInstance().isCacheSelectData()) {
            orderTableDao.detachAll();
        }
        // The code must match exactly and the status must be 1.
        List<OrderTable> orderTables = orderTableDao.queryBuilder().where(OrderTableDao.Properties.Code.eq(orderCode), OrderTableDao.Properties.Status.eq(1), OrderTableDao.Properties.OrgID.eq(orgID)).build().list();
        return orderTables;
    }

    @Override
    public List<OrderTable> searchNewNormalOrder(long orgID) {
        if (orderTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            orderTableDao.detachAll();
        }
        // Orders newest first by id, with no code filter.
        List<OrderTable> orderTables = orderTableDao.queryBuilder().where(OrderTableDao.Properties.Status.eq(1), OrderTableDao.Properties.OrgID.eq(orgID)).orderDesc(OrderTableDao.Properties.Id).build().list();
        return orderTables;
    }

    @Override
    public List<OrderTable> queryNotUploadInfoWithOrderCode(long orgID) {
        if (orderTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            orderTableDao.detachAll();
        }
        // Returns this org's rows whose updateTime is still null.
        List<OrderTable> orderTables = orderTableDao.queryBuilder().where(OrderTableDao.Properties.UpdateTime.isNull(), OrderTableDao.Properties.OrgID.eq(orgID)).build().list();
        return orderTables;
    }

    @Override
    public List<OrderTable> searchNormalOrderInfoWithOrderCodeAndStatus(String orderCode, int status, long orgID) {
        if (orderTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            orderTableDao.detachAll();
        }
        List<OrderTable> orderTables = orderTableDao.queryBuilder().where(OrderTableDao.Properties.Code.eq(orderCode), OrderTableDao.Properties.Status.eq(status), OrderTableDao.Properties.OrgID.eq(orgID)).build().list();
        return orderTables;
    }

    @Override
    public List<OrderTable> searchOrderInfoWithStatus(int status, long orgID) {
        if (orderTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            orderTableDao.detachAll();
        }
        // Same filter as searchNewNormalOrder but with the status passed in rather than fixed at
        // 1.
        List<OrderTable> orderTables = orderTableDao.queryBuilder().where(OrderTableDao.Properties.Status.eq(status), OrderTableDao.Properties.OrgID.eq(orgID)).orderDesc(OrderTableDao.Properties.Id).build().list();
        return orderTables;
    }

    @Override
    public List<OrderTable> searchNormalOrderInfoWithOrderCode(String orderCode, int pageSize, int page, long orgID) {
        if (orderTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            orderTableDao.detachAll();
        }
        // Callers pass the number of rows to skip in page, not a page index: page 2 with pageSize
        // 10 skips two rows.
        List<OrderTable> orderTables = orderTableDao.queryBuilder().where(OrderTableDao.Properties.Code.eq(orderCode), OrderTableDao.Properties.Status.eq(1), OrderTableDao.Properties.OrgID.eq(orgID)).limit(pageSize).offset(page).build().list();
        return orderTables;
    }

    @Override
    public List<OrderTable> searchNormalOrderInfoWithOrderCodeAndCreateTime(String orderCode, String createTime, int pageSize, int page, long orgID) {
        // Delegates with the status fixed at 1, so matching is by substring and an empty
        // createTime means no day limit.
        return searchOrderInfo(orderCode, createTime, 1, pageSize, page, orgID);
    }

    @Override
    public List<OrderTable> searchNormalNotUpdateOrderInfo(long orgID) {
        if (orderTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            orderTableDao.detachAll();
        }
        // The two where calls are ANDed, just as if both conditions went into one where.
        List<OrderTable> orderTables = orderTableDao.queryBuilder().where(OrderTableDao.Properties.UpdateBy.isNull()).where(OrderTableDao.Properties.OrgID.eq(orgID)).build().list();
        return orderTables;
    }

    @Override
    public List<OrderTable> searchOrderInfo(String orderCode, String createTime, int status, int pageSize, int page, long orgID) {
        if (orderTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            orderTableDao.detachAll();
        }
        List<OrderTable> orderTables;
        // A null or empty createTime searches all days; otherwise the results are narrowed to one
        // day.
        if (TextUtils.isEmpty(createTime)) {
            // The code is bound to the single ? as %code%, so 12 matches both A123 and 512, and an
            // empty code gives %%, which matches every code. The order by text sits inside the
            // condition, so this must remain the last condition before limit and offset are
            // appended.
            orderTables = orderTableDao.queryBuilder().where(new WhereCondition.StringCondition(OrderTableDao.Properties.Code.columnName + " like ? and " + OrderTableDao.Properties.OrgID.columnName + " = " + orgID + " and " + OrderTableDao.Properties.Status.columnName + " = " + status + " order by " + OrderTableDao.Properties.Id.columnName + " desc ", "%" + orderCode + "%")).limit(pageSize).offset(page).build().list();
        } else {
            // createTime must be in yyyy-MM-dd form; the ge/lt pair keeps the half-open range from
            // that parsed day up to one day later.
            Date dateStart = TimeUtils.string2Date(createTime, "yyyy-MM-dd");
            Date dateEnd = TimeUtils.dateAddDay(dateStart, 1);

            orderTables = orderTableDao.queryBuilder().where(OrderTableDao.Properties.CreateTime.ge(dateStart)).where(OrderTableDao.Properties.CreateTime.lt(dateEnd)).where(new WhereCondition.StringCondition(OrderTableDao.Properties.Code.columnName + " like ? and " + OrderTableDao.Properties.OrgID.columnName + " = " + orgID + " and " + OrderTableDao.Properties.Status.columnName + " = " + status + " order by " + OrderTableDao.Properties.Id.columnName + " desc ", "%" + orderCode + "%")).limit(pageSize).offset(page).build().list();
        }

        return orderTables;
    }

    @Override
    public List<OrderTable> searchOrderInfoReturn(String returnOrderCode, String createTime, int status, int pageSize, int page, long orgID) {
        if (orderTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            orderTableDao.detachAll();
        }

        // Unlike searchOrderInfo, this method parses createTime without first checking it for
        // emptiness, so a day is required, and it matches on the return code instead of the order
        // code.
        Date dateStart = TimeUtils.string2Date(createTime, "yyyy-MM-dd");
        Date dateEnd = TimeUtils.dateAddDay(dateStart, 1);
        List<OrderTable> orderTables = orderTableDao.queryBuilder().where(OrderTableDao.Properties.CreateTime.ge(dateStart)).where(OrderTableDao.Properties.CreateTime.lt(dateEnd)).where(new WhereCondition.StringCondition(OrderTableDao.Properties.ReturnCode.columnName + " like ? and " + OrderTableDao.Properties.OrgID.columnName + " = " + orgID + " and " + OrderTableDao.Properties.Status.columnName + " = " + status + " order by " + OrderTableDao.Properties.Id.columnName + " desc ", "%" + returnOrderCode + "%")).limit(pageSize).offset(page).build().list();
        return orderTables;
    }

    @Override
    public List<OrderItemTable> selectOrderItemInfoWithOrderCodeListStr(String orderCodeListStr, long orgID) {
        if (orderItemTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            orderItemTableDao.detachAll();
        }
        // orderCodeListStr is pasted verbatim inside IN (...), so it must already be a
        // comma-separated list of SQL literals, with text codes carrying their own quotes.
        List<OrderItemTable> orderItemTables = orderItemTableDao.queryBuilder().where(new WhereCondition.StringCondition(" " + OrderItemTableDao.Properties.OrderCode.columnName + " in (" + orderCodeListStr + ") "), OrderItemTableDao.Properties.OrgID.eq(orgID)).build().list();
        return orderItemTables;
    }

    @Override
    public List<OrderItemTable> selectOrderItemInfoWithOrderCodeListStr(String[] orderCodeArray, long orgID) {
        // Null or empty input returns null rather than an empty list, which also keeps the
        // trailing-comma trim below from running on an empty string.
        if (orderItemTableDao == null || orderCodeArray == null || orderCodeArray.length == 0)
            return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            orderItemTableDao.detachAll();
        }
        // Joins the codes for the IN list: {A, B} becomes "A,B," and the substring drops the final
        // comma, leaving "A,B". Elements are not quoted.
        String orderCodeListStr = "";
        for (int i = 0; i < orderCodeArray.length; i++) {
            orderCodeListStr += orderCodeArray[i] + ",";
        }
        orderCodeListStr = orderCodeListStr.substring(0, orderCodeListStr.length() - 1);
        List<OrderItemTable> orderItemTables = orderItemTableDao.queryBuilder().where(new WhereCondition.StringCondition(" " + OrderItemTableDao.Properties.OrderCode.columnName + " in (" + orderCodeListStr + ") "), OrderItemTableDao.Properties.OrgID.eq(orgID)).build().list();
        return orderItemTables;
    }

    @Override
    public List<OrderItemTable> selectOrderItemInfoWithOrderCode(String orderCode, long orgID) {
        if (orderItemTableDao == null || TextUtils.isEmpty(orderCode)) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            orderItemTableDao.detachAll();
        }
        // Exact code match; an empty or null code was already turned away with null.
        List<OrderItemTable> orderItemTables = orderItemTableDao.queryBuilder().where(OrderItemTableDao.Properties.OrderCode.eq(orderCode), OrderItemTableDao.Properties.OrgID.eq(orgID)).build().list();
        return orderItemTables;
    }

    @Override
    public List<OrderPayTable> selectOrderPayInfoWithOrderCodeListStr(String orderCodeListStr, long orgID) {
        if (orderPayTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            orderPayTableDao.detachAll();
        }
        // Same verbatim IN list rule as the order-item variant, applied to payment rows.
        List<OrderPayTable> orderPayTables = orderPayTableDao.queryBuilder().where(new WhereCondition.StringCondition(" " + OrderPayTableDao.Properties.OrderCode.columnName + " in (" + orderCodeListStr + ") "), OrderPayTableDao.Properties.OrgID.eq(orgID)).build().list();
        return orderPayTables;
    }

    @Override
    public List<OrderPayTable> selectOrderPayInfoWithOrderCodeListStr(String[] orderCodeArray, long orgID) {
        if (orderPayTableDao == null || orderCodeArray == null || orderCodeArray.length == 0)
            return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            orderPayTableDao.detachAll();
        }
        // Same join as the order-item overload, so {A, B} becomes "A,B".
        String orderCodeListStr = "";
        for (int i = 0; i < orderCodeArray.length; i++) {
            orderCodeListStr += orderCodeArray[i] + ",";
        }
        orderCodeListStr = orderCodeListStr.substring(0, orderCodeListStr.length() - 1);
        List<OrderPayTable> orderPayTables = orderPayTableDao.queryBuilder().where(new WhereCondition.StringCondition(" " + OrderPayTableDao.Properties.OrderCode.columnName + " in (" + orderCodeListStr + ") "), OrderPayTableDao.Properties.OrgID.eq(orgID)).build().list();
        return orderPayTables;
    }

    @Override
    public OrderPayTable selectOrderPayInfoWithOrderCode(String orderCode, long orgID) {
        if (orderPayTableDao == null || TextUtils.isEmpty(orderCode)) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            orderPayTableDao.detachAll();
        }
        // unique() yields null when nothing matches and throws when more than one row in this org
        // shares the code, so at most one payment row per order is expected.
        OrderPayTable orderPayTables = orderPayTableDao.queryBuilder().where(OrderPayTableDao.Properties.OrderCode.eq(orderCode), OrderPayTableDao.Properties.OrgID.eq(orgID)).build().unique();
        return orderPayTables;
    }

    @Override
    public long selectOrderSuspendCountWithuserID(long userID, long orgID) {
        if (orderSuspendTableDao == null) return 0;
        // The count runs in the database without loading entities, so there is no detach step
        // here.
        long userCount = orderSuspendTableDao.queryBuilder().where(OrderSuspendTableDao.Properties.UserID.eq(userID), OrderSuspendTableDao.Properties.OrgID.eq(orgID)).count();
        return userCount;
    }

    @Override
    public List<OrderSuspendTable> selectOrderSuspendItemWithorgID(long orgID) {
        if (orderSuspendTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            orderSuspendTableDao.detachAll();
        }
        // Returns every suspended order of the org, in no explicit order.
        List<OrderSuspendTable> orderSuspendTableList = orderSuspendTableDao.queryBuilder().where(OrderSuspendTableDao.Properties.OrgID.eq(orgID)).build().list();
        return orderSuspendTableList;
    }

    @Override
    public List<OrderSuspendItemTable> selectOrderSuspendItemWithOrderId(long orderID, long orgID) {
        if (orderSuspendItemTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            orderSuspendItemTableDao.detachAll();
        }
        // Returns the item lines of one suspended order, matched by its id within the org.
        List<OrderSuspendItemTable> orderSuspendItemTableList = orderSuspendItemTableDao.queryBuilder().where(OrderSuspendItemTableDao.Properties.OrderID.eq(orderID), OrderSuspendItemTableDao.Properties.OrgID.eq(orgID)).build().list();
        return orderSuspendItemTableList;
    }

}

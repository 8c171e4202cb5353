/*
 * Reads and changes payment-type rows for an organisation in the local greenDAO database. init
 * must run first to fetch the DAO; the select methods return null until then and detach cached
 * entities unless DBHelper reports select caching as on. The delete and update methods bypass the
 * DAO and run raw SQL on the session's database, so entities the DAO already holds are not updated
 * by them. A later select that detaches will see the changes.
 */
package com.dranevio.databasemodule.impl;

import android.content.Context;

import com.dranevio.databasemodule.base.BaseDBServiceImpl;
import com.dranevio.databasemodule.bean.PaymentTypeTable;
import com.dranevio.databasemodule.dao.DaoSession;
import com.dranevio.databasemodule.dao.PaymentTypeTableDao;
import com.dranevio.databasemodule.helper.DBHelper;
import com.dranevio.databasemodule.service.IPaymentTypeDBService;

import java.util.List;

public class PaymentTypeDBServiceImpl extends BaseDBServiceImpl implements IPaymentTypeDBService {
    private PaymentTypeTableDao paymentTypeTableDao;
    @Override
    public void init(Context context) {
        paymentTypeTableDao = DBHelper.getInstance().getDaoSession().getPaymentTypeTableDao();
    }
    @Override
    public List<PaymentTypeTable> selectPaymentTypeInfoWithorgID(long orgID) {
        if (paymentTypeTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            paymentTypeTableDao.detachAll();
        }
        // Returns all of the org's rows in ascending Sort order, whatever their status.
        List<PaymentTypeTable> paymentTypeTables = paymentTypeTableDao.queryBuilder().where(PaymentTypeTableDao.Properties.OrgID.eq(orgID)).orderAsc(PaymentTypeTableDao.Properties.Sort).build().list();
        return paymentTypeTables;
    }

    @Override
    public List<PaymentTypeTable> selectNormalPaymentTypeInfoWithorgID(long orgID) {
        if (paymentTypeTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            paymentTypeTableDao.detachAll();
        }
        // whereOr adds one OR group that is ANDed with the org filter, so a row qualifies when its
        // status is 1 or its name equals the given literal, in which case its status does not
        // matter.
        List<PaymentTypeTable> paymentTypeTables = paymentTypeTableDao.queryBuilder().where(PaymentTypeTableDao.Properties.OrgID.eq(orgID)).whereOr(PaymentTypeTableDao.Properties.Status.eq(1),PaymentTypeTableDao.Properties.Name.eq("扫码付")).orderAsc(PaymentTypeTableDao.Properties.Sort).build().list();
        return paymentTypeTables;
    }

    @Override
    public void deletePaymentTypeInfoWithorgID(int deleteID, long orgID) {
        DaoSession daoSession = DBHelper.getInstance().getDaoSession();
        // The WHERE clause compares the id column alone.
        String sql = "DELETE FROM xe_payment_type"
                + " WHERE " + PaymentTypeTableDao.Properties.Id.columnName + "= " + deleteID;
        daoSession.getDatabase().execSQL(sql);
    }

    @Override
    public void updatePaymentTypeInfoWithorgID(int ID, int deleteID, long orgID) {
        DaoSession daoSession = DBHelper.getInstance().getDaoSession();
        // The value passed as deleteID is written into the status column of the row that matches
        // both the id and the org.
        String sql = "UPDATE xe_payment_type"
                + " SET " + PaymentTypeTableDao.Properties.Status.columnName + " = " + deleteID
                + " WHERE " + PaymentTypeTableDao.Properties.Id.columnName + "= " + ID
                + " AND " + PaymentTypeTableDao.Properties.OrgID.columnName + "=" + orgID;
        daoSession.getDatabase().execSQL(sql);
    }

    @Override
    public PaymentTypeTable selectPaymentTypeInfoWithId(long Id) {
        if (paymentTypeTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            paymentTypeTableDao.detachAll();
        }
        // unique() returns null when no row has this id.
        PaymentTypeTable paymentTypeTables = paymentTypeTableDao.queryBuilder().where(PaymentTypeTableDao.Properties.Id.eq(Id)).build().unique();
        return paymentTypeTables;
    }
}

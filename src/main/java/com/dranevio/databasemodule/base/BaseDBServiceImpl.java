/*
 * Implements the database service contract by forwarding every call to static DBActionHelper
 * methods, with one step of its own. Before either full-table select, it checks the DBHelper
 * singleton. When that reports that selected data is not cached, it calls
 * DBActionHelper.clearCache for the entity class and then runs the query.
 */
package com.dranevio.databasemodule.base;

import android.content.Context;

import com.dranevio.databasemodule.helper.DBActionHelper;
import com.dranevio.databasemodule.helper.DBHelper;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds no fields. Java picks each overload by the argument's static type, so a List held in a
 * variable typed Object reaches the Object variant of update or delete, not the List variant.
 */
public class BaseDBServiceImpl implements IBaseDBService {
    /**
     * Performs no setup, so this class's behaviour does not depend on init having been called.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public <T> T callInTx(Callable<T> callable) throws Exception {
        return DBActionHelper.callInTx(callable);
    }

    @Override
    public <T> long selectTableAllDataCount(Class<T> tClass) {
        return DBActionHelper.selectTableAllDataCount(tClass);
    }

    @Override
    public <T> List<T> selectTableAllData(Class<T> tClass) {
        // The flag is read on every call rather than stored, so a change in DBHelper takes effect
        // on the next select. Clearing runs before the query so that the select follows the
        // current flag.
        if (!DBHelper.getInstance().isCacheSelectData()) {
            DBActionHelper.clearCache(tClass);
        }
        return DBActionHelper.selectTableAllData(tClass);
    }

    @Override
    public <T> long selectTableAllDataCount(Class<T> tClass, long merchantIdparam) {
        return DBActionHelper.selectTableAllDataCount(tClass,merchantIdparam);
    }

    @Override
    public <T> List<T> selectTableAllData(Class<T> tClass,long merchantIdparam) {
        // Applies the same cache check as the unfiltered select; the merchant id is passed through
        // unchanged.
        if (!DBHelper.getInstance().isCacheSelectData()) {
            DBActionHelper.clearCache(tClass);
        }
        return DBActionHelper.selectTableAllData(tClass,merchantIdparam);
    }

    @Override
    public <T> boolean insertData2Table(T data) {
        return DBActionHelper.insertData2Table(data);
    }

    @Override
    public <T> boolean insertData2Table(List<T> data) {
        return DBActionHelper.insertData2Table(data);
    }

    @Override
    public boolean updateData2Table(Object data) {
        return DBActionHelper.updateData2Table(data);
    }
    @Override
    public  boolean updateData2Table(List data) {
        return DBActionHelper.updateData2Table(data);
    }

    @Override
    public  boolean deleteData2Table(Object data) {
        return DBActionHelper.deleteData2Table(data);
    }

    @Override
    public  boolean deleteData2TableWithId(Object data) {
        return DBActionHelper.deleteData2TableWithId(data);
    }

    @Override
    public boolean deleteData2Table(List data) {
        return DBActionHelper.deleteData2Table(data);
    }

    @Override
    public <T> boolean deleteAllData(Class<T> tClass) {
        return DBActionHelper.deleteAllData(tClass);
    }
}

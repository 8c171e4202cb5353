package com.dranevio.databasemodule.helper;

import com.dv.baselibrary.Utils;
import com.dranevio.databasemodule.dao.DaoMaster;
import com.dranevio.databasemodule.dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * Opens the till's local database once (on first use, with the application context) and hands
 * out the one DaoSession every service and screen shares. Upgrades go through DBOpenHelper, which
 * migrates the rows instead of dropping them.
 */
public class DBHelper {
    private static final String DB_NAME = "pos.db";

    private static volatile DBHelper instance;

    private final DaoSession daoSession;

    private DBHelper() {
        DBOpenHelper openHelper = new DBOpenHelper(Utils.getApp(), DB_NAME, null);
        daoSession = new DaoMaster(openHelper.getWritableDb()).newSession();
    }

    public static DBHelper getInstance() {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper();
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Whether queries may hand back entities cached in the session. Rows are also changed by raw
     * SQL and by sync messages, so this is off: each query detaches the cache first and reads the
     * rows fresh.
     */
    public boolean isCacheSelectData() {
        return false;
    }

    /**
     * The DAO registered for an entity class, or null when the class is not a table of this
     * database.
     */
    public AbstractDao getTargetDaoWithTableClass(Class<?> tableClass) {
        try {
            return daoSession.getDao(tableClass);
        } catch (DaoException e) {
            return null;
        }
    }
}

/*
 * Looks up users and their login history through greenDAO DAOs taken from DBHelper's shared
 * session. init must run first; until then every method returns null. Each read detaches the DAO's
 * cached entities when DBHelper's select caching is off, then runs a single-result query. As a
 * result, each read returns null when nothing matches, and greenDAO throws when several rows
 * match.
 */
package com.dranevio.databasemodule.impl;

import android.content.Context;

import com.dranevio.databasemodule.base.BaseDBServiceImpl;
import com.dranevio.databasemodule.bean.LoginHistoryTable;
import com.dranevio.databasemodule.bean.UserTable;
import com.dranevio.databasemodule.dao.LoginHistoryTableDao;
import com.dranevio.databasemodule.dao.UserTableDao;
import com.dranevio.databasemodule.helper.DBHelper;
import com.dranevio.databasemodule.service.IUserDBService;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class UserDBServiceImpl extends BaseDBServiceImpl implements IUserDBService {
    private UserTableDao userTableDao;
    private LoginHistoryTableDao loginHistoryTableDao;

    @Override
    public void init(Context context) {
        userTableDao = DBHelper.getInstance().getDaoSession().getUserTableDao();
        loginHistoryTableDao = DBHelper.getInstance().getDaoSession().getLoginHistoryTableDao();
    }

    @Override
    public UserTable selectUserInfoWithUserName(String userName, String password) {
        if (userTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            userTableDao.detachAll();
        }
        QueryBuilder queryBuilder = userTableDao.queryBuilder().where(UserTableDao.Properties.UserName.eq(userName),
                UserTableDao.Properties.Password.eq(password));
        Query query = queryBuilder.build();
        UserTable result = (UserTable) query.unique();
        return result;
    }

    @Override
    public UserTable selectUserInfoWithUserID(long UserID) {
        if (userTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            userTableDao.detachAll();
        }
        QueryBuilder queryBuilder = userTableDao.queryBuilder().where(UserTableDao.Properties.UserID.eq(UserID));
        Query query = queryBuilder.build();
        UserTable result = (UserTable) query.unique();
        return result;
    }

    @Override
    public UserTable selectUserInfoWithPhone(String phone, String password) {
        if (userTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            userTableDao.detachAll();
        }
        QueryBuilder queryBuilder = userTableDao.queryBuilder().where(UserTableDao.Properties.PhoneNumber.eq(phone),
                UserTableDao.Properties.Password.eq(password));
        Query query = queryBuilder.build();
        UserTable result = (UserTable) query.unique();
        return result;
    }

    @Override
    public LoginHistoryTable selectLoginHistoryInfoWithuserID(long userID) {

        if (loginHistoryTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            loginHistoryTableDao.detachAll();
        }
        QueryBuilder queryBuilder = loginHistoryTableDao.queryBuilder().where(LoginHistoryTableDao.Properties.UserID.eq(userID));
        Query query = queryBuilder.build();
        LoginHistoryTable result = (LoginHistoryTable) query.unique();
        return result;
    }
}

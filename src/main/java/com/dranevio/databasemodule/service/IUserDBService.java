/*
 * Declares user lookups by user name or phone together with a password, or by user ID alone, plus
 * the login history lookup for a user ID.
 */
package com.dranevio.databasemodule.service;

import com.dranevio.databasemodule.base.IBaseDBService;
import com.dranevio.databasemodule.bean.LoginHistoryTable;
import com.dranevio.databasemodule.bean.UserTable;

public interface IUserDBService extends IBaseDBService {

    UserTable selectUserInfoWithUserName(String userName, String password);

    UserTable selectUserInfoWithUserID(long userid);

    UserTable selectUserInfoWithPhone(String phone, String password);


    LoginHistoryTable selectLoginHistoryInfoWithuserID(long userID);

}

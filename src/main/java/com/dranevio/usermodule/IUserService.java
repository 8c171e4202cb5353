package com.dranevio.usermodule;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.dranevio.usermodule.bean.UserInfo;

/**
 * User module service for other modules (route /user/userService).
 */
public interface IUserService extends IProvider {

    /** The token of the last login. */
    String getToken();

    /** The user who is logged in. */
    UserInfo getLoginUser();
}

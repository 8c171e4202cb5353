package com.zenrilix;

import com.dranevio.usermodule.bean.UserInfo;
import com.dv.baselibrary.SPUtils;
import com.zenrilix.utils.UserManager;

/**
 * A signed-in user for the tests of the till's rules (the app's start, TestMainApp, gives them
 * the helpers, routes and a fresh database).
 */
public final class CoreTestEnv {
    public static final long USER_ID = 5L;
    public static final long ORG_ID = 7L;

    private CoreTestEnv() {
    }

    public static void start() {
        UserInfo user = new UserInfo();
        user.setUser_id(USER_ID);
        user.setOrgID(ORG_ID);
        UserManager.getInstance().setUserInfo(user);
    }

    /** The rounding mode set on the settings screen: 0 none, 1 drop the cents digit, 2 drop all decimals. */
    public static void moneyModel(int mode) {
        SPUtils.getInstance("dranevio").put(USER_ID + "MONEY_MODEL", mode);
    }
}

package com.dranevio.usermodule.manager;

import com.dv.baselibrary.GsonUtils;
import com.dv.baselibrary.SPUtils;
import com.dranevio.usermodule.bean.UserInfo;
import com.dranevio.usermodule.constans.Constans;

/**
 * Holds the logged-in user. The user is also kept in the preferences (CURRENT_USER_INFO), so a
 * restarted process finds it again.
 */
public class UserModuleManager {

    private static final UserModuleManager INSTANCE = new UserModuleManager();
    private UserInfo userInfo;

    public static UserModuleManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = GsonUtils.getModel(SPUtils.getInstance(Constans.DRANEVIO)
                    .getString(Constans.CURRENT_USER_INFO), UserInfo.class);
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        SPUtils.getInstance(Constans.DRANEVIO).put(Constans.CURRENT_USER_INFO, GsonUtils.objectToJson(userInfo));
    }
}

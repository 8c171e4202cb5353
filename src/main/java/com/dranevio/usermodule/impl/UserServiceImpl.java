/*
 * Keeps the current token and user for other modules. The token is read lazily from the "dranevio"
 * preferences, where LoginPresenter.crashUser writes it, and the user is taken from
 * UserModuleManager.
 */
package com.dranevio.usermodule.impl;

import android.content.Context;
import android.text.TextUtils;

import com.dv.baselibrary.SPUtils;
import com.dranevio.usermodule.IUserService;
import com.dranevio.usermodule.bean.UserInfo;
import com.dranevio.usermodule.manager.UserModuleManager;

public class UserServiceImpl implements IUserService {

    private Context mContext;
    private String token;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }

    /**
     * 获取token
     */
    @Override
    public String getToken() {
        // The token is read from preferences only while the cached value is empty, so a token
        // saved later is not seen once one is cached.
        if (TextUtils.isEmpty(token)) {
            token = SPUtils.getInstance("dranevio").getString("token");
        }
        return token;
    }

    /**
     * 获取用户信息
     */
    @Override
    public UserInfo getLoginUser() {
        return UserModuleManager.getInstance().getUserInfo();
    }
}

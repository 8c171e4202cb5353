/*
 * Keeps the signed-in session in one shared instance and reads or writes app settings in the
 * "dranevio" preferences store through SPUtils. Token, user info, shop and device code live in
 * memory. Most setting keys are built from the current user's id, so setUserInfo must run before
 * those getters; only getProductModel and getIsUnitCut tolerate a null user. Daily sale, return
 * and recharge numbers are stored under keys made of user id, today's yyyyMMdd date and a letter,
 * so a new day's key starts empty and its getter returns the default. Login account and token are
 * read from preferences once and then cached.
 */
package com.zenrilix.utils;

import android.text.TextUtils;

import com.dv.baselibrary.GsonUtils;
import com.dv.baselibrary.SPUtils;
import com.dv.baselibrary.TimeUtils;
import com.zenrilix.bean.ImageAdvert2;
import com.dranevio.usermodule.bean.LoginBody;
import com.dranevio.usermodule.bean.Shop;
import com.dranevio.usermodule.bean.UserInfo;

import java.util.List;

public class UserManager {

    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static UserManager INSTANCE = new UserManager();
    private boolean isQuickLogin;
    private UserInfo userInfo;
    private String token = "";
    private Shop shop;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public boolean isQuickLogin() {
        // Quick login means the stored login type equals "LOGIN_TYPE1"; that same value is then
        // used as the preference key holding the saved LoginBody, while any other type reads
        // "LOGIN_TYPE2".
        return SPUtils.getInstance("dranevio").getString("LOGIN_TYPE").equals("LOGIN_TYPE1");
    }

    private String loginAccount;
    /**
     * The stored body and the account kept from it (phoneNumber or username) follow the saved
     * login type; without a stored body (password not remembered) the signed-in user's phone
     * number or user name is the account. Once non-empty, the value is cached and never re-read.
     */
    public String getLoginAccount(){
        if (TextUtils.isEmpty(loginAccount)){
            String s = SPUtils.getInstance("dranevio").getString(isQuickLogin()?"LOGIN_TYPE1":"LOGIN_TYPE2");
            // With nothing stored under the key, the field is left as it was, so the method
            // returns it unchanged and reads preferences again on the next call.
            if (!TextUtils.isEmpty(s)){
                LoginBody loginBody = GsonUtils.getModel(s, LoginBody.class);
                if (loginBody == null){
                    // Reached only when a stored string exists but GsonUtils.getModel gives null;
                    // userInfo must be set by then, or this dereferences null.
                    loginAccount = isQuickLogin() ? userInfo.getPhonenumber() : userInfo.getUser_name();
                }else if (isQuickLogin()){
                    loginAccount = loginBody.phoneNumber;
                }else {
                    loginAccount = loginBody.username;
                }
            }
        }
        return loginAccount;
    }

    public LoginBody getLogin(){
        // Reads preferences only while no account is cached; once getLoginAccount has stored a
        // value, this method returns null.
        if (TextUtils.isEmpty(loginAccount)){
            String s = SPUtils.getInstance("dranevio").getString(isQuickLogin()?"LOGIN_TYPE1":"LOGIN_TYPE2");
            if (!TextUtils.isEmpty(s)){
                LoginBody loginBody = GsonUtils.getModel(s, LoginBody.class);
                return loginBody;
            }
        }
        return null;
    }

    public void setQuickLogin(boolean quickLogin) {
        isQuickLogin = quickLogin;
    }

    /**
     * 获取订单按钮显示状态
     */
    public boolean getOrderInfoDisplay(){
        return SPUtils.getInstance("dranevio").getBoolean("ORDER_INFO_DISPLAY" + userInfo.getUser_id() , false);
    }


    /**
     * 获取双屏状态
     */
    public boolean getDoubleScreen(){
        return SPUtils.getInstance("dranevio").getBoolean("DOUBLE_SCREEN" + userInfo.getUser_id() , false);
    }

    /**
     * 获取打印设置
     */
    public boolean getPrint() {
        return SPUtils.getInstance("dranevio").getBoolean("PRINTF" + userInfo.getUser_id(), true);
    }

    public boolean getPrintLabel() {
        return SPUtils.getInstance("dranevio").getBoolean("PRINTF_LABEL" + userInfo.getUser_id(), true);
    }

    /**
     * 获取图片信息
     */
    public List<ImageAdvert2> getImages() {
        // setImages writes a JSON array under the same per-user key; the empty default is what
        // reaches getModelArray when nothing has been saved.
        String images = SPUtils.getInstance("dranevio").getString("IMAGES" + userInfo.getUser_id(), "");
        return GsonUtils.getModelArray(images, ImageAdvert2.class);
    }

    private String expiryDate;

    /**
     * 获取到期信息
     */
    public String getExpiryDate() {
        return SPUtils.getInstance("dranevio").getString("expiryDate");
    }

    public void setImages(String images) {
        SPUtils.getInstance("dranevio").put("IMAGES" + userInfo.getUser_id(), images);
    }

    private boolean isHasUnchecked;
    public boolean isHasUnchecked() {
        return isHasUnchecked;
    }

    public void setHasUnchecked(boolean hasUnchecked) {
        isHasUnchecked = hasUnchecked;
    }

    public boolean isWeighModel() {
        return SPUtils.getInstance("dranevio").getBoolean("WEIGH_MODE" + userInfo.getUser_id(), false);
    }

    public void setWeighModel(boolean weighModel) {
        SPUtils.getInstance("dranevio").put("WEIGH_MODE" + userInfo.getUser_id(), weighModel);
    }

    public String getWeighTime() {
        return SPUtils.getInstance("dranevio").getString("TIME" + userInfo.getUser_id(), "");
    }

    public void setWeighTime(String time) {
        SPUtils.getInstance("dranevio").put("TIME" + userInfo.getUser_id(), time);
    }

    private String deviceCode;

    public String getDeviceCode() {
        // Null or empty gives "000" without touching the field. Otherwise the result is written
        // back to the field: "12345" becomes "123", and a shorter code goes through
        // CodeUtil.makeUpZero with width 3.
        if (TextUtils.isEmpty(deviceCode)) {
            return "000";
        } else {
            if (deviceCode.length() >= 3) {
                deviceCode = deviceCode.substring(0, 3);
            } else {
                deviceCode = CodeUtil.makeUpZero(deviceCode, 3);
            }
            return deviceCode;
        }
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }


    private String saleCode;

    public String getSaleCode() {
        // The key is user id, today's yyyyMMdd date and "S"; a day with no stored value yields
        // "00001". The result also stays in the field, where updateSaleCode reads it.
        saleCode = SPUtils.getInstance("dranevio").getString(userInfo.getUser_id() + TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd") + "S");
        if (TextUtils.isEmpty(saleCode)){
            saleCode = "00001";
        }
        return saleCode;
    }

    public void updateSaleCode(){
        // getSaleCode must run first so saleCode holds a numeric string. Example: "00007" parses
        // to 7, becomes 8, and is stored through makeUpZero with width 5 under the current day's
        // key, so the next getSaleCode returns the new value.
        int code = Integer.parseInt(saleCode) + 1;
        SPUtils.getInstance("dranevio").put(userInfo.getUser_id() + TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd") + "S", CodeUtil.makeUpZero(String.valueOf(code), 5));
    }

    private String returnCode;

    public void updateReturnCode(){
    }

    public String getReturnCode() {
        // Same daily key scheme as the sale code, with suffix "R" and default "00001".
        returnCode = SPUtils.getInstance("dranevio").getString(userInfo.getUser_id() + TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd") + "R");
        if (TextUtils.isEmpty(returnCode)){
            returnCode = "00001";
        }
        return returnCode;
    }

    private String memberRechargeCode;

    public void updateMemberRechargeCode(){
        // getMemberRechargeCode must run first to fill the field; this counter uses suffix "C" and
        // width 4, so "0001" is followed by makeUpZero of "2".
        int code = Integer.parseInt(memberRechargeCode) + 1;
        SPUtils.getInstance("dranevio").put(userInfo.getUser_id() + TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd") + "C", CodeUtil.makeUpZero(String.valueOf(code), 4));
    }

    public String getMemberRechargeCode() {
        memberRechargeCode = SPUtils.getInstance("dranevio").getString(userInfo.getUser_id() + TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd") + "C");
        if (TextUtils.isEmpty(memberRechargeCode)){
            memberRechargeCode = "0001";
        }
        return memberRechargeCode;
    }


    /**
     * 获取金额设置模式
     */
    private int moneyModel;
    public int getMoneyModel() {
        return SPUtils.getInstance("dranevio").getInt(userInfo.getUser_id()+"MONEY_MODEL", 0);
    }



    /**
     * 获取产品设置模式
     */
    private int productModel;
    public int getProductModel() {
        // Unlike most getters here, a missing user gives the default 0 instead of failing.
        if (userInfo == null)
            return 0;
        return SPUtils.getInstance("dranevio").getInt(userInfo.getUser_id()+"PRODUCT_MODEL", 0);
    }

    /**
     * 获取播报设置
     */
    public int getSpeakerModel() {
        return SPUtils.getInstance("dranevio").getInt(userInfo.getUser_id()+"SPEAKER_MODEL", 0);
    }

    /**
     * 获取客显模式
     * 0显示
     * 其他清屏
     */
    public int getGuestShow() {
        return SPUtils.getInstance("dranevio").getInt(userInfo.getUser_id()+"GUEST_SHOW", 0);
    }

    /**
     * 获取会员卡设置
     */
    public boolean getIsUseMemberCard() {
        return SPUtils.getInstance("dranevio").getBoolean(userInfo.getUser_id()+"MEMBERSHIP_CARD", false);
    }

    /**
     * 获取单位切换
     */
    public boolean getIsUnitCut() {
        // A missing user gives false rather than a null dereference.
        if (userInfo == null)
            return false;
        return SPUtils.getInstance("dranevio").getBoolean(userInfo.getUser_id()+"UNIT_CUT", false);
    }

    /**
     * 获取客显端口号
     */
    public String getGuestShowPort() {
        return SPUtils.getInstance("dranevio").getString(userInfo.getUser_id()+"GUEST_SHOW_PORT");
    }

    public String getGuestShowPortName(){
        return SPUtils.getInstance("dranevio").getString(userInfo.getUser_id()+"GUEST_SHOW_PORT_NAME" ,"");
    }

    /**
     * 获取token
     */
    public String getToken() {
        // An empty field triggers a read of the stored "token", which is then cached; setToken
        // changes only the field, not the stored value.
        if (TextUtils.isEmpty(token)) {
            String token1 = SPUtils.getInstance("dranevio").getString("token");
            token = token1;
            return token1;
        } else {
            return token;
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public Shop getShop() {
        return shop;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void release() {
        // Clears only the in-memory token; the stored "token" stays, so the next getToken loads it
        // again.
        setToken("");
    }

    public String getDeviceName(){
        // Read without the user id, unlike most settings here.
        return SPUtils.getInstance("dranevio").getString("DEVICE_NAME" , "");
    }


}

/*
 * Holds the store name and key strings for saved values; TermAgreementPopWindow writes
 * TERM_AGREEMENT as the string "true" into the DRANEVIO store.
 */
package com.dranevio.usermodule.constans;

public class Constans {

    /**
     * Store name passed to SPUtils.getInstance.
     */
    public static final String DRANEVIO = "dranevio";
    public static final String LOGIN_TYPE = "LOGIN_TYPE";
    public static final String LOGIN_TYPE1 = "LOGIN_TYPE1";
    public static final String LOGIN_TYPE2 = "LOGIN_TYPE2";
    public static final String VERSION_NUMBER = "VERSION_NUMBER";
    //    存储的token
    public static final String TOKEN = "token";

    //是否同意服务协议
    public static final String TERM_AGREEMENT = "TERM_AGREEMENT";
    //    存储当前登陆的用户的基本身份信息
    public static final String CURRENT_USER_INFO = "CURRENT_USER_INFO";
}

package com.dv.baselibrary;

/**
 * An RxBus event carrying a message; the constants are the RxBus codes it is posted under.
 */
public class RxData {

    public static final int INIT = 1;
    public static final int GUESTSHOW = 2;
    public static final int REFRESH_PROMOTION = 3;
    public static final int REFRESH_SHOPPING_CART = 4;
    public static final int CLOSE_AN_ACCOUNT = 5;

    private final String msg;

    public RxData(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}

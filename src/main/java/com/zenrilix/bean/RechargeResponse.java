/*
 * Read-only recharge result whose amounts and names are all text, passed on as they are.
 */
package com.zenrilix.bean;

/**
 * Result of a member recharge; money values come as text.
 */
public class RechargeResponse {

    /**
     * Balance, gift and recharge amounts are text, so sums such as recharge plus gift need
     * parsing, for example new BigDecimal(getRechargePrice()).
     */
    private String balance;
    private String code;
    private String giftPrice;
    private String name;
    private String phone;
    private String rechargePrice;
    private String shopName;

    public String getBalance() {
        return balance;
    }

    public String getCode() {
        return code;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRechargePrice() {
        return rechargePrice;
    }

    public String getShopName() {
        return shopName;
    }
}

/*
 * Holds the strings printed on a points exchange ticket, each kept exactly as set through its
 * setter; nothing here parses, formats or checks a value, so the caller formats the exchanged and
 * balance figures before setting them.
 */
package com.dranevio.devicelibrary.template;

/**
 * Text of a points exchange ticket; every value is printed as given.
 */
public class PrintExchangeTemplate {

    private String shopName;
    private String memberName;
    private String memberPhone;
    /**
     * A String, so any number formatting is the caller's.
     */
    private String exchangeNum;
    private String balanceNum;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public String getExchangeNum() {
        return exchangeNum;
    }

    public void setExchangeNum(String exchangeNum) {
        this.exchangeNum = exchangeNum;
    }

    public String getBalanceNum() {
        return balanceNum;
    }

    public void setBalanceNum(String balanceNum) {
        this.balanceNum = balanceNum;
    }
}

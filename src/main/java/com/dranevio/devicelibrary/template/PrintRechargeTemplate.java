/*
 * Holds the strings printed on a stored-value recharge ticket, each kept exactly as set; the class
 * does no arithmetic, so it does not check that the balance agrees with the recharge and gift
 * amounts.
 */
package com.dranevio.devicelibrary.template;

/**
 * Text of a stored-value recharge ticket; amounts come already formatted. An empty giveMoney
 * leaves the gift row out.
 */
public class PrintRechargeTemplate {

    private String shopName;
    private String memberName;
    private String memberPhone;
    private String rechargeMoney;
    /**
     * The only field whose empty value changes the ticket layout, per the class comment; the
     * others are always printed.
     */
    private String giveMoney;
    private String balance;
    /**
     * Stored as given; nothing here generates or validates the code.
     */
    private String orderCode;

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

    public String getRechargeMoney() {
        return rechargeMoney;
    }

    public void setRechargeMoney(String rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    public String getGiveMoney() {
        return giveMoney;
    }

    public void setGiveMoney(String giveMoney) {
        this.giveMoney = giveMoney;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}

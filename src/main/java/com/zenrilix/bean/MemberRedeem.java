/*
 * Read-only exchange result whose values are all text, taken as they come with no parsing.
 */
package com.zenrilix.bean;

/**
 * Result of a points exchange, printed on the exchange ticket.
 */
public class MemberRedeem {

    private String balance;
    /**
     * Text here, while MemberCenter holds points as an int, so comparing the two needs
     * Integer.parseInt.
     */
    private String exchangePoints;
    private String name;
    private String phone;
    private String shopName;

    public String getBalance() {
        return balance;
    }

    public String getExchangePoints() {
        return exchangePoints;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getShopName() {
        return shopName;
    }
}

/*
 * Serializable member record holding balance, category, creation and expiry times as text, ids,
 * contact details, points and an int discount rate.
 */
package com.zenrilix.bean;

import java.io.Serializable;

public class MemberInfo implements Serializable {

    public double balance;
    public String categoryName;
    public String createTime;
    public String expiryDate;
    public String id;
    public String name;
    public String categoryID;
    public String code;
    public String phone;
    public int points;
    public int discountRate;
}

/*
 * Member record that is Serializable, so a whole member can be put into an Android Intent extra or
 * a Bundle and read on the next screen. Every field is a String or a primitive, so all of them
 * serialize without extra work. The expiry date is the only value that can be changed once the
 * object exists.
 */
package com.zenrilix.bean;

import java.io.Serializable;

/**
 * Member details shown in the member centre and passed between screens.
 */
public class MemberCenter implements Serializable {

    /**
     * No serialVersionUID is declared, so Java computes one from the class shape. Adding or
     * removing a field changes that id, and a copy written by the old shape then fails to
     * deserialize.
     */
    private String address;
    private double balance;
    private String birthday;
    private String categoryName;
    private String code;
    private String createTime;
    private int discountRate;
    private String expiryDate;
    /**
     * Gender is text here but an int in the create member body, so it cannot be passed across
     * without converting.
     */
    private String gender;
    private String id;
    private String name;
    private String phone;
    private int points;
    private String remark;

    public String getAddress() {
        return address;
    }

    public double getBalance() {
        return balance;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCode() {
        return code;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDiscountRate() {
        return discountRate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * The only setter, so a screen can change the expiry date on the member it was handed.
     */
    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getPoints() {
        return points;
    }

    public String getRemark() {
        return remark;
    }
}

/*
 * Member balance details: balance, name, code, phone, points and a whole-number discount rate.
 */
package com.zenrilix.bean;

/**
 * @ClassName MemberBalance
 * @Description 会员余额信息实体类
 **/

public class MemberBalance {

    public double balance;
    public String name;
    public String code;
    public String phone;
    public int points;
    public int discountRate;
}

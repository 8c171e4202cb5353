/*
 * Member recharge record with private fields and accessors: record id, payment id and code,
 * recharge and gift amounts, and a dynamicId. The amounts are doubles here, while RechargeDto
 * holds them as ints.
 */
package com.zenrilix.bean;

/**
 * @ClassName Recharge
 * @Description 会员充值信息实体类
 **/
public class Recharge {
    private String id;
    private String payID;
    private String payCode;
    private double rechargePrice;
    private double giftPrice;

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    /**
     * Declared after its accessors; it stays null until setDynamicId is called.
     */
    private String dynamicId;

    public double getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(double giftPrice) {
        this.giftPrice = giftPrice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPayID() {
        return payID;
    }

    public void setPayID(String payID) {
        this.payID = payID;
    }

    public double getRechargePrice() {
        return rechargePrice;
    }

    public void setRechargePrice(double rechargePrice) {
        this.rechargePrice = rechargePrice;
    }
}

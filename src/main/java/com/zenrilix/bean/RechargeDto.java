/*
 * Public-field form of the recharge data, with recharge and gift amounts as whole ints, so 50.5
 * cannot be held.
 */
package com.zenrilix.bean;

/**
 * @ClassName RechargeDto
 * @Description 会员充值信息实体类
 **/
public class RechargeDto {
    public String id;
    public String payID;
    public String payCode;
    public int rechargePrice;
    public int giftPrice;
    public String dynamicId;
}

package com.zenrilix.bean;

/**
 * Every value is a string, so any formatting happens before it is set.
 */
public class PrintMemberRecharge {
    public String orderCode;				//流水号
    public String shopName;					//门店名称
    public String memberName;				//会员名称
    public String phone;					//手机号码
    public String reChargeMoney;			//充值金额
    public String songMoney;				//赠送金额
    public String balance;					//本次余额
}

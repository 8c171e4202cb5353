package com.zenrilix.bean;

/**
 * All fields are strings. In the sample, subPrice 168.00 equals price 28.00 times unitValue 6.
 */
public class CTOrderItem {

    /**
     * productName : 怡宝
     * productNo : 6945487791326
     * unitValue : 6
     * price : 28.00
     * subPrice : 168.00
     */

    public String productName;  // 商品名字
    public String productNo;    // 商品编号
    public String unitValue;    // 单位数额 （*几）
    public String price;        // 商品单价
    public String subPrice;     // 商品小计
    public String originalPrice;    // 原价
    public String amount;           // 数量
    public String unitName;         // 商品单位
}

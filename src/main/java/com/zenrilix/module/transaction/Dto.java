/*
 * Plain data holder for an order code, payment type id, remark and device code.
 */
package com.zenrilix.module.transaction;

public class Dto {
    public String orderCode;
    public String paymentTypeID;
    public String remark;
    public String deviceCode;
}

/*
 * Plain holder for an operator, a total amount kept as a String, a numeric org id, an order code
 * and a dynamicId.
 */
package com.zenrilix.bean;

public class ScanDTO {
    public String operator;
    public String totalAmount;
    public long orgID;
    public String orderCode;
    public String dynamicId;
}

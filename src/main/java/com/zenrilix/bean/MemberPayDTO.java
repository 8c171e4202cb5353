/*
 * Member payment data: member id, total amount and order code.
 */
package com.zenrilix.bean;

public class MemberPayDTO {
    public String memberId;
    public double totalAmount;
    public String orderCode;
}

/*
 * Holds one held-order header row of xe_order_suspend for greenDAO. It stores totals and a
 * discount breakdown as plain columns, with no relations and no computation: each getter returns a
 * single field and each setter replaces one. Whatever arithmetic links the amounts is done by the
 * code that fills the row.
 */
package com.dranevio.databasemodule.bean;

import java.util.Date;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 挂单，表 xe_order_suspend。
 */
@Entity(nameInDb = "xe_order_suspend")
public class OrderSuspendTable {
    @Id(autoincrement = true)
    private Long id;
    /**
     * A free-form string code; the class neither generates it nor checks that it is unique.
     */
    private String code;
    /**
     * shopID and userID are nullable Longs, so either may be stored as NULL, and an unset one
     * reads null rather than 0.
     */
    private Long shopID;
    private Long userID;
    /**
     * The member is kept as a String id plus a copied name, not as a numeric key; both fields are
     * nullable.
     */
    private String memberID;
    private String memberName;
    /**
     * The money fields are doubles stored as given; this class keeps no rule linking payPrice to
     * the four discount fields or to discountPrice.
     */
    private double payPrice;
    private double discountPrice;
    private double productDiscount;
    private double memberDiscount;
    private double orderDiscount;
    private double erasingDiscount;
    private String remark;
    private String createBy;
    /**
     * Stored as epoch milliseconds; unlike in DevicesTable, createTime is not NotNull here, so it
     * may be null.
     */
    private Date createTime;
    /**
     * A primitive, so an unset value reads 0.
     */
    private long orgID;

    /**
     * Takes sixteen parameters in field order. Six adjacent doubles share a type, so swapping two
     * of them still compiles but stores values in the wrong columns.
     */
    public OrderSuspendTable(Long id, String code, Long shopID, Long userID, String memberID,
            String memberName, double payPrice, double discountPrice, double productDiscount,
            double memberDiscount, double orderDiscount, double erasingDiscount, String remark,
            String createBy, Date createTime, long orgID) {
        this.id = id;
        this.code = code;
        this.shopID = shopID;
        this.userID = userID;
        this.memberID = memberID;
        this.memberName = memberName;
        this.payPrice = payPrice;
        this.discountPrice = discountPrice;
        this.productDiscount = productDiscount;
        this.memberDiscount = memberDiscount;
        this.orderDiscount = orderDiscount;
        this.erasingDiscount = erasingDiscount;
        this.remark = remark;
        this.createBy = createBy;
        this.createTime = createTime;
        this.orgID = orgID;
    }

    public OrderSuspendTable() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getShopID() {
        return this.shopID;
    }

    public void setShopID(Long shopID) {
        this.shopID = shopID;
    }

    public Long getUserID() {
        return this.userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public String getMemberID() {
        return this.memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getMemberName() {
        return this.memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public double getPayPrice() {
        return this.payPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public double getDiscountPrice() {
        return this.discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public double getProductDiscount() {
        return this.productDiscount;
    }

    public void setProductDiscount(double productDiscount) {
        this.productDiscount = productDiscount;
    }

    public double getMemberDiscount() {
        return this.memberDiscount;
    }

    public void setMemberDiscount(double memberDiscount) {
        this.memberDiscount = memberDiscount;
    }

    public double getOrderDiscount() {
        return this.orderDiscount;
    }

    public void setOrderDiscount(double orderDiscount) {
        this.orderDiscount = orderDiscount;
    }

    public double getErasingDiscount() {
        return this.erasingDiscount;
    }

    public void setErasingDiscount(double erasingDiscount) {
        this.erasingDiscount = erasingDiscount;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateBy() {
        return this.createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public long getOrgID() {
        return this.orgID;
    }

    public void setOrgID(long orgID) {
        this.orgID = orgID;
    }
}

/*
 * Holds the strings and sold lines printed on a sales receipt, each kept exactly as set through
 * plain getters and setters. The class parses and computes nothing, so totals, discounts, the paid
 * amount and the change are not checked against each other; the caller must supply values that
 * agree. The product list is held by reference, so changes made to that list after setting it
 * appear on the receipt.
 */
package com.dranevio.devicelibrary.template;

import java.util.List;

/**
 * Text of a sales receipt; amounts come already formatted. Empty optional values (member,
 * remark, each discount, change, balance, points, bottom text) leave their rows out.
 */
public class PrintTicketTemplate {

    private String shopName;
    /**
     * Optional: an empty value drops the member row.
     */
    private String member;
    private String remark;
    /**
     * The list object passed in is kept, not copied; one ProductInfo per sold line.
     */
    private List<ProductInfo> productInfoList;
    /**
     * A formatted amount; no sum over the product lines is taken here.
     */
    private String orderTotalMoney;
    /**
     * This and the next two discounts are each optional rows, left out when empty.
     */
    private String productDiscount;
    private String memberDiscount;
    private String promotionDiscount;
    private String orderDiscountMoney;
    /**
     * Stored as a formatted string like the other amounts; nothing here relates it to the order
     * total or the paid amount.
     */
    private String erasingPrice;
    /**
     * Not derived from the total and discounts; the caller passes the final figure.
     */
    private String realPayMoney;
    private String payWay;
    /**
     * The amount handed over for the chosen payWay, as a formatted string.
     */
    private String payMoney;
    /**
     * Optional row; the class does not compute it from payMoney and realPayMoney.
     */
    private String smallChange;
    private String memberBalance;
    private String orderCode;
    private String dateTime;
    /**
     * Optional; an empty value leaves the points row out.
     */
    private String points;
    /**
     * Optional free text; empty leaves it out.
     */
    private String bottomContent;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<ProductInfo> getProductInfoList() {
        return productInfoList;
    }

    public void setProductInfoList(List<ProductInfo> productInfoList) {
        this.productInfoList = productInfoList;
    }

    public String getOrderTotalMoney() {
        return orderTotalMoney;
    }

    public void setOrderTotalMoney(String orderTotalMoney) {
        this.orderTotalMoney = orderTotalMoney;
    }

    public String getProductDiscount() {
        return productDiscount;
    }

    public void setProductDiscount(String productDiscount) {
        this.productDiscount = productDiscount;
    }

    public String getMemberDiscount() {
        return memberDiscount;
    }

    public void setMemberDiscount(String memberDiscount) {
        this.memberDiscount = memberDiscount;
    }

    public String getPromotionDiscount() {
        return promotionDiscount;
    }

    public void setPromotionDiscount(String promotionDiscount) {
        this.promotionDiscount = promotionDiscount;
    }

    public String getOrderDiscountMoney() {
        return orderDiscountMoney;
    }

    public void setOrderDiscountMoney(String orderDiscountMoney) {
        this.orderDiscountMoney = orderDiscountMoney;
    }

    public String getErasingPrice() {
        return erasingPrice;
    }

    public void setErasingPrice(String erasingPrice) {
        this.erasingPrice = erasingPrice;
    }

    public String getRealPayMoney() {
        return realPayMoney;
    }

    public void setRealPayMoney(String realPayMoney) {
        this.realPayMoney = realPayMoney;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getSmallChange() {
        return smallChange;
    }

    public void setSmallChange(String smallChange) {
        this.smallChange = smallChange;
    }

    public String getMemberBalance() {
        return memberBalance;
    }

    public void setMemberBalance(String memberBalance) {
        this.memberBalance = memberBalance;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getBottomContent() {
        return bottomContent;
    }

    public void setBottomContent(String bottomContent) {
        this.bottomContent = bottomContent;
    }

    /**
     * One sold line of the receipt; an empty discount prints no discount row.
     */
    public static class ProductInfo {

        /**
         * All five values of a line are strings, so quantities and prices arrive already
         * formatted.
         */
        private String productName;
        private String number;
        private String price;
        /**
         * Not computed from number and price here; the caller supplies it.
         */
        private String totalPrice;
        /**
         * Empty leaves this line's discount row out.
         */
        private String discount;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }
    }
}

/*
 * Carries the outcome of one checkout price calculation: the goods total, the amount due, the
 * rounding-off amount, and each kind of discount, some with a rate alongside. It only stores what
 * the caller sets and derives no field from another. Any relation such as amount due equalling the
 * total less the discounts holds only if the caller fills the fields that way.
 */
package com.zenrilix.bean;

/**
 * CalculateResultInfo
 */

public class CalculateResultInfo { // 将结果参数封装在CalculateResultInfo类中

    /**
     * Every field is a primitive double that starts at 0, so a discount that was never set reads
     * as none, not as missing.
     */
    private double erasingPrice; // 抹零金额
    private double totalMoney; // 商品总金额
    private double payPrice; // 商品应收金额

    /**
     * Stored separately from the product, member, whole-order and promotion amounts; nothing here
     * adds those four into it.
     */
    private double discountPrice; // 客户优惠
    private double productDiscountPrice; // 商品优惠
    private double memberDiscountPrice; // 会员优惠
    private double fullOrderDiscountPrice; // 整单优惠
    /**
     * Separate from totalMoney, so the goods total before and after per-item discounts can both be
     * kept.
     */
    private double onlyProductDiscountTotalMoney; // 各商品折扣后总价
    /**
     * The rate fields sit beside their amounts. The class does not fix whether a rate is a
     * fraction or a percentage, nor check that the amount matches the rate.
     */
    private double fullOrderDiscountRate; // 整单折扣
    private double memberDiscountRate; // 会员折扣
    private double promotionDiscountRate; // 促销折扣
    private double promotionDiscountPrice; // 促销优惠

    public double getPromotionDiscountRate() {
        return promotionDiscountRate;
    }

    public void setPromotionDiscountRate(double promotionDiscountRate) {
        this.promotionDiscountRate = promotionDiscountRate;
    }

    public double getPromotionDiscountPrice() {
        return promotionDiscountPrice;
    }

    public void setPromotionDiscountPrice(double promotionDiscountPrice) {
        this.promotionDiscountPrice = promotionDiscountPrice;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public double getProductDiscountPrice() {
        return productDiscountPrice;
    }

    public void setProductDiscountPrice(double productDiscountPrice) {
        this.productDiscountPrice = productDiscountPrice;
    }

    public double getErasingPrice() {
        return erasingPrice;
    }

    public void setErasingPrice(double erasingPrice) {
        this.erasingPrice = erasingPrice;
    }

    public double getOnlyProductDiscountTotalMoney() {
        return onlyProductDiscountTotalMoney;
    }

    public void setOnlyProductDiscountTotalMoney(double onlyProductDiscountTotalMoney) {
        this.onlyProductDiscountTotalMoney = onlyProductDiscountTotalMoney;
    }

    public double getMemberDiscountPrice() {
        return memberDiscountPrice;
    }

    public void setMemberDiscountPrice(double memberDiscountPrice) {
        this.memberDiscountPrice = memberDiscountPrice;
    }

    public double getMemberDiscountRate() {
        return memberDiscountRate;
    }

    public void setMemberDiscountRate(double memberDiscountRate) {
        this.memberDiscountRate = memberDiscountRate;
    }

    public double getFullOrderDiscountPrice() {
        return fullOrderDiscountPrice;
    }

    public void setFullOrderDiscountPrice(double fullOrderDiscountPrice) {
        this.fullOrderDiscountPrice = fullOrderDiscountPrice;
    }

    public double getFullOrderDiscountRate() {
        return fullOrderDiscountRate;
    }

    public void setFullOrderDiscountRate(double fullOrderDiscountRate) {
        this.fullOrderDiscountRate = fullOrderDiscountRate;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

}

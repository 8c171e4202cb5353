/*
 * Mutable cart line holding a quantity (count, or weight, chosen by type), unit and total prices,
 * and the discount and promotion flags and amounts that CalculateHelper reads to price an order.
 * Every field is public and set directly.
 */
package com.zenrilix.bean;

import java.io.Serializable;

public class ShopCar implements Serializable, Cloneable {

    public String code;
    public int count;
    public int sign;
    public String image;
    public String name;
    public double discount;
    public double totalPrice;
    public double payPrice;
    public double discountMoney;
    public double promotionDiscountMoney;
    public double memberDiscountMoney;
    public double rate;
    public int type;
    public double currentPrice;
    public double originalPrice;
    public double weight;
    public boolean isPromotion;
    public boolean isDiscount;
    public boolean isMoneyDiscount;
    public int promotionType;
    public int useDiscounType;//如果是会员折扣，1是全部折扣，0是优惠金额的部分折扣
    public long productID;
    public long promotionID;
    public int tag;
    public String unitName;
    public boolean isClear;
    public boolean isNonTerminating;
    public boolean isGiveAway;
    public boolean overlapMember;
    public double subtractAmount = 0;//累计的满减优惠
    public double averageAmount;//满减优惠金额

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies every field, and all fields are primitives or Strings, so changing a
        // field on the copy leaves the original untouched.
        ShopCar cloned = (ShopCar) super.clone();
        return cloned;
    }
}

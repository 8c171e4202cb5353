/*
 * Computes the checkout figures for a cart in one static call and packs them into a
 * CalculateResultInfo. Cart totals come from MoneyUtil, promotion savings are summed from each
 * line's averageAmount, and then exactly one pricing rule sets the payable amount: a fixed
 * full-order amount, else a full-order rate, else a member rate, else none. The erasing amount
 * from MoneyUtil.mantissa is then taken off the payable, and the saving figures are derived from
 * the result. The ShopCar lines are read but never modified.
 */
package com.zenrilix.helper;

import android.util.Log;

import com.dv.baselibrary.DecimalMathUtils;
import com.zenrilix.bean.CalculateResultInfo;
import com.zenrilix.bean.ShopCar;
import com.zenrilix.utils.MoneyUtil;

import java.util.List;

public class CalculateHelper {

    /**
     * Rates may arrive as fractions or as percentages. Each rate branch below needs a rate
     * strictly between 0 and 1, and the first matching branch wins, so a positive
     * fullOrderDiscountMoney overrides both rates.
     */
    public static CalculateResultInfo calculateTotalMoney(List<ShopCar> shopCarList, double memberDiscountRate, double fullOrderDiscountRate, double fullOrderDiscountMoney) {
        //订单总金额
        double totalMoney = MoneyUtil.getTotalPrice(shopCarList);
        //实收总金额
        double realMoney = MoneyUtil.getCurrentPrice(shopCarList);
        //商品折扣金额
        double productDiscountPrice = MoneyUtil.getProductDiscountPrice(shopCarList);
        //是否所有商品都不具备商品折扣(为true则说明所有商品都没有配置折扣)
        boolean isAllCanNotDiscount = isAllCanNotDiscount(shopCarList);
        //百分比形式的折扣率转换为小数
        if (memberDiscountRate > 1) {
            // A rate above 1 is read as a percentage, so 85 becomes 0.85; exactly 1 stays 1 and
            // means no discount.
            memberDiscountRate = DecimalMathUtils.div(memberDiscountRate, 100);
        }
        if (fullOrderDiscountRate > 1) {
            fullOrderDiscountRate = DecimalMathUtils.div(fullOrderDiscountRate, 100);
        }
        //满减优惠总额(固定价格)
        double totalMoneyByFixedPromotion = 0;
        // Only lines flagged isPromotion count here. promotionType 1 goes to this fixed bucket and
        // every other type to the reduce bucket in the next loop, so each promoted line's
        // averageAmount is counted once.
        for (int i = 0; i < shopCarList.size(); i++) {
            ShopCar item = shopCarList.get(i);
            if (item.promotionType == 1 && item.isPromotion) {
                totalMoneyByFixedPromotion = DecimalMathUtils.add(totalMoneyByFixedPromotion, item.averageAmount);
            }
        }

        //满减优惠总额(满减)
        double totalMoneyByReducePromotion = 0;
        for (int i = 0; i < shopCarList.size(); i++) {
            ShopCar item = shopCarList.get(i);
            if (item.promotionType != 1 && item.isPromotion) {
                totalMoneyByReducePromotion = DecimalMathUtils.add(totalMoneyByReducePromotion, item.averageAmount);
            }
        }
        Log.i("", "subtractAmount:" + totalMoneyByReducePromotion);
        //应收金额
        double payMoney;
        //结果中的全单折扣率
        double currentFullOrderDiscountRate;
        //会员折扣的优惠总额
        double memberDiscountTRealTotalMoney = 0;
        double notMemberDiscountTotalMoney = 0;
        // Captured before the full-order-rate branch reuses fullOrderDiscountMoney as an
        // accumulator, so the later checks still know whether a fixed amount was supplied.
        boolean isFixedPayMoney = fullOrderDiscountMoney > 0;
        if (fullOrderDiscountMoney != 0 && fullOrderDiscountMoney > 0) {
            //全单限额
            currentFullOrderDiscountRate = DecimalMathUtils.div(fullOrderDiscountMoney, DecimalMathUtils.sub(totalMoney, productDiscountPrice));
            payMoney = fullOrderDiscountMoney;
        } else if (fullOrderDiscountRate != 1 && fullOrderDiscountRate < 1 && fullOrderDiscountRate > 0) {
            //全单折扣,折扣后的金额累加到fullOrderDiscountMoney
            fullOrderDiscountMoney = 0;
            // From here fullOrderDiscountMoney holds the sum of discounted line amounts, not the
            // caller's value, and the checks after the branches depend on that.
            for (int i = 0; i < shopCarList.size(); i++) {
                ShopCar shopCar = shopCarList.get(i);
                double type;
                //商品的数量(计件或称重)
                if (shopCar.type == 0) {
                    // Piece lines (type 0) use count; any other type uses weight.
                    type = shopCar.count;
                } else {
                    type = shopCar.weight;
                }
                //折扣金额是金额
                if (shopCar.isMoneyDiscount && shopCar.type != 0) {
                    // Weighed lines with a money discount use their totalPrice; all other lines
                    // use currentPrice times quantity.
                    fullOrderDiscountMoney = DecimalMathUtils.add(fullOrderDiscountMoney, DecimalMathUtils.mul(shopCar.totalPrice, fullOrderDiscountRate));
                } else {
                    fullOrderDiscountMoney = DecimalMathUtils.add(fullOrderDiscountMoney, DecimalMathUtils.mul(DecimalMathUtils.mul(shopCar.currentPrice, type), fullOrderDiscountRate));
                }
            }
            //最终的折扣金额
            double mul = DecimalMathUtils.mul(realMoney, fullOrderDiscountRate);
            // Both arms evaluate to realMoney times the rate, since a minus (a minus m) is m; a
            // realMoney of 80 at 0.9 gives 72. The loop's sum therefore matters only through
            // fullOrderDiscountMoney in the later checks.
            payMoney = fullOrderDiscountMoney != mul ? DecimalMathUtils.sub(fullOrderDiscountMoney, DecimalMathUtils.sub(fullOrderDiscountMoney, mul)) : fullOrderDiscountMoney;
            Log.i("", "");
            currentFullOrderDiscountRate = fullOrderDiscountRate;
        } else if (memberDiscountRate != 1 && memberDiscountRate < 1 && memberDiscountRate > 0) {
            //会员折扣
            if (isAllCanNotDiscount) {
                //商品均不具备商品折扣
                payMoney = DecimalMathUtils.sub(DecimalMathUtils.sub(totalMoney, productDiscountPrice), DecimalMathUtils.add(totalMoneyByReducePromotion, totalMoneyByFixedPromotion));
            } else {
                //会员优惠总额
                double memberFavourableTotalMoney = 0,
                        //会员折扣商品的实收
                        memberDiscountTotalMoney = 0,
                        //满减金额
                        reducePromotionTotalMoney = 0,
                        //固定特惠商品的总价
                        fixedReducePromotionTotalMoney = 0,

                        memberTOldTotalMoney = 0,
                        notMemberDiscountMoney = 0;
                // First pass, over fixed-price promotion lines (promotionType 1, isPromotion).
                // Lines that stack with the member discount add their member-adjusted amount to
                // memberFavourableTotalMoney; lines that do not stack add totalPrice minus
                // averageAmount to notMemberDiscountMoney.
                for (int i = 0; i < shopCarList.size(); i++) {
                    ShopCar shopCar = shopCarList.get(i);
                    if (shopCar.promotionType == 1 && shopCar.overlapMember && shopCar.isPromotion) {

                        //折扣金额
                        double discountMoney;
                        // With useDiscounType 0 the line's own memberDiscountMoney is the base,
                        // and totalPrice minus it is counted as member savings; otherwise
                        // totalPrice is the base.
                        if (shopCar.useDiscounType == 0) {
                            //会员折扣是金额
                            memberDiscountTRealTotalMoney = DecimalMathUtils.add(memberDiscountTRealTotalMoney, DecimalMathUtils.sub(shopCar.totalPrice, shopCar.memberDiscountMoney));
                            discountMoney = DecimalMathUtils.sub(shopCar.memberDiscountMoney, shopCar.averageAmount);

                        } else {
                            //会员折扣是打折
                            discountMoney = DecimalMathUtils.sub(shopCar.totalPrice, shopCar.averageAmount);
                        }
                        memberFavourableTotalMoney = DecimalMathUtils.add(memberFavourableTotalMoney, discountMoney);

                        memberTOldTotalMoney = DecimalMathUtils.add(memberTOldTotalMoney, shopCar.totalPrice);

                        //获取满减优惠的均摊金额
                        reducePromotionTotalMoney = DecimalMathUtils.add(reducePromotionTotalMoney, shopCar.averageAmount);

                    } else if (shopCar.promotionType == 1 && !shopCar.overlapMember && shopCar.isPromotion) {
                        //固定特惠(不适配会员)
                        fixedReducePromotionTotalMoney = DecimalMathUtils.add(fixedReducePromotionTotalMoney, shopCar.totalPrice);

                        notMemberDiscountMoney = DecimalMathUtils.add(notMemberDiscountMoney, DecimalMathUtils.sub(shopCar.totalPrice, shopCar.averageAmount));

                        //获取满减优惠的均摊金额
                        reducePromotionTotalMoney = DecimalMathUtils.add(reducePromotionTotalMoney, shopCar.averageAmount);
                        Log.i("", "");
                    }
                }
                double notMemberTotalMoney = 0, noDiscountTotalMoney = 0, otherMemberFavourable = 0;

                // Second pass, over every line whose promotionType is not 1, promoted or not,
                // grouped by whether it is promoted and whether it stacks with the member
                // discount.
                for (int i = 0; i < shopCarList.size(); i++) {
                    ShopCar shopCar = shopCarList.get(i);
                    if (shopCar.promotionType != 1) {
                        //获取满减优惠的均摊金额
                        reducePromotionTotalMoney = DecimalMathUtils.add(reducePromotionTotalMoney, shopCar.averageAmount);

                        double type;
                        //商品的数量(计件或称重)
                        if (shopCar.type == 0) {
                            type = shopCar.count;
                        } else {
                            type = shopCar.weight;
                        }

                        fixedReducePromotionTotalMoney = DecimalMathUtils.add(fixedReducePromotionTotalMoney, shopCar.totalPrice);

                        // Promoted lines that stack with the member discount; their amounts go to
                        // memberDiscountTotalMoney.
                        if (shopCar.overlapMember && shopCar.isPromotion) {

                            //如果是金额才进行减减
                            if (shopCar.useDiscounType == 0) {
                                memberDiscountTRealTotalMoney = DecimalMathUtils.add(memberDiscountTRealTotalMoney, DecimalMathUtils.sub(shopCar.totalPrice, shopCar.memberDiscountMoney));
                            }

                            if (shopCar.isDiscount) {
                                if (shopCar.isMoneyDiscount && shopCar.type != 0) {
                                    // Weighed money-discount lines take the member rate on their
                                    // totalPrice, so 50 at 0.9 adds 45.
                                    double mul = DecimalMathUtils.mul(shopCar.totalPrice, memberDiscountRate);
                                    memberDiscountTotalMoney = DecimalMathUtils.add(memberDiscountTotalMoney, mul);
                                } else {
                                    if (shopCar.useDiscounType == 0)
                                        memberDiscountTotalMoney = DecimalMathUtils.add(memberDiscountTotalMoney, DecimalMathUtils.sub(shopCar.memberDiscountMoney, shopCar.averageAmount));
                                    else
                                        memberDiscountTotalMoney = DecimalMathUtils.add(memberDiscountTotalMoney, DecimalMathUtils.sub(shopCar.totalPrice, shopCar.averageAmount));
                                }
                            } else {
                                // Without isDiscount the line is added at currentPrice times
                                // quantity, with no member rate.
                                memberDiscountTotalMoney = DecimalMathUtils.add(memberDiscountTotalMoney, DecimalMathUtils.mul(shopCar.currentPrice, type));
                            }
                        } else {

                            // Lines that are not in a promotion reach the inner else whatever
                            // overlapMember is.
                            if (!shopCar.overlapMember && shopCar.isPromotion) {

                                // Promoted lines that do not stack pay totalPrice minus their
                                // share of the promotion.
                                otherMemberFavourable = DecimalMathUtils.add(otherMemberFavourable, DecimalMathUtils.sub(shopCar.totalPrice, shopCar.averageAmount));
                            } else {
                                if (shopCar.isDiscount) {
                                    //获取折扣的实收金额
                                    if (shopCar.isMoneyDiscount && shopCar.type != 0) {
                                        notMemberTotalMoney = DecimalMathUtils.add(notMemberTotalMoney, shopCar.totalPrice);
                                        // The saving is recomputed from the running total each
                                        // time, so after the loop it is the member saving on all
                                        // these lines together.
                                        notMemberDiscountTotalMoney = DecimalMathUtils.sub(notMemberTotalMoney, DecimalMathUtils.mul(notMemberTotalMoney, memberDiscountRate));
                                    } else {
                                        // A piece line at 10 with count 3 adds 30; at a rate of
                                        // 0.9 the saving becomes 3 and the payable share 27.
                                        notMemberTotalMoney = DecimalMathUtils.add(notMemberTotalMoney, DecimalMathUtils.mul(shopCar.currentPrice, type));
                                        notMemberDiscountTotalMoney = DecimalMathUtils.sub(notMemberTotalMoney, DecimalMathUtils.mul(notMemberTotalMoney, memberDiscountRate));
                                    }
                                } else {
                                    // Lines without isDiscount are paid in full at currentPrice
                                    // times quantity.
                                    noDiscountTotalMoney = DecimalMathUtils.add(noDiscountTotalMoney, DecimalMathUtils.mul(shopCar.currentPrice, type));
                                }
                            }
                        }
                    }
                }

                // The member rate is applied here only to the discountable, non-promoted subtotal;
                // every other bucket enters the payable as already computed.
                payMoney = DecimalMathUtils.addMore(DecimalMathUtils.mul(notMemberTotalMoney, memberDiscountRate), notMemberDiscountMoney, otherMemberFavourable, noDiscountTotalMoney, memberFavourableTotalMoney, memberDiscountTotalMoney);

                Log.i("", "");
            }
            // Set for both sub-cases, including the one where no line is discountable and the
            // payable ignores the member rate.
            currentFullOrderDiscountRate = memberDiscountRate;
        } else {
            //没有全单折扣
            payMoney = DecimalMathUtils.sub(DecimalMathUtils.sub(totalMoney, productDiscountPrice), DecimalMathUtils.add(totalMoneyByReducePromotion, totalMoneyByFixedPromotion));
            // A rate of 1 marks that no full-order or member rate was used.
            currentFullOrderDiscountRate = 1;
        }
        //当前的全单折扣金额
        double currentFullOrderDiscount;
        // A full-order amount is reported when a fixed amount was applied, when no member rate
        // below 1 applies, or when no line is discountable. Otherwise it is 0.
        if (isFixedPayMoney || memberDiscountRate == 1 || !(memberDiscountRate < 1) || isAllCanNotDiscount) {
            // fullOrderDiscountMoney is positive after a fixed amount or after the rate branch's
            // accumulation. The saving is what remains of the post-product-discount total after
            // payMoney, so 80 minus 60 gives 20.
            if (fullOrderDiscountMoney > 0) {
                currentFullOrderDiscount = DecimalMathUtils.subMore(totalMoney, productDiscountPrice, payMoney);
            } else if (fullOrderDiscountRate == 1 || !(fullOrderDiscountRate < 1) || isAllCanNotDiscount) {
                // Also covers the no-discount branch, whose payable already excludes only product
                // and promotion savings.
                currentFullOrderDiscount = 0;
            } else {
                currentFullOrderDiscount = DecimalMathUtils.subMore(totalMoney, productDiscountPrice, payMoney);
            }
        } else {
            // Reached when no fixed amount applies, the member rate is below 1 (0 or less
            // included) and some line is discountable, so a full-order rate saving is reported as
            // 0 in that case.
            currentFullOrderDiscount = 0;
        }
        //抹零处理
        double eraMoney = MoneyUtil.mantissa(payMoney);
        //应收金额减去抹零金额
        double realityMoney = DecimalMathUtils.sub(payMoney, eraMoney);

        CalculateResultInfo calculateResultInfo = new CalculateResultInfo();
        //总额
        calculateResultInfo.setTotalMoney(totalMoney);
        //折扣金额
        calculateResultInfo.setDiscountPrice(DecimalMathUtils.sub(totalMoney, realityMoney));
        //实收额(减去抹零金额)
        calculateResultInfo.setPayPrice(realityMoney);
        //促销优惠金额(固定特惠+满减)
        calculateResultInfo.setPromotionDiscountPrice(DecimalMathUtils.add(totalMoneyByFixedPromotion, totalMoneyByReducePromotion));
        //商品折扣金额
        calculateResultInfo.setProductDiscountPrice(productDiscountPrice);
        //减去商品折扣后的金额
        calculateResultInfo.setOnlyProductDiscountTotalMoney(DecimalMathUtils.sub(totalMoney, productDiscountPrice));
        //会员折减的金额
        calculateResultInfo.setMemberDiscountPrice(DecimalMathUtils.addMore(0, memberDiscountTRealTotalMoney, notMemberDiscountTotalMoney));
        //会员折扣
        calculateResultInfo.setMemberDiscountRate(memberDiscountRate);
        //全单折扣金额
        calculateResultInfo.setFullOrderDiscountPrice(currentFullOrderDiscount);
        //全单折扣率
        calculateResultInfo.setFullOrderDiscountRate(fullOrderDiscountMoney != 0 && fullOrderDiscountMoney > 0 ? currentFullOrderDiscountRate : fullOrderDiscountRate);
        //抹零金额
        calculateResultInfo.setErasingPrice(eraMoney);
        return calculateResultInfo;
    }

    /**
     * 是否所有商品都没有折扣属性
     */
    private static boolean isAllCanNotDiscount(List<ShopCar> shopCarList) {
        // A null or empty cart counts as having no discountable line.
        if (shopCarList == null || shopCarList.size() <= 0) {
            return true;
        }
        for (ShopCar shopCar : shopCarList) {
            // Only isDiscount is checked; promotion flags do not count.
            if (shopCar.isDiscount) {
                return false;
            }
        }
        return true;
    }
}

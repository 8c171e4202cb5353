/*
 * Computes campaign discounts for cart lines, writing flags, rates and discount shares straight
 * onto the given ShopCar objects and returning the lines that took part. Both calculation methods
 * tag each line with the promotionID of a campaign that lists its product, gather the lines each
 * campaign covers, total their amounts, and branch on the rule type (1 full reduction, 2 discount
 * by amount, 3 discount by item count) to give each line its share. The second method also weighs
 * the original-price basis against the member basis and corrects rounding so the shares add up to
 * the campaign total. Each call past the isOpen check resets the static member rate and member
 * info.
 */
package com.zenrilix.helper;

import android.util.Log;

import com.dv.baselibrary.DecimalMathUtils;
import com.zenrilix.bean.MemberInfo;
import com.zenrilix.bean.ShopCar;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.PromotionProductTable;
import com.dranevio.databasemodule.bean.PromotionRuleTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * No instances are made; all state is held in static fields that every call shares. The member
 * rate set by one call stays in place until the next call that passes the isOpen check overwrites
 * it.
 */
public class PromotionCalculateHelper {

    private static List<MarketingCampaignTable> allPromotionList ;
    /**
     * Multiplier applied to a line's totalPrice to get its member price, where 1 means no member
     * discount. Both calculation methods set it from the member's discountRate over 100.0, so a
     * discountRate of 60 gives the 0.6 shown in the inline comments.
     */
    private static double menberRate =1;
    /**
     * Overwritten by each calculation call; of its fields, only discountRate is read, and only to
     * derive the rate.
     */
    private static  MemberInfo memberInfo;
    /**
     * Keeps the given list reference in the static field as is; no copy is made here.
     */
    public static void promotionList(List<MarketingCampaignTable> promotionTables){
        allPromotionList = promotionTables;
    }

    /**
     *计算多个活动的费用，优惠
     * @return 参加活动的商品清单（包括是否参加活动、优惠金额）
     */
    public static List<ShopCar> calculateTotalMoney(List<ShopCar> shopCars, List<MarketingCampaignTable> promotionTables,boolean isOpen, MemberInfo mInfo){
        // With promotions switched off, the same list object comes back untouched and the static
        // member state is not updated.
        if (!isOpen){
            return  shopCars;
        }
        memberInfo = mInfo;
        //获取折扣率，0.6
        if(mInfo!=null){
            // A null member resets the rate to 1, so a rate left over from an earlier member
            // cannot leak into this call.
            menberRate = DecimalMathUtils.div(memberInfo.discountRate,100.0);
        }else {
            menberRate = 1;
        }
        //建立商品和活动的所属关系，方便后面活动判断
        for (int i = 0; i < shopCars.size(); i++) {
            // Links cart lines to campaigns by productID. Only lines with isDiscount set get a
            // promotionID, and when a product is listed by several campaigns, the last campaign in
            // list order wins. The selected-products branch below relies on this tag.
            for (MarketingCampaignTable p : promotionTables) {
                List<PromotionProductTable> productTableList = p.getProductTableList();
                for (int j = 0; j < productTableList.size(); j++) {
                    if (shopCars.get(i).productID == productTableList.get(j).getProductID()){
                        if (shopCars.get(i).isDiscount){//判断是是否参加过会员折扣，没有参与折扣涉及金额统计
                            shopCars.get(i).promotionID =  p.getPromotionRuleTable().getPromotionID();
                        }
                    }
                }
            }
        }
        //所有参加活动的商品
        List<ShopCar> shopCarList = new ArrayList<>();

        // Each campaign is handled on its own with a fresh shopCarList1. A line can therefore be
        // collected by several campaigns and appear several times in the returned list.
        for(int i = 0; i < promotionTables.size(); i++){
            List<ShopCar> shopCarList1 = new ArrayList<>();
            PromotionRuleTable promotionRuleTable = promotionTables.get(i).getPromotionRuleTable();
            int productScope = promotionTables.get(i).getProductScope();
            // Whole-store scope takes every cart line whatever its promotionID or price. Because
            // isPromotion has just been set true, the check below always passes, so every line
            // joins this campaign's list.
            if(productScope == 0){//全场
                for (int j = 0; j < shopCars.size(); j++) {
                    shopCars.get(j).isPromotion = true;
                    if(promotionRuleTable.getOverlapMember() == 1){
                        shopCars.get(j).overlapMember = true;
                    }else {
                        shopCars.get(j).overlapMember = false;
                    }
                    if(shopCars.get(j).isPromotion){
                        if(shopCars.get(j).isDiscount){//判断是否参加过会员折扣
                            // Member price of the line: with totalPrice 50 and rate 0.6 this gives
                            // 30. Lines not eligible for the member discount keep their full
                            // totalPrice as the basis.
                            shopCars.get(j).memberDiscountMoney = DecimalMathUtils.mul(shopCars.get(j).totalPrice , menberRate);
                        }else {
                            shopCars.get(j).memberDiscountMoney = shopCars.get(j).totalPrice;
                        }
                        shopCarList1.add(shopCars.get(j));
                    }
                }
            }else {//商品选择
                // Selected-products scope takes only lines tagged with this campaign's
                // promotionID. A line whose currentPrice differs from originalPrice still gets
                // overlapMember and memberDiscountMoney set, but is flagged out and left off the
                // campaign list.
                for (int j = 0; j < shopCars.size(); j++) {
                   if (shopCars.get(j).promotionID == promotionTables.get(i).getPromotionRuleTable().getPromotionID()) {
                       shopCars.get(j).promotionType = promotionRuleTable.getType();
                       //判断是否原价
                       if(shopCars.get(j).originalPrice !=  shopCars.get(j).currentPrice){
                           shopCars.get(j).isPromotion = false;
                       }else {
                           shopCars.get(j).isPromotion = true;
                       }
                       //判断商品是否可叠加
                       if(promotionRuleTable.getOverlapMember() == 1){
                           shopCars.get(j).overlapMember = true;
                       }else {
                           shopCars.get(j).overlapMember = false;
                       }
                       //我是否参与过会员折扣
                       if(shopCars.get(j).isDiscount){//判断是否参加过会员折扣
                           shopCars.get(j).memberDiscountMoney = DecimalMathUtils.mul(shopCars.get(j).totalPrice , menberRate);
                       }else {
                           shopCars.get(j).memberDiscountMoney = shopCars.get(j).totalPrice;
                       }
                       if (shopCars.get(j).isPromotion){
                           shopCarList1.add(shopCars.get(j));
                       }
                   }
                }
            }
            // A campaign with no qualifying lines adds nothing to the result and leaves the lines'
            // amounts as set above.
            if(shopCarList1.size() != 0){
                //该活动下面所有商品的总金额，累加
                double totalPrice = 0;//商品总金额
                double memberDiscountMoney = 0;//会员优惠后价格
                //统计金额
                for (ShopCar sCar: shopCarList1) {
                    totalPrice = sCar.totalPrice;
                    // The sum of member prices is the threshold basis for every rule type in this
                    // method. For example, lines of 30 and 45 give 75.
                    memberDiscountMoney += sCar.memberDiscountMoney;
                }
                //判断活动的类型
                String amount = promotionRuleTable.getAmount();
                String discount = promotionRuleTable.getDiscount();

                //需要考虑是否叠加限制条件
                if(promotionRuleTable.getType() == 1){ //满减
                    // Overlapping reduction repeats the discount once per whole threshold. With a
                    // member sum of 250, amount "100" and discount "20", the quotient rounded down
                    // is 2, so a is 40. The total is then spread per unit across all quantities in
                    // the campaign.
                    if(promotionRuleTable.getOverlap() == 1){//金额叠加
                        double dDiscount = Double.parseDouble(discount);//优惠金额
                        // new BigDecimal(amount) throws NumberFormatException for a non-numeric
                        // string. Dividing by a zero amount throws ArithmeticException. Scale 0
                        // with ROUND_DOWN keeps only the whole number of thresholds reached.
                        BigDecimal decimal = new BigDecimal(memberDiscountMoney).divide(new BigDecimal(amount), 0, BigDecimal.ROUND_DOWN);
                        double doubleValue = decimal.doubleValue();//向下取整
                        double a = DecimalMathUtils.mul(doubleValue, dDiscount); //优惠总金额
                        int count = 0;//总数量
                        for (ShopCar sCar: shopCarList1) {
                            count = count + sCar.count;
                        }
                        // Per-unit share of the total discount. Adding it back count times in d2
                        // shows whether rounding in the division lost part of a. df holds the gap
                        // so the shares can still add up to a.
                        double divide = DecimalMathUtils.div(a, count);//单份分摊
                        double d2 = 0;//总和分摊
                        for (int j = 0; j < count; j++) {
                            d2 = d2 + divide;
                        }
                        //分摊总和与优惠总金额不等时，差额加到第一个商品上
                        double df = 0;//差额
                       if(d2 != a){
                            df = DecimalMathUtils.sub(a,d2);//优惠总金额减去分摊后的总金额

                        }
                        for (int j = 0; j < shopCarList1.size(); j++) {
                            if(j == 0){
                                // The first line takes its quantity times the per-unit share plus
                                // the rounding gap, and every other line takes quantity times
                                // share. subtractAmount on each line holds the whole campaign
                                // discount a, not that line's share.
                                shopCarList1.get(j).averageAmount = DecimalMathUtils.add(DecimalMathUtils.mul(shopCarList1.get(j).count ,divide), df);
                            }else {
                                shopCarList1.get(j).averageAmount = DecimalMathUtils.mul(shopCarList1.get(j).count ,divide);
                            }
                                shopCarList1.get(j).subtractAmount = a;
                        }
                    }else {//金额不叠加
                        // Non-overlapping tiers: every tier is tried for every line, and each tier
                        // met overwrites rate and subtractAmount. The tier kept is therefore the
                        // last one met in string order, not necessarily the largest.
                        String[] amountArray = amount.split("_");
                        String[] discountArray = discount.split("_");
                        for (ShopCar sCar: shopCarList1) {
                            for (int j = 0; j < amountArray.length; j++) {
                                // Ratio of what is left after the tier discount, to 6 places: a
                                // member sum of 200 with discount "30" gives 170/200 = 0.850000.
                                // It is computed before the threshold test, so a member sum of
                                // zero makes this divide throw ArithmeticException even when no
                                // tier applies.
                                BigDecimal divRate = new BigDecimal(memberDiscountMoney).subtract(new BigDecimal(discountArray[j])).setScale(2, BigDecimal.ROUND_HALF_UP).divide(new BigDecimal(memberDiscountMoney) ,6,BigDecimal.ROUND_HALF_UP);
                                if(memberDiscountMoney >= Double.parseDouble(amountArray[j])){
                                    sCar.rate = divRate.doubleValue(); //折扣率
                                    // The line's cut is its member price minus the price times the
                                    // ratio. An 80 line at ratio 0.85 gets 12.000000, so each line
                                    // bears the same proportion of the tier discount.
                                    BigDecimal bd = new BigDecimal(sCar.memberDiscountMoney).subtract(divRate.multiply(new BigDecimal(sCar.memberDiscountMoney))).setScale(6, BigDecimal.ROUND_HALF_UP);
                                    sCar.subtractAmount = bd.doubleValue();
                                    if(sCar.type == 0) {

                                    }
                                }
                            }
                        }
                    }
                    // Lines are appended only after both branches have written their amounts,
                    // whether or not any tier was met.
                    shopCarList.addAll(shopCarList1);
                    Log.i("", "");
                }else if(promotionRuleTable.getType() == 2){//打折
                    // Discount by amount: the threshold is the member sum, and a tier value such
                    // as "8" becomes 0.80 after dividing by 10 to 2 places. The last tier met
                    // overwrites the earlier ones, and lines that meet no tier keep their previous
                    // rate and amounts.
                    String [] amountArray = amount.split("_");
                    String [] discountArray = discount.split("_");
                    //第一步：判断条件
                   for (int j = 0; j < shopCarList1.size(); j++) {
                        for (int k = 0; k < amountArray.length; k++) {
                            if(memberDiscountMoney >= Double.parseDouble(amountArray[k])){
                                BigDecimal decimal = new BigDecimal(discountArray[k]);
                                BigDecimal divide = decimal.divide(new BigDecimal(10),2,BigDecimal.ROUND_HALF_UP);
                                // Both values are rounded to cents. A member price of 45.50 at
                                // 0.80 leaves 36.40, so the line's discount, in both discountMoney
                                // and averageAmount, is 9.10.
                                double c = new BigDecimal(shopCarList1.get(j).memberDiscountMoney).multiply(divide).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(); //优惠后的总金额
                                double c1 = new BigDecimal(shopCarList1.get(j).memberDiscountMoney).subtract(new BigDecimal(c)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(); //优惠金额
                                shopCarList1.get(j).rate = divide.doubleValue();
                                shopCarList1.get(j).discountMoney = c1;
                                shopCarList1.get(j).averageAmount = c1;
                            }
                        }
                    }
                    shopCarList.addAll(shopCarList1);
                }else if(promotionRuleTable.getType() == 3){//折扣
                    String [] amountArray = amount.split("_");
                    String [] discountArray = discount.split("_");
                    BigDecimal divide = null;
                    // The threshold here is an item count, not money. Lines of type 0 count by
                    // quantity and any other type counts as one, so type-0 lines with counts 2 and
                    // 3 plus one other line give 6.
                    double i1 = 0;//商品数量
                    //统计商品数量，非普通商品按1件计
                    for (int j = 0; j < shopCarList1.size(); j++) {
                        if(shopCarList1.get(j).type == 0){
                            i1 = DecimalMathUtils.add(i1, shopCarList1.get(j).count);
                        }else {
                            i1 = DecimalMathUtils.add(i1, 1.0);
                        }

                    }
                    boolean isConform = false;//是否符合优惠条件
                    for (int k = 0; k < amountArray.length; k++) {
                        if(i1 >= Double.parseDouble(amountArray[k])){
                            // Parsing through a double first carries the binary value of the tier
                            // into BigDecimal. Scale 2 in the division rounds it back, so "8.5"
                            // still yields 0.85.
                            BigDecimal decimal = new BigDecimal(Double.parseDouble(discountArray[k]));
                            divide = decimal.divide(new BigDecimal(10),2,BigDecimal.ROUND_HALF_UP);
                            double doubleValue = divide.doubleValue();//折扣Int
                            isConform = true;
                            Log.i("", "");
                        }
                    }
                    // When no tier is met, the factor falls back to 1, which makes every line's
                    // discount below come out as 0.00 instead of failing on null.
                    if(divide == null){
                        divide = new BigDecimal(1);
                    }
                    for (int k = 0; k < shopCarList1.size(); k++) {
                        if(isConform){
                            shopCarList1.get(k).isPromotion = true;
                        }
                        // Rounded to cents: a member price of 120 at factor 0.85 leaves 102.00,
                        // and the discount stored in averageAmount is 18.00.
                        double c = new BigDecimal(shopCarList1.get(k).memberDiscountMoney).multiply(divide).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        double c1 = new BigDecimal(shopCarList1.get(k).memberDiscountMoney).subtract(new BigDecimal(c)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(); //优惠金额
                        shopCarList1.get(k).rate = divide.doubleValue();
                        shopCarList1.get(k).averageAmount = c1;
                    }
                    shopCarList.addAll(shopCarList1);
                }
            }
        }
        // Only lines that some campaign collected are returned; the other cart lines are left out
        // even though their fields may have been changed above.
        return shopCarList;
    }

    //计算各活动下商品分摊的优惠金额
    public static List<ShopCar> calculatePromotionDiscountMoney(List<ShopCar> shopCars, List<MarketingCampaignTable> promotionTables,boolean isOpen, MemberInfo member) {
        // Same guard as the first method: with promotions off, the list comes back as it was and
        // the static state is untouched.
        if (!isOpen){
            return  shopCars;
        }
        memberInfo = member;
        //获取折扣率，0.6
        if(member!=null){
            menberRate = DecimalMathUtils.div(memberInfo.discountRate,100.0);
        }else {
            menberRate = 1;
        }

        //建立商品和活动的所属关系，方便后面活动判断
        for (int i = 0; i < shopCars.size(); i++) {
            for (MarketingCampaignTable p : promotionTables) {
                List<PromotionProductTable> productTableList = p.getProductTableList();
                for (int j = 0; j < productTableList.size(); j++) {
                    if (shopCars.get(i).productID == productTableList.get(j).getProductID()) {
                        if (shopCars.get(i).isDiscount) {//判断是是否参加过会员折扣，没有参与折扣涉及金额统计
                            shopCars.get(i).promotionID = p.getPromotionRuleTable().getPromotionID();
                        }
                    }
                }
            }
        }
        //所有参加活动的商品
        List<ShopCar> shopCarList = new ArrayList<>();

        for(int i = 0; i < promotionTables.size(); i++){
            List<ShopCar> shopCarList1 = new ArrayList<>();
            PromotionRuleTable promotionRuleTable = promotionTables.get(i).getPromotionRuleTable();
            for (int j = 0; j < shopCars.size(); j++) {
                int productScope = promotionTables.get(i).getProductScope();
                // Unlike the first method, whole-store scope here admits only lines eligible for
                // the member discount and still at their original price, and it sets promotionType
                // on them.
                if(productScope == 0){//全场
                    if(shopCars.get(j).isDiscount){
                        if(shopCars.get(j).originalPrice ==  shopCars.get(j).currentPrice) {//是否原价
                            shopCars.get(j).promotionType = promotionRuleTable.getType();
                            shopCars.get(j).isPromotion = true;

                            //判断商品是否可叠加
                            if (promotionRuleTable.getOverlapMember() == 1) {
                                shopCars.get(j).overlapMember = true;
                            } else {
                                shopCars.get(j).overlapMember = false;
                            }

                            if (shopCars.get(j).isPromotion) {
                                if (shopCars.get(j).isDiscount) {//判断是是否参加过会员折扣，没有参与折扣涉及金额统计
                                    shopCars.get(j).memberDiscountMoney = DecimalMathUtils.mul(shopCars.get(j).totalPrice, menberRate);
                                } else {
                                    shopCars.get(j).memberDiscountMoney = shopCars.get(i).totalPrice;
                                }
                                shopCarList1.add(shopCars.get(j));
                            }
                        }
                    }
                }else{//商品
                    // Selected-products scope needs all three: member-discount eligibility,
                    // original price, and this campaign's tag. Every line collected in this method
                    // therefore has isDiscount set, and its memberDiscountMoney is totalPrice
                    // times the member rate.
                    if(shopCars.get(j).isDiscount
                            && (shopCars.get(j).originalPrice ==  shopCars.get(j).currentPrice)
                            && (shopCars.get(j).promotionID == promotionTables.get(i).getPromotionRuleTable().getPromotionID())){
                        shopCars.get(j).promotionType = promotionRuleTable.getType();
                        //判断是否原价
                        if(shopCars.get(j).originalPrice !=  shopCars.get(j).currentPrice){
                            shopCars.get(j).isPromotion = false;
                        }else {
                            shopCars.get(j).isPromotion = true;
                        }
                        //判断商品是否可叠加
                        if(promotionRuleTable.getOverlapMember() == 1){
                            shopCars.get(j).overlapMember = true;
                        }else {
                            shopCars.get(j).overlapMember = false;
                        }

                        if (shopCars.get(j).isPromotion){
                            if(shopCars.get(j).isDiscount){//判断是是否参加过会员折扣，没有参与折扣涉及金额统计
                                shopCars.get(j).memberDiscountMoney = DecimalMathUtils.mul(shopCars.get(j).totalPrice , menberRate);
                            }else {
                                shopCars.get(j).memberDiscountMoney = shopCars.get(j).totalPrice;
                            }
                            shopCarList1.add(shopCars.get(j));
                        }
                    }
                }

            }
            if(shopCarList1.size() != 0){
                //该活动下面所有商品的总金额，累加
                double memberDiscountMoney = 0;//会员优惠后价格
                double totalPrice = 0;//商品总金额
                //统计金额
                for (ShopCar sCar: shopCarList1) {
                    // Here both sums accumulate, so each campaign has an original-price basis and
                    // a member-price basis to compare.
                    totalPrice += sCar.totalPrice;
                    memberDiscountMoney += sCar.memberDiscountMoney;
                }
                //判断活动的类型，分摊的优惠金额除不尽时，差额调整到总金额最大的商品上
                String amount = promotionRuleTable.getAmount();
                String discount = promotionRuleTable.getDiscount();

                //需要考虑是否叠加限制条件
                if(promotionRuleTable.getType() == 1){ //满减
                    // Overlapping reduction, compared on two bases. With totalPrice 300, rate 0.9
                    // and amount "100" with discount "20", memberSave is 30 and c2 is 3 × 20 = 60.
                    // The int cast drops any fraction the round-down division leaves.
                    if(promotionRuleTable.getOverlap() == 1){//金额叠加
                        double memberAmount = Double.parseDouble(amount);//本次满减金额
                        double dDiscount = Double.parseDouble(discount);//优惠金额
                        double memberSave = DecimalMathUtils.sub(totalPrice, DecimalMathUtils.mul(totalPrice, menberRate));//会员折扣节省的金额
                        double c2 = DecimalMathUtils.mul((int) DecimalMathUtils.div_ROUND_DOWN(totalPrice, memberAmount),dDiscount);//原价满减优惠总金额
                        double c2Rate =  DecimalMathUtils.div(c2 ,totalPrice);//原价满减优惠比例
                        double memberDiscountMoney2;//会员价满减优惠加会员节省的金额
                        double c4111;//会员价满减优惠总金额
                        double c4Rate;//会员价满减优惠比例
                        // The member basis is only considered when the rule allows stacking with
                        // the member discount. With a member sum of 270, c4111 is 2 × 20 = 40 and
                        // memberDiscountMoney2 is 40 + 30 = 70. Without stacking, all three stay
                        // 0, so the original basis wins whenever it gives anything.
                        if(promotionRuleTable.getOverlapMember() == 1) {
                            c4111 = DecimalMathUtils.mul((int) DecimalMathUtils.div_ROUND_DOWN(memberDiscountMoney, memberAmount), dDiscount);
                            memberDiscountMoney2 = DecimalMathUtils.add(c4111, DecimalMathUtils.sub(totalPrice, memberDiscountMoney));
                            c4Rate =  DecimalMathUtils.div(c4111,memberDiscountMoney);
                        }else {
                            c4111 = 0;
                            c4Rate = 0;
                            memberDiscountMoney2 = 0;
                        }
                        double rate = 0;//采用的优惠比例
                        double c4 = 0;//采用的优惠总金额
                        //两种优惠方式只选更优惠的方式，都不如会员折扣时不参加活动
                        for (ShopCar sCar: shopCarList1) {
                            // The campaign applies when c2 is non-zero and the member saving alone
                            // does not beat both reduction options. The larger of c2 and
                            // memberDiscountMoney2 picks the basis: 60 < 70 in the example selects
                            // the member basis (type 0) with c4 = 40. All inputs are
                            // campaign-wide, so every line gets the same decision.
                            if(c2 != 0 && (!(memberSave > c2) || !(memberSave > memberDiscountMoney2))){
                                if(c2 >= memberDiscountMoney2){
                                    sCar.useDiscounType = 1;
                                    c4 = c2;
                                    rate = c2Rate;
                                }else {
                                    sCar.useDiscounType = 0;
                                    rate = c4Rate;
                                    c4Rate = rate;
                                    c4 = c4111;
                                }
                            }else {
                                sCar.promotionType = 0;
                                sCar.isPromotion = false;
                            }
                            if(sCar.type == 0){
                                int count = sCar.count;
                            }
                        }
                        // Finds the index of the line with the largest totalPrice; strict > keeps
                        // the earlier line on ties. That line later absorbs any rounding gap.
                        int i2 = 0;//记录当前最大的总金额的商品下标
                        double maxTotalPrice = 0;//记录当前最大的总金额
                        for (int k = 0; k < shopCarList1.size(); k++) {
                            double divide = 0;
                            if(k > 0){
                                if(shopCarList1.get(k).totalPrice > maxTotalPrice){
                                    maxTotalPrice = shopCarList1.get(k).totalPrice;//记录当前最大的总金额
                                    i2 = k;
                                }
                            }else {
                                maxTotalPrice = shopCarList1.get(k).totalPrice;//记录当前最大的总金额
                                i2 = k;
                            }
                            // Each line's share is its own basis times the chosen ratio. At
                            // 40/270, a member price of 135 gets 20. Lines flagged out keep rate 0
                            // when no option applied, so their share is 0.
                            if(shopCarList1.get(k).useDiscounType == 1) {
                                divide = DecimalMathUtils.mul(shopCarList1.get(k).totalPrice , rate);
                            }else {
                                divide = DecimalMathUtils.mul(shopCarList1.get(k).memberDiscountMoney , rate);
                            }

                            shopCarList1.get(k).subtractAmount = c4;
                            shopCarList1.get(k).averageAmount = divide;
                            Log.i("", "");
                        }

                        //校正平均抹零，差额从总金额最大的商品上扣除
                        double ds1 = 0;//平均抹零后金额
                        // Shares of 13.33 three times add to 39.99, not 40. df is then -0.01, and
                        // the largest line's share becomes 13.34 so the shares add up exactly to
                        // c4.
                        for (int k = 0; k < shopCarList1.size(); k++) {
                                double ds2 = shopCarList1.get(k).averageAmount;
                                 ds1 = DecimalMathUtils.add(ds1, ds2);
                        }
                        if(ds1 != c4){
                            double df = DecimalMathUtils.sub(ds1,c4);//差额
                            double averageAmount = shopCarList1.get(i2).averageAmount;
                            double v = DecimalMathUtils.sub(averageAmount, df);
                            shopCarList1.get(i2).averageAmount = v;
                            double averageAmount1 = shopCarList1.get(shopCarList1.size() - 1).averageAmount;
                            Log.i("", "");
                        }
                    }else {//金额不叠加
                        String[] amountArray = amount.split("_");
                        String[] discountArray = discount.split("_");
                        // Total quantity across the campaign's lines, used below to spread a tier
                        // discount per unit.
                        double memberAmountTotal = 0;//商品总数量
                        for (int k = 0; k < shopCarList1.size(); k++) {
                            memberAmountTotal = DecimalMathUtils.add(memberAmountTotal, shopCarList1.get(k).count);
                        }
                        double afterDiscountAllMoney = 0;//会员价满减后的总金额
                        double afterDiscount = 0;//实际采用的满减金额
                        double fullDiscount = 0;//原价满足条件的满减金额
                        double memberTotal = 0;//会员折扣后的总金额
                        double fontDiscount2 = 0;//会员价满足条件的满减金额
                        double divAfterDiscountAllMoney = 0;//原价满减后的总金额
                        for (int k = 0; k < shopCarList1.size(); k++) {
                            for (int j = 0; j < amountArray.length; j++) {
                                // Stacking lines look for a tier met on each basis. On the member
                                // sum, afterDiscountAllMoney and fontDiscount2 come from the last
                                // tier met. On the original total, divAfterDiscountAllMoney and
                                // fullDiscount do the same. These variables live outside the line
                                // loop, so they carry across lines.
                                if(shopCarList1.get(k).overlapMember){
                                    if(memberDiscountMoney >= Double.parseDouble(amountArray[j])){
                                        double divide = DecimalMathUtils.div(Double.parseDouble(discountArray[j]) , memberAmountTotal);
                                        afterDiscountAllMoney = DecimalMathUtils.sub(memberDiscountMoney , Double.parseDouble(discountArray[j]));
                                        fontDiscount2 = Double.parseDouble(discountArray[j]);
                                        BigDecimal b = new BigDecimal(afterDiscountAllMoney);
                                        BigDecimal b1 = new BigDecimal(memberDiscountMoney);
                                        double rate1 = b.divide(b1,6,BigDecimal.ROUND_HALF_UP).doubleValue();
                                        shopCarList1.get(k).rate = rate1;
                                        double totalMoney = DecimalMathUtils.mul(divide , shopCarList1.get(k).count);
                                        Log.i("", "");
                                    }
                                    // Member price of the whole campaign, compared below against
                                    // each reduction result to see whether the member discount
                                    // alone is cheaper.
                                    memberTotal = DecimalMathUtils.mul(totalPrice, menberRate);
                                    if(totalPrice >= Double.parseDouble(amountArray[j])){
                                        fullDiscount = Double.parseDouble(discountArray[j]);
                                        divAfterDiscountAllMoney = DecimalMathUtils.sub(totalPrice , fullDiscount);
                                        BigDecimal b1 = new BigDecimal(divAfterDiscountAllMoney);
                                        BigDecimal b2 = new BigDecimal(totalPrice);
                                        BigDecimal b3 = b1.divide(b2,6,BigDecimal.ROUND_HALF_UP);
                                        double moneySubtraction2 = b3.doubleValue();
                                        shopCarList1.get(k).rate = moneySubtraction2;
                                        double divide = DecimalMathUtils.div(Double.parseDouble(discountArray[j]) , memberAmountTotal);
                                        double totalMoney = DecimalMathUtils.mul(divide , shopCarList1.get(k).count);

                                    }

                                }else {
                                    // Non-stacking lines only use the original total. With total
                                    // 200 and tier "150_30", rate3 is 170/200 = 0.85. At a member
                                    // rate of 0.9 the reduction applies; at 0.8 the line is
                                    // dropped. The equal case keeps the reduction. A zero total
                                    // makes this divide throw ArithmeticException.
                                    double afterDiscountAllMoney1 = DecimalMathUtils.sub(totalPrice, Double.parseDouble(discountArray[j]));
                                    BigDecimal b = new BigDecimal(afterDiscountAllMoney1);
                                    BigDecimal b1 = new BigDecimal(totalPrice);
                                    double rate3 = b.divide(b1,6,BigDecimal.ROUND_HALF_UP).doubleValue();
                                    double totalMoney = DecimalMathUtils.mul(DecimalMathUtils.div(Double.parseDouble(discountArray[j]) ,memberAmountTotal) , shopCarList1.get(k).count);

                                    if(totalPrice >= Double.parseDouble(amountArray[j])){
                                        afterDiscount = Double.parseDouble(discountArray[j]);
                                        if(rate3 > menberRate){//此处相等的时候，就按照原价走
                                            shopCarList1.get(k).promotionType = 0;
                                            shopCarList1.get(k).isPromotion = false;
                                        }else {
                                            shopCarList1.get(k).isPromotion = true;
                                            shopCarList1.get(k).averageAmount = totalMoney;
                                            shopCarList1.get(k).subtractAmount = Double.parseDouble(discountArray[j]);
                                        }
                                    }
                                }
                            }


                            // Zero means no tier was met on that basis. A member-basis remainder
                            // at or above the original-basis remainder picks the original basis,
                            // otherwise the member basis. For example, 230 on the member basis
                            // against 260 on the original total picks type 0 with 40 off. When the
                            // member price of 270 is below both remainders, the line is dropped
                            // instead.
                            if(shopCarList1.get(k).overlapMember) {
                                if (afterDiscountAllMoney != 0 && divAfterDiscountAllMoney != 0) {
                                    if (afterDiscountAllMoney >= divAfterDiscountAllMoney) {//根据实际优惠总金额
                                        shopCarList1.get(k).useDiscounType = 1;
                                        shopCarList1.get(k).isPromotion = true;
                                        afterDiscount = fullDiscount;
                                    } else {
                                        shopCarList1.get(k).useDiscounType = 0;
                                        shopCarList1.get(k).isPromotion = true;
                                        afterDiscount = fontDiscount2;
                                    }
                                    //都没有优惠是原价（没有优惠跳过）
                                    if (memberTotal < afterDiscountAllMoney && memberTotal < divAfterDiscountAllMoney) {
                                        shopCarList1.get(k).isPromotion = false;
                                        shopCarList1.get(k).promotionType = 0;
                                    }
                                } else if (afterDiscountAllMoney == 0 && divAfterDiscountAllMoney != 0) {
                                    shopCarList1.get(k).useDiscounType = 1;
                                    //都没有优惠是原价（没有优惠跳过）
                                    if(memberTotal < divAfterDiscountAllMoney){
                                        shopCarList1.get(k).isPromotion = false;
                                        shopCarList1.get(k).promotionType = 0;
                                    }
                                    afterDiscount = fullDiscount;
                                } else if (afterDiscountAllMoney == 0 && divAfterDiscountAllMoney == 0) {

                                    shopCarList1.get(k).isPromotion = false;
                                    shopCarList1.get(k).promotionType = 0;
                                }
                            }

                            // Spreads the adopted discount over the campaign in proportion to each
                            // line's basis. With 40 off a member sum of 270, a 135 line gets 20.
                            // For a non-stacking line, the useDiscounType already on the ShopCar
                            // decides which formula replaces the share set earlier.
                            if(shopCarList1.get(k).useDiscounType == 0){
                                //按照会员折扣后的金额计算
                                double rate3 = DecimalMathUtils.div(afterDiscount , memberDiscountMoney);
                                double totalMoney3 = DecimalMathUtils.mul(shopCarList1.get(k).memberDiscountMoney, rate3);
                                shopCarList1.get(k).averageAmount = totalMoney3;
                            }else if (shopCarList1.get(k).useDiscounType == 1){
                                //按照原价计算
                                double rate2 = DecimalMathUtils.div(afterDiscount , totalPrice);
                                double totalMoney2 = DecimalMathUtils.mul(shopCarList1.get(k).totalPrice, rate2);
                                shopCarList1.get(k).averageAmount = totalMoney2;
                            }else {
                                shopCarList1.get(k).averageAmount = 0;
                            }
                        }
                        //判断抹零平均后总金额是否相等
                        double allMoney = 0;
                        double maxTotalPrice = 0;//记录当前最大的总金额
                        int i2 = 0;//记录当前最大的总金额的商品下标
                        boolean jici = false;
                        for (int k = 0; k < shopCarList1.size(); k++) {
                            if(k > 0){
                                if(shopCarList1.get(k).totalPrice > maxTotalPrice){
                                    maxTotalPrice = shopCarList1.get(k).totalPrice;//记录当前最大的总金额
                                    i2 = k;
                                }
                            }else {
                                maxTotalPrice = shopCarList1.get(k).totalPrice;//记录当前最大的总金额
                                i2 = k;
                            }
                            if(shopCarList1.get(k).isPromotion){
                                jici = true;
                                allMoney = DecimalMathUtils.add(allMoney, shopCarList1.get(k).averageAmount);
                            }
                        }
                        //不等情况选最大
                        if(jici){
                            // If rounding left the shares off the adopted discount, the difference
                            // is taken from the largest line. Shares summing to 40.01 against 40
                            // lower that line's share by 0.01.
                            if(afterDiscount != allMoney){
                                double df = 0;//差额
                                df = DecimalMathUtils.sub(allMoney,afterDiscount);
                                double v = DecimalMathUtils.sub(shopCarList1.get(i2).averageAmount, df);
                                shopCarList1.get(i2).averageAmount = v;
                            }
                        }
                    }
                    shopCarList.addAll(shopCarList1);


                }else if(promotionRuleTable.getType() == 2){//打折
                    // Discount by amount, on two bases. A tier value "8" becomes the factor 0.8.
                    // Zero in the discounted totals means no tier was met on that basis, and each
                    // loop pass replaces such a zero with the original total before the comparison
                    // below.
                    String [] amountArray = amount.split("_");
                    String [] discountArray = discount.split("_");
                    double memDisAllMoney2 = 0;//会员价打折后的总金额
                    double memDisAmount = 0;//原价打折后的总金额
                    double fontAmount = 0;//原价满足条件的折扣
                    double memFontAmount = 0;//会员价满足条件的折扣
                    double dAll = 0;//参与打折的商品金额合计
                    double nFontAmount = 0;//最终采用的折扣
                    for (int j = 0; j < shopCarList1.size(); j++) {
                        for (int k = 0; k < amountArray.length; k++) {
                            if(shopCarList1.get(j).overlapMember){
                                //会员折扣后是否满足打折条件
                                if(memberDiscountMoney >= Double.parseDouble(amountArray[k])){
                                    memFontAmount = DecimalMathUtils.div(Double.parseDouble(discountArray[k]),10.0);
                                    memDisAllMoney2 = DecimalMathUtils.mul(memberDiscountMoney,memFontAmount);
                                }
                                if(memDisAllMoney2 == 0){
                                    memDisAllMoney2 = totalPrice;
                                }
                                //原价是否满足打折条件
                                if(totalPrice >= Double.parseDouble(amountArray[k])){
                                    fontAmount = DecimalMathUtils.div(Double.parseDouble(discountArray[k]),10.0);
                                    memDisAmount = DecimalMathUtils.mul(totalPrice, fontAmount);
                                }
                                if(memDisAmount == 0){
                                    memDisAmount = totalPrice;
                                }
                            }else if(totalPrice >= Double.parseDouble(amountArray[k])){
                                nFontAmount = DecimalMathUtils.div(Double.parseDouble(discountArray[k]),10.0);
                                BigDecimal db1 = new BigDecimal(discountArray[k]);
                                BigDecimal db2 = new BigDecimal(10);
                                BigDecimal anInt = db1.divide(db2,2,BigDecimal.ROUND_HALF_UP);
                                if(anInt.doubleValue() > menberRate){
                                    shopCarList1.get(j).isPromotion = false;
                                }
                                shopCarList1.get(j).useDiscounType = 1;
                                shopCarList1.get(j).rate = anInt.doubleValue();
                            }
                        }
                        double memberPrice = DecimalMathUtils.mul(totalPrice ,menberRate );//会员折扣后的总金额
                        if(shopCarList1.get(j).overlapMember){
                            // The campaign applies when the member price does not beat both
                            // discounted totals and some tier was met. The lower discounted total
                            // wins: 216 < 240 gives the member basis at 0.8. dAll gathers every
                            // line's chosen basis, including original totals of lines that were
                            // dropped.
                            if((!(memberPrice < memDisAllMoney2) || !(memberPrice < memDisAmount)) && (fontAmount != 0 || memFontAmount != 0)){
                                if (memDisAllMoney2 != 0 && memDisAmount != 0) {
                                    if (memDisAllMoney2 >= memDisAmount) {
                                        shopCarList1.get(j).rate = fontAmount;
                                        shopCarList1.get(j).useDiscounType = 1;
                                        dAll = DecimalMathUtils.add(dAll, shopCarList1.get(j).totalPrice);
                                        nFontAmount = fontAmount;
                                    } else {
                                        shopCarList1.get(j).rate = memFontAmount;
                                        shopCarList1.get(j).useDiscounType = 0;
                                        dAll = DecimalMathUtils.add(dAll, shopCarList1.get(j).memberDiscountMoney);
                                        nFontAmount = memFontAmount;
                                    }
                                } else if (memDisAllMoney2 == 0 && memDisAmount != 0) {
                                    shopCarList1.get(j).rate = fontAmount;
                                    shopCarList1.get(j).useDiscounType = 1;
                                    dAll = DecimalMathUtils.add(dAll, shopCarList1.get(j).totalPrice);
                                    nFontAmount = fontAmount;
                                }
                            }else {
                                shopCarList1.get(j).isPromotion = false;
                                dAll = DecimalMathUtils.add(dAll, shopCarList1.get(j).totalPrice);
                            }
                        }else {
                            dAll = DecimalMathUtils.add(dAll, shopCarList1.get(j).totalPrice);
                        }
                    }
                    // Target for the sum of discounted prices: the adopted factor times dAll. Two
                    // member-basis lines of 135 at 0.8 give 216.
                    double nFontAmountMoney = DecimalMathUtils.mul(dAll, nFontAmount);//打折后的总金额
                    double maxTotalPrice = 0;//记录当前最大的总金额
                    int jici = 0;
                    int i2 = 0;//记录当前最大的总金额的商品下标
                    double allMoney = 0;
                    for (int k = 0; k < shopCarList1.size(); k++) {
                        ShopCar shopCar = shopCarList1.get(k);
                        if(k > 0){
                            if(shopCarList1.get(k).totalPrice > maxTotalPrice){
                                maxTotalPrice = shopCarList1.get(k).totalPrice;//记录当前最大的总金额
                                i2 = k;
                            }
                        }else {
                            maxTotalPrice = shopCarList1.get(k).totalPrice;//记录当前最大的总金额
                            i2 = k;
                        }
                        // averageAmount is the line's discount, its basis minus basis × rate, so
                        // 135 at 0.8 gives 27. allMoney instead adds what remains after it, 108,
                        // for comparison with the target.
                        if(shopCar.isPromotion){
                            double averageAmount;
                            if(shopCar.useDiscounType == 0){
                                averageAmount = DecimalMathUtils.sub(shopCar.memberDiscountMoney, DecimalMathUtils.mul(shopCar.memberDiscountMoney, shopCar.rate));
                                allMoney = DecimalMathUtils.add(allMoney, DecimalMathUtils.sub(shopCar.memberDiscountMoney, averageAmount));
                            }else {
                                averageAmount = DecimalMathUtils.sub(shopCar.totalPrice, DecimalMathUtils.mul(shopCar.totalPrice, shopCar.rate));
                                allMoney = DecimalMathUtils.add(allMoney, DecimalMathUtils.sub(shopCar.totalPrice, averageAmount));
                            }
                            shopCar.averageAmount = averageAmount;
                            Log.i("", "");
                            jici = 1;
                        }
                    }
                    // A gap between the remaining prices and the target is added to the largest
                    // line's discount, so a shortfall on one side is moved into that line's share.
                    if(jici != 0 && allMoney != nFontAmountMoney){
                        double df = DecimalMathUtils.sub(allMoney, nFontAmountMoney);//差额
                        shopCarList1.get(i2).averageAmount = DecimalMathUtils.add(shopCarList1.get(i2).averageAmount, df);
                    }

                    shopCarList.addAll(shopCarList1);
                }else if(promotionRuleTable.getType() == 3){//折扣
                    String [] amountArray = amount.split("_");
                    String [] discountArray = discount.split("_");
                    // Same count rule as the first method: type 0 lines add their quantity and any
                    // other type adds one.
                    double i1 = 0;//商品数量
                    for (int j = 0; j < shopCarList1.size(); j++) {
                        if(shopCarList1.get(j).type == 0){
                            i1 = DecimalMathUtils.add(i1, shopCarList1.get(j).count);
                        }else {
                            i1 = DecimalMathUtils.add(i1, 1.0);
                        }

                    }
                    BigDecimal decimal = null;
                    // The last tier met sets the factor, and with none met it stays at 1. Lines
                    // are marked promoted only when the factor is not 1, so a tier value of "10"
                    // counts as no discount.
                    for (int k = 0; k < amountArray.length; k++) {
                        if(i1 >= Double.parseDouble(amountArray[k])){
                            decimal = new BigDecimal(Double.parseDouble(discountArray[k])).divide(new BigDecimal(10),2,BigDecimal.ROUND_HALF_UP);
                        }

                    }
                    if(decimal == null){
                        decimal = new BigDecimal(1);
                    }
                    double doubleValue = decimal.doubleValue();//折扣Int
                    Log.i("", "");
                    double d2 = 0;//记录参与折扣商品的金额（原价或者会员折扣后的价格）进行金额叠加
                    for (int k = 0; k < shopCarList1.size(); k++) {
                        shopCarList1.get(k).rate = decimal.doubleValue();
                        if(decimal.doubleValue() != 1){
                            shopCarList1.get(k).isPromotion = true;
                        }else {
                            shopCarList1.get(k).isPromotion = false;
                        }
                         if(shopCarList1.get(k).isPromotion){
                            // Stacking lines are discounted on their member price, rounded to
                            // cents. A member price of 135 at 0.85 leaves 114.75, a discount of
                            // 20.25.
                            if(shopCarList1.get(k).overlapMember){
                                d2 = DecimalMathUtils.add(d2, shopCarList1.get(k).memberDiscountMoney);
                                shopCarList1.get(k).useDiscounType = 0;
                                //会员折扣后的价格减去折扣后的价格
                                double averageAmount = new BigDecimal(shopCarList1.get(k).memberDiscountMoney).multiply(decimal).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                shopCarList1.get(k).averageAmount = new BigDecimal(shopCarList1.get(k).memberDiscountMoney).subtract(new BigDecimal(averageAmount)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            }else {
                                double averageAmount = DecimalMathUtils.mul(shopCarList1.get(k).totalPrice, decimal.doubleValue());
                                // Non-stacking lines are dropped when the factor is shallower than
                                // the member rate. Otherwise they are discounted on the original
                                // total, and their basis is added to d2.
                                if(decimal.doubleValue() > menberRate){
                                    shopCarList1.get(k).useDiscounType = 0;
                                    shopCarList1.get(k).isPromotion = false;
                                }else {
                                    d2 = DecimalMathUtils.add(d2, shopCarList1.get(k).totalPrice);
                                    shopCarList1.get(k).useDiscounType = 1;
                                    //原价减去折扣后的价格，后面再校准平均抹零
                                    shopCarList1.get(k).averageAmount = new BigDecimal(shopCarList1.get(k).totalPrice).subtract(new BigDecimal(averageAmount)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                }
                            }
                        }else {
                            shopCarList1.get(k).isPromotion = false;
                        }
                    }
                    //折扣后的总金额
                    d2 = DecimalMathUtils.mul(d2, decimal.doubleValue());
                    double d3 = 0;
                    int i2 = 0;
                    double maxTotalPrice = 0;
                    boolean jici = false;
                    //校准
                    for (int k = 0; k < shopCarList1.size(); k++) {
                        if(k > 0){
                            if(shopCarList1.get(k).totalPrice > maxTotalPrice){
                                maxTotalPrice = shopCarList1.get(k).totalPrice;//记录当前最大的总金额
                                i2 = k;
                            }
                        }else {
                            maxTotalPrice = shopCarList1.get(k).totalPrice;//记录当前最大的总金额
                            i2 = k;
                        }
                        if(shopCarList1.get(k).isPromotion){
                            if(shopCarList1.get(k).useDiscounType == 0){
                                double v = DecimalMathUtils.sub(shopCarList1.get(k).memberDiscountMoney, shopCarList1.get(k).averageAmount);
                                d3 = DecimalMathUtils.add(d3, v);
                            }else {
                                double v = DecimalMathUtils.sub(shopCarList1.get(k).totalPrice, shopCarList1.get(k).averageAmount);
                                d3 = DecimalMathUtils.add(d3, v);
                            }
                            jici = true;
                        }
                    }

                    if(jici){
                        if(d3 != d2){
                            double df = 0;//差额
                            df = DecimalMathUtils.sub(d3,d2);
                            double v = DecimalMathUtils.add(shopCarList1.get(i2).averageAmount, df);
                            shopCarList1.get(i2).averageAmount = v;
                        }
                    }
                    // The campaign's lines join the result only here, whether or not any of them
                    // ended up promoted.
                    shopCarList.addAll(shopCarList1);
                }
            }
        }
        // As in the first method, a line can appear once per campaign that collected it, and lines
        // that no campaign collected are not returned.
        return shopCarList;
    }
}

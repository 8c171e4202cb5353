/*
 * Checks cart pricing by building ShopCar lines directly and passing them to
 * CalculateHelper.calculateTotalMoney, whose CalculateResultInfo carries the total, each kind of
 * discount and the amount to pay. Campaign tests first insert a rule and a campaign into the local
 * database and run PromotionCalculateHelper.calculatePromotionDiscountMoney, which writes each
 * line's share into averageAmount. They then total the same cart, so that order of calls matters.
 * CoreTestEnv.start runs before every test, and the rounding test also switches the money mode
 * through it.
 */
package com.zenrilix.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.PromotionProductTable;
import com.dranevio.databasemodule.bean.PromotionRuleTable;
import com.dranevio.databasemodule.dao.DaoSession;
import com.dranevio.databasemodule.helper.DBHelper;
import com.zenrilix.CoreTestEnv;
import com.zenrilix.bean.CalculateResultInfo;
import com.zenrilix.bean.MemberInfo;
import com.zenrilix.bean.ShopCar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Cart totals as the cash register and the bill screen work them out: CalculateHelper for member,
 * full-order and gift rules and rounding, PromotionCalculateHelper for each campaign type.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreCartTotalsTest {
    /**
     * Tolerance for every double comparison, since prices such as 12.36 are not exact in binary.
     */
    private static final double D = 0.001;

    @Before
    public void setUp() throws Exception {
        CoreTestEnv.start();
    }

    @Test
    public void giftMemberRateAndFullOrderDiscountEachPriceTheCart() {
        // A free gift line has its current and total price zeroed and tag set to 1. Its original 5
        // still counts in the total money (30 + 5 = 35) and comes back as the product discount,
        // leaving 30 to pay.
        ShopCar gift = line(3, 5, 1);
        gift.currentPrice = 0;
        gift.totalPrice = 0;
        gift.tag = 1;
        // A member rate and full-order rate of 1 leave prices as they are here, and a last
        // argument of 0 means no fixed amount to pay.
        CalculateResultInfo withGift = CalculateHelper.calculateTotalMoney(Arrays.asList(line(1, 10, 3), gift), 1, 1, 0);
        assertEquals(35, withGift.getTotalMoney(), D);
        assertEquals(5, withGift.getProductDiscountPrice(), D);
        assertEquals(30, withGift.getPayPrice(), D);

        // member rate 90%: only the line that allows discounts gets it
        ShopCar noDiscount = line(2, 20, 1);
        noDiscount.isDiscount = false;
        List<ShopCar> cart = Arrays.asList(line(1, 10, 3), noDiscount);
        // Trace: 3 x 10 at 90% is 27, and adding the undiscounted 20 gives 47; the 3 saved is the
        // member discount.
        CalculateResultInfo member = CalculateHelper.calculateTotalMoney(cart, 90, 1, 0);
        assertEquals(47, member.getPayPrice(), D);
        assertEquals(3, member.getMemberDiscountPrice(), D);
        assertEquals(0, member.getFullOrderDiscountPrice(), D);

        // a weighed line sold by amount after a piece line: its 10% counts in the member discount too
        ShopCar weighed = line(4, 20, 1);
        weighed.type = 1;
        weighed.weight = 1;
        weighed.isMoneyDiscount = true;
        CalculateResultInfo byAmount = CalculateHelper.calculateTotalMoney(Arrays.asList(line(1, 10, 1), weighed), 90, 1, 0);
        assertEquals(27, byAmount.getPayPrice(), D);
        assertEquals(3, byAmount.getMemberDiscountPrice(), D);

        // Full-order rate 80 on a total of 50 gives 40 to pay and 10 off, with the rate reported
        // as the fraction 0.8.
        CalculateResultInfo rate = CalculateHelper.calculateTotalMoney(cart, 1, 80, 0);
        assertEquals(40, rate.getPayPrice(), D);
        assertEquals(10, rate.getFullOrderDiscountPrice(), D);
        assertEquals(0.8, rate.getFullOrderDiscountRate(), D);

        // a fixed amount to pay wins over a rate; its rate is derived from the total
        CalculateResultInfo fixed = CalculateHelper.calculateTotalMoney(cart, 1, 80, 45);
        // The cart pays 45 of 50 even though rate 80 is also passed, which means 5 off at a rate
        // of 45 / 50 = 0.9.
        assertEquals(45, fixed.getPayPrice(), D);
        assertEquals(5, fixed.getFullOrderDiscountPrice(), D);
        assertEquals(0.9, fixed.getFullOrderDiscountRate(), D);
    }

    @Test
    public void roundingModeErasesTheCentsOrAllDecimals() {
        List<ShopCar> cart = Collections.singletonList(line(1, 12.36, 1));
        // Each row is {pay, erased} for one mode: mode 0 keeps 12.36, mode 1 drops the cents to
        // 12.3 with 0.06 erased, and mode 2 drops all decimals to 12 with 0.36 erased.
        double[][] expected = {{12.36, 0}, {12.3, 0.06}, {12, 0.36}};
        for (int mode = 0; mode < 3; mode++) {
            // Set before each total, so the helper reads the mode for this pass.
            CoreTestEnv.moneyModel(mode);
            CalculateResultInfo result = CalculateHelper.calculateTotalMoney(cart, 1, 1, 0);
            assertEquals(expected[mode][0], result.getPayPrice(), D);
            assertEquals(expected[mode][1], result.getErasingPrice(), D);
        }
    }

    @Test
    public void eachCampaignTypeSpreadsItsDiscountOverItsLines() {
        // {type, overlap (repeat per threshold), amount, discount, share of line 1, share of line 2, to pay}
        Object[][] cases = {
                {1, 1, "100", "20", 24.0, 16.0, 160.0},          // 20 off per full 100
                {1, 0, "100_150", "10_30", 18.0, 12.0, 170.0},   // last tier met: 30 off
                {2, 0, "100", "8", 24.0, 16.0, 160.0},           // 80% from 100 on
                {3, 0, "3", "9", 12.0, 8.0, 180.0},              // 90% from 3 pieces on
                {1, 1, "300", "20", 0.0, 0.0, 200.0},            // threshold not reached
        };
        for (int i = 0; i < cases.length; i++) {
            Object[] c = cases[i];
            // A fresh cart is built on each pass because the promotion call writes into the lines:
            // 60 x 2 = 120 and 40 x 2 = 80, 200 in all.
            List<ShopCar> cart = Arrays.asList(line(1, 60, 2), line(2, 40, 2));
            // Scope 2 with product ids 1 and 2 ties the campaign to both lines, and the id i + 1
            // gives every case its own rule and campaign rows.
            MarketingCampaignTable campaign = campaign(i + 1, 2, (int) c[0], (int) c[1], 0, (String) c[2], (String) c[3], 1, 2);
            PromotionCalculateHelper.calculatePromotionDiscountMoney(cart, Collections.singletonList(campaign), true, null);
            // The discount is split in proportion to the line totals 120 and 80. So 40 off becomes
            // 24 and 16, 30 off becomes 18 and 12, and 20 off becomes 12 and 8.
            assertEquals("case " + i, (double) c[4], cart.get(0).averageAmount, D);
            assertEquals("case " + i, (double) c[5], cart.get(1).averageAmount, D);
            // Totalling afterwards takes the shares off: 200 - 40 = 160, 200 - 30 = 170, 200 - 20
            // = 180, and a full 200 when the 300 threshold is missed.
            assertEquals("case " + i, (double) c[6], CalculateHelper.calculateTotalMoney(cart, 1, 1, 0).getPayPrice(), D);
        }
    }

    @Test
    public void wholeShopCampaignStacksOnTheMemberPrice() {
        List<ShopCar> cart = Arrays.asList(line(1, 60, 2), line(2, 40, 2));
        MemberInfo member = new MemberInfo();
        member.discountRate = 90;
        // Scope 0 with no product ids, type 3 at 90% from 3 pieces, and overlapMember 1, so the
        // campaign applies on top of the member price.
        MarketingCampaignTable campaign = campaign(9, 0, 3, 0, 1, "3", "9");
        PromotionCalculateHelper.calculatePromotionDiscountMoney(cart, Collections.singletonList(campaign), true, member);
        CalculateResultInfo result = CalculateHelper.calculateTotalMoney(cart, member.discountRate, 1, 0);
        // 200 at the member price is 180, then 90% of that
        assertEquals(162, result.getPayPrice(), D);
        assertEquals(20, result.getMemberDiscountPrice(), D);
        // 20 is the 10% that member rate 90 takes off 200, and the 18 promotion discount is 10% of
        // the remaining 180.
        assertEquals(18, result.getPromotionDiscountPrice(), D);

        // switched off: the cart is left as it is
        List<ShopCar> plain = Arrays.asList(line(1, 60, 2));
        // Passing false as the third argument turns promotions off, so the line is not marked as
        // in a promotion.
        PromotionCalculateHelper.calculatePromotionDiscountMoney(plain, Collections.singletonList(campaign), false, member);
        assertFalse(plain.get(0).isPromotion);
    }

    private static ShopCar line(long productID, double price, int count) {
        // Each line starts with original and current price equal and totalPrice = price x count.
        // It allows discounts unless a test clears isDiscount.
        ShopCar car = new ShopCar();
        car.productID = productID;
        car.count = count;
        car.originalPrice = price;
        car.currentPrice = price;
        car.totalPrice = price * count;
        car.isDiscount = true;
        return car;
    }

    /** A campaign as the marketing screen stores it: the rule shares the campaign's id. */
    private static MarketingCampaignTable campaign(long id, int scope, int type, int overlap, int overlapMember,
                                                   String amount, String discount, long... productIDs) {
        // Rows go in through the app's DaoSession, and the rule's id and promotionID both equal
        // the campaign id. The product list is only set on the returned object and is not
        // inserted.
        DaoSession session = DBHelper.getInstance().getDaoSession();
        PromotionRuleTable rule = new PromotionRuleTable();
        rule.setId(id);
        rule.setPromotionID(id);
        rule.setType(type);
        rule.setOverlap(overlap);
        rule.setOverlapMember(overlapMember);
        rule.setAmount(amount);
        rule.setDiscount(discount);
        session.getPromotionRuleTableDao().insert(rule);
        MarketingCampaignTable campaign = new MarketingCampaignTable();
        campaign.setId(id);
        campaign.setName("活动" + id);
        campaign.setProductScope(scope);
        session.getMarketingCampaignTableDao().insert(campaign);
        List<PromotionProductTable> products = new ArrayList<>();
        for (long productID : productIDs) {
            PromotionProductTable product = new PromotionProductTable();
            product.setPromotionID(id);
            product.setProductID(productID);
            products.add(product);
        }
        campaign.setProductTableList(products);
        return campaign;
    }
}

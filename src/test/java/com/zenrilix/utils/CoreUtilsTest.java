/*
 * Robolectric tests for the money and code helpers and for the check that finds products already
 * held by a campaign. The first test switches the money mode through CoreTestEnv. It then checks
 * amount input, and discounts and totals over a four-item cart built with car. The last test
 * inserts product rows through DBHelper's DAO and describes one product-scope and one
 * category-scope campaign. It then asks CheckProductsRepetitionUtil which products, lists and
 * campaign names those campaigns cover.
 */
package com.zenrilix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.bean.PromotionCategoryTable;
import com.dranevio.databasemodule.bean.PromotionProductTable;
import com.dranevio.databasemodule.helper.DBHelper;
import com.zenrilix.CoreTestEnv;
import com.zenrilix.bean.ShopCar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Money input and rounding rules, order number padding and the check that keeps a product out of
 * two campaigns.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {
    /**
     * Tolerance for every double comparison below; the amounts checked have at most two decimals.
     */
    private static final double D = 0.001;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, ahead of any money mode switch or product insert.
        CoreTestEnv.start();
    }

    @Test
    public void moneyRoundingInputAndProductDiscountRules() {
        // Expected results for modes 0, 1 and 2: 12.36 stays whole, loses its second decimal
        // (12.3, not a rounded 12.4) or loses all its decimals.
        double[] rounded = {12.36, 12.3, 12};
        for (int mode = 0; mode < 3; mode++) {
            CoreTestEnv.moneyModel(mode);
            assertEquals(rounded[mode], MoneyUtil.moneyRemoveModel(12.36), D);
        }
        // amounts take one point and two decimals
        assertFalse(MoneyUtil.moneyFormatVer("3.45", "6"));
        assertTrue(MoneyUtil.moneyFormatVer("3.4", "5"));
        assertFalse(MoneyUtil.moneyFormatVer("3.4", "."));
        // Putting the point at index 1 of 12 gives 1.2; text that already holds a point comes back
        // unchanged, even at index 0.
        assertEquals("1.2", MoneyUtil.insertString(1, "12", "."));
        assertEquals("1.2", MoneyUtil.insertString(0, "1.2", "."));

        ShopCar weighed = car(1, 10, 8, 2);
        weighed.weight = 2.5;
        weighed.totalPrice = 20;
        ShopCar counted = car(0, 10, 8, 2);
        counted.count = 3;
        ShopCar gift = car(0, 5, 0, 0);
        gift.count = 2;
        gift.tag = 4;
        // Current price equals original price, so this item adds nothing to the discount but 7 to
        // the total.
        ShopCar full = car(0, 7, 7, 0);
        full.count = 1;
        List<ShopCar> cart = Arrays.asList(weighed, counted, gift, full);
        // weighed: 25 - 20, counted: 2 off x 3, gift: its whole value
        assertEquals(5 + 6 + 10, MoneyUtil.getProductDiscountPrice(cart), D);
        // The total sums original values with the gift included: 10 x 2.5 + 10 x 3 + 5 x 2 + 7 x 1
        // = 72.
        assertEquals(25 + 30 + 10 + 7, MoneyUtil.getTotalPrice(cart), D);
    }

    @Test
    public void codesArePaddedAndRandomIdsDiffer() {
        // Zeros are added on the left up to the given length; a longer code is kept whole, and an
        // empty one stays empty rather than becoming 000.
        assertEquals("00042", CodeUtil.makeUpZero("42", 5));
        assertEquals("123456", CodeUtil.makeUpZero("123456", 3));
        assertEquals("", CodeUtil.makeUpZero("", 3));
        String id = CodeUtil.createRandomId();
        // Two ids made one after the other must differ.
        assertEquals(20, id.length());
        assertNotEquals(id, CodeUtil.createRandomId());
    }

    @Test
    public void productsOfOneCampaignAreFoundForTheNext() {
        product(1, 9, CoreTestEnv.ORG_ID, 1);
        product(5, 9, CoreTestEnv.ORG_ID, 1);
        product(6, 9, CoreTestEnv.ORG_ID, 0);   // off sale
        product(8, 9, 99, 1);                   // another shop's
        product(7, 4, CoreTestEnv.ORG_ID, 1);   // another category
        MarketingCampaignTable byProduct = new MarketingCampaignTable();
        byProduct.setName("单品特价");
        byProduct.setProductScope(2);
        // Product 2 has no row in the table; only this list covers it.
        byProduct.setProductTableList(Arrays.asList(promotionProduct(1), promotionProduct(2)));
        MarketingCampaignTable byCategory = new MarketingCampaignTable();
        byCategory.setName("分类折扣");
        byCategory.setProductScope(1);
        PromotionCategoryTable category = new PromotionCategoryTable();
        category.setCategoryID(9L);
        byCategory.setCategoryTableList(Collections.singletonList(category));
        List<MarketingCampaignTable> campaigns = Arrays.asList(byProduct, byCategory);

        CheckProductsRepetitionUtil util = new CheckProductsRepetitionUtil();
        // Fills the util from both campaigns; every query below runs after it.
        util.getAllJoinPromotionProductList(campaigns);
        // 2 comes from the product list and 5 from category 9; 6 (status 0) and 8 (org 99) sit in
        // category 9 but are not counted.
        assertTrue(util.checkProductWhetherExist(2));
        assertTrue(util.checkProductWhetherExist(5));
        assertFalse(util.checkProductWhetherExist(6));
        assertFalse(util.checkProductWhetherExist(8));
        ProductTable seven = DBHelper.getInstance().getDaoSession().getProductTableDao().load(7L);
        ProductTable five = DBHelper.getInstance().getDaoSession().getProductTableDao().load(5L);
        // A list holding five, which the category campaign covers, gives 1; seven alone, covered
        // by neither campaign, gives -1.
        assertEquals(1, util.checkProductListWhetherExist(Arrays.asList(seven, five), byProduct));
        assertEquals(-1, util.checkProductListWhetherExist(Collections.singletonList(seven), byProduct));
        // Answers with the name of the covering campaign, and with an empty string when no
        // campaign covers the product.
        assertEquals("单品特价", util.queryWhichActivity(1, campaigns));
        assertEquals("分类折扣", util.queryWhichActivity(5, campaigns));
        assertEquals("", util.queryWhichActivity(7, campaigns));
        // Category 9 holds rows 1, 5, 6 and 8, yet only the two on sale in this org count.
        assertEquals(2, util.queryCategoryAllProduct(9L).size());
    }

    /**
     * Type 1 is the weighed kind in the cart test and type 0 the counted kind.
     */
    private static ShopCar car(int type, double originalPrice, double currentPrice, double discountMoney) {
        ShopCar car = new ShopCar();
        car.type = type;
        car.originalPrice = originalPrice;
        car.currentPrice = currentPrice;
        car.discountMoney = discountMoney;
        return car;
    }

    /**
     * Inserts a row with a fixed id; status 1 marks a product on sale and 0 one off sale, as the
     * calls above note.
     */
    private static void product(long id, long categoryID, long orgID, int status) {
        ProductTable product = new ProductTable();
        product.setId(id);
        product.setName("商品" + id);
        product.setCategoryID(categoryID);
        product.setOrgID(orgID);
        product.setStatus(status);
        DBHelper.getInstance().getDaoSession().getProductTableDao().insert(product);
    }

    private static PromotionProductTable promotionProduct(long productID) {
        PromotionProductTable product = new PromotionProductTable();
        product.setProductID(productID);
        return product;
    }
}

/*
 * Robolectric tests for the database module, reaching its services through ARouterServiceHelper
 * lookups. Each test stores rows through IBaseDBService, then reads them back through the order
 * and product queries, through the DAO's deep loads, or after opening a hand-built version 2
 * database. The helpers at the end build rows of org 7 whose ids link to one another: shop 1, user
 * 1, unit 1, payment type 4, and the products parsed from PRODUCTS.
 */
package com.dranevio.databasemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.GsonUtils;
import com.dv.baselibrary.TimeUtils;
import com.dv.baselibrary.Utils;
import com.dranevio.databasemodule.base.IBaseDBService;
import com.dranevio.databasemodule.bean.MemberTable;
import com.dranevio.databasemodule.bean.OrderItemTable;
import com.dranevio.databasemodule.bean.OrderPayTable;
import com.dranevio.databasemodule.bean.OrderSuspendItemTable;
import com.dranevio.databasemodule.bean.OrderSuspendTable;
import com.dranevio.databasemodule.bean.OrderTable;
import com.dranevio.databasemodule.bean.PaymentTypeTable;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.bean.ProductUnitTable;
import com.dranevio.databasemodule.bean.ShopTable;
import com.dranevio.databasemodule.bean.UserTable;
import com.dranevio.databasemodule.dao.OrderTableDao;
import com.dranevio.databasemodule.helper.DBHelper;
import com.dranevio.databasemodule.impl.OrderDBServiceImpl;
import com.dranevio.databasemodule.service.IOrderDBService;
import com.dranevio.databasemodule.service.IProductDBService;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseModuleTest {
    /**
     * Org id set on every row and passed to every query; rows of another org would not be found.
     */
    private static final long ORG = 7;

    /**
     * Looked up again before each test.
     */
    private IBaseDBService base;

    @Before
    public void setUp() {
        base = ARouterServiceHelper.provide(IBaseDBService.class);
    }

    @Test
    public void orderWithItemsAndPaymentIsReadBackByTillAndTransactionQueries() throws Exception {
        // Shop, user, member, unit, products and payment type go in first so that the order's
        // joins find their rows.
        base.insertData2Table(shop());
        base.insertData2Table(user());
        base.insertData2Table(member(3L, "王五"));
        base.insertData2Table(unit());
        base.insertData2Table(GsonUtils.getModelArrayFormatDateNotNull(PRODUCTS, ProductTable.class));
        base.insertData2Table(payment());
        final IOrderDBService orders = ARouterServiceHelper.provide(IOrderDBService.class);
        // As the bill screen saves a sale: order, items and payment in one transaction.
        orders.callInTx(() -> {
            orders.insertData2Table(order("S001", 3L));
            orders.insertData2Table(Arrays.asList(item("S001", 1, 2), item("S001", 2, 1)));
            orders.insertData2Table(pay("S001"));
            return true;
        });

        // get(0) is the newest normal order, here the only one, S001.
        OrderTable last = orders.searchNewNormalOrder(ORG).get(0);
        assertEquals("S001", last.getCode());
        assertEquals(2, last.getOrderItemTableList().size());
        // Item 1's product 1 has unitID 1, which leads to the unit "瓶" from unit().
        assertEquals("瓶", last.getOrderItemTableList().get(0).getProductTable().getUnitTable().getName());
        // The payment's payID 4 matches payment type 4 from payment().
        assertEquals("现金", last.getOrderPayTableList().get(0).getPaymentTypeTable().getName());
        String today = TimeUtils.date2String(new Date(), "yyyy-MM-dd");
        // The partial code "S00" together with today's date finds the one stored order.
        assertEquals(1, orders.searchNormalOrderInfoWithOrderCodeAndCreateTime("S00", today, 10, 0, ORG).size());
        // Pay price 50 is the stored payment row from pay(), not the order's 45.
        assertEquals(50.0, orders.selectOrderPayInfoWithOrderCode("S001", ORG).getPayPrice(), 0.001);
        assertEquals(2, orders.selectOrderItemInfoWithOrderCode("S001", ORG).size());
        // Creation times come newest row first, from the offset that page gives.
        OrderTable early = order("S003", 3L);
        early.setCreateTime(new Date(1000));
        orders.insertData2Table(early);
        // Times come back as millisecond strings: the call with 0 gives "1000" then S001's time,
        // the one with 1 gives S001's time alone.
        assertEquals(Arrays.asList("1000", String.valueOf(last.getCreateTime().getTime())),
                ((OrderDBServiceImpl) orders).searchOrderPreDay(0, 0, 2));
        assertEquals(Arrays.asList(String.valueOf(last.getCreateTime().getTime())),
                ((OrderDBServiceImpl) orders).searchOrderPreDay(0, 1, 2));

        // Reads the DAO directly to check the shop and member joins, which the service calls above
        // do not return.
        OrderTableDao dao = DBHelper.getInstance().getDaoSession().getOrderTableDao();
        // loadDeep fills the shop and member from shopID 1 and memberID 3.
        OrderTable deep = dao.loadDeep(last.getId());
        assertEquals("总店", deep.getShopTable().getName());
        assertEquals("王五", deep.getMemberTable().getName());
        // A member that has no row: the deep join leaves the member empty and clears memberID.
        orders.insertData2Table(order("S002", 99L));
        // In the raw WHERE, T is the order table's alias in the deep query.
        OrderTable orphan = dao.queryDeep("WHERE T.\"code\" = ?", "S002").get(0);
        assertNull(orphan.getMemberTable());
        assertNull(orphan.getMemberID());
    }

    @Test
    public void productsAreListedByCategoryAndFoundByCodeAndName() {
        // Only products are stored here; listing by category and searching need no unit row.
        base.insertData2Table(GsonUtils.getModelArrayFormatDateNotNull(PRODUCTS, ProductTable.class));
        IProductDBService products = ARouterServiceHelper.provide(IProductDBService.class);

        // Product 3 is in category 5 too but disabled (status 0).
        List<ProductTable> inCategory = products.selectProductInfoWithCategoriesId(5, ORG, 0, 10);
        // Products 1 and 2; product 3's status 0 keeps it out.
        assertEquals(2, inCategory.size());
        assertEquals("6901", products.searchProductInfoWithCode("6901", ORG).get(0).getCode());
        // "kl" matches product 1's mnemonics only.
        assertEquals(1, products.searchProductInfoWithNameWithNormal("kl", ORG, 0, 10).size());
        // Three codes start with "69"; only the two enabled products are counted.
        assertEquals(2, products.searchProductInfoWithNameWithNormal("69", ORG, 0, 10).size());

        // A sync message deletes by id alone.
        ProductTable byId = new ProductTable();
        byId.setId(2L);
        // deleteData2TableWithId reports true for the removed row.
        assertTrue(base.deleteData2TableWithId(byId));
        // Only product 1 is left in category 5.
        assertEquals(1, products.selectProductInfoWithCategoriesId(5, ORG, 0, 10).size());
    }

    @Test
    public void suspendedOrderIsSavedThenDeleted() {
        base.insertData2Table(unit());
        base.insertData2Table(GsonUtils.getModelArrayFormatDateNotNull(PRODUCTS, ProductTable.class));
        // A held order of user 1 with pay price 7, stored before its line.
        OrderSuspendTable suspend = new OrderSuspendTable();
        suspend.setCode("20240101120000");
        suspend.setUserID(1L);
        suspend.setPayPrice(7);
        suspend.setCreateTime(new Date());
        suspend.setOrgID(ORG);
        base.insertData2Table(suspend);
        OrderSuspendItemTable line = new OrderSuspendItemTable();
        // suspend.getId() is filled by the insert above, so the line points at the stored header.
        line.setOrderID(suspend.getId());
        // Product 1 is "可乐", which the name check below expects through the line's product join.
        line.setProductID(1);
        line.setAmount(2);
        line.setOrgID(ORG);
        base.insertData2Table(line);

        IOrderDBService orders = ARouterServiceHelper.provide(IOrderDBService.class);
        assertEquals(1, orders.selectOrderSuspendCountWithuserID(1, ORG));
        List<OrderSuspendItemTable> lines = orders.selectOrderSuspendItemWithOrderId(suspend.getId(), ORG);
        assertEquals("可乐", lines.get(0).getProductTable().getName());
        // status was never set and reads back as null.
        assertNull(lines.get(0).getStatus());

        // The header is read back from the database before it is deleted.
        OrderSuspendTable taken = orders.selectOrderSuspendItemWithorgID(ORG).get(0);
        // Header and lines are deleted in separate calls; the count and line queries then both
        // give 0.
        base.deleteData2Table(taken);
        base.deleteData2Table(lines);
        assertEquals(0, orders.selectOrderSuspendCountWithuserID(1, ORG));
        assertEquals(0, orders.selectOrderSuspendItemWithOrderId(suspend.getId(), ORG).size());
    }

    @Test
    public void upgradeFromVersion2KeepsRows() throws Exception {
        // The app opened the current schema at start: put a version 2 database in its place.
        Field instance = DBHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Removes the current database file before the old schema is written in its place.
        Utils.getApp().deleteDatabase("pos.db");
        File file = Utils.getApp().getDatabasePath("pos.db");
        file.getParentFile().mkdirs();
        // Plain SQLite, outside DBHelper, writes the old tables so no upgrade runs yet.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Version 2 had no promotionDiscount on orders.
        old.execSQL("CREATE TABLE xe_order (id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT NOT NULL,"
                + " returnCode TEXT, shopID INTEGER NOT NULL, userID INTEGER NOT NULL, payPrice REAL NOT NULL,"
                + " discountPrice REAL NOT NULL, productDiscount REAL NOT NULL, memberDiscount REAL NOT NULL,"
                + " orderDiscount REAL NOT NULL, erasingPrice REAL NOT NULL, memberID INTEGER, remark TEXT,"
                + " status INTEGER NOT NULL, createBy TEXT NOT NULL, createTime INTEGER NOT NULL, updateBy TEXT,"
                + " updateTime INTEGER, orgID INTEGER NOT NULL)");
        // Order S009 of org 7 with pay price 12.5 and status 1.
        old.execSQL("INSERT INTO xe_order (code, shopID, userID, payPrice, discountPrice, productDiscount,"
                + " memberDiscount, orderDiscount, erasingPrice, status, createBy, createTime, orgID)"
                + " VALUES ('S009', 1, 1, 12.5, 0, 0, 0, 0, 0, 1, 'admin', 0, 7)");
        // The promotion rule table as it was in version 2, with one row whose amount is "100".
        old.execSQL("CREATE TABLE xe_promotion_rule (id INTEGER PRIMARY KEY AUTOINCREMENT, promotionID INTEGER,"
                + " type INTEGER NOT NULL, amount TEXT, discount TEXT, overlap INTEGER NOT NULL,"
                + " overlapMember INTEGER NOT NULL, createBy TEXT, createTime INTEGER, updateBy TEXT,"
                + " updateTime INTEGER, orgID INTEGER NOT NULL)");
        old.execSQL("INSERT INTO xe_promotion_rule (promotionID, type, amount, overlap, overlapMember, orgID)"
                + " VALUES (70001, 1, '100', 0, 0, 7)");
        // User version 2 makes DBHelper treat this file as an old database when it opens it.
        old.setVersion(2);
        old.close();

        // The first service call after the reset opens the database and upgrades it.
        OrderTable kept = ARouterServiceHelper.provide(IOrderDBService.class).searchNewNormalOrder(ORG).get(0);
        assertEquals("S009", kept.getCode());
        assertEquals(12.5, kept.getPayPrice(), 0.001);
        // promotionDiscount, which version 2 lacked, reads 0 for the old row.
        assertEquals(0.0, kept.getPromotionDiscount(), 0.0);
        // The promotion rule row survives the upgrade with its amount.
        assertEquals("100", DBHelper.getInstance().getDaoSession().getPromotionRuleTableDao().loadAll().get(0).getAmount());
    }

    /** Rows as the server sends them; product 3 is disabled. */
    private static final String PRODUCTS = "["
            + "{\"id\":1,\"code\":\"6901\",\"name\":\"可乐\",\"mnemonics\":\"kl\",\"price\":3.5,\"status\":1,"
            + "\"categoryID\":5,\"unitID\":1,\"orgID\":7,\"createTime\":\"2024-01-01 08:00:00\"},"
            + "{\"id\":2,\"code\":\"6902\",\"name\":\"雪碧\",\"mnemonics\":\"xb\",\"price\":3,\"status\":1,"
            + "\"categoryID\":5,\"unitID\":1,\"orgID\":7},"
            + "{\"id\":3,\"code\":\"6903\",\"name\":\"芬达\",\"mnemonics\":\"fd\",\"price\":3,\"status\":0,"
            + "\"categoryID\":5,\"unitID\":1,\"orgID\":7}]";

    /**
     * Shop 1, which every order from order() refers to by shopID.
     */
    private static ShopTable shop() {
        ShopTable shop = new ShopTable();
        shop.setId(1L);
        shop.setName("总店");
        shop.setOrgID(ORG);
        return shop;
    }

    /**
     * User 1, the userID of the orders and of the held order.
     */
    private static UserTable user() {
        UserTable user = new UserTable();
        user.setId(1L);
        user.setUserID(1L);
        user.setUserName("admin");
        user.setOrgID(ORG);
        return user;
    }

    /**
     * Member with the given id; orders refer to it by memberID.
     */
    private static MemberTable member(Long id, String name) {
        MemberTable member = new MemberTable();
        member.setId(id);
        member.setName(name);
        member.setOrgID(ORG);
        return member;
    }

    private static ProductUnitTable unit() {
        ProductUnitTable unit = new ProductUnitTable();
        unit.setId(1L);
        unit.setName("瓶");
        unit.setOrgID(ORG);
        return unit;
    }

    private static PaymentTypeTable payment() {
        // Payment type 4, which pay() refers to by payID; named "现金" as the payment check expects.
        return new PaymentTypeTable(4L, "XJ", "现金", 1, 1, 0, 1, "admin", new Date(), null, null, ORG);
    }

    /**
     * No id, so the insert assigns one; shop 1 and user 1 match shop() and user(), and memberID
     * varies per call.
     */
    private static OrderTable order(String code, Long memberID) {
        return new OrderTable(null, code, null, 1L, 1L, 45, 5, 5, 0, 0, 0, 0, memberID, null, 1, "admin",
                new Date(), null, null, ORG);
    }

    /**
     * One order line, linked to its order by code rather than by id, with status 1.
     */
    private static OrderItemTable item(String code, long productID, double amount) {
        OrderItemTable item = new OrderItemTable();
        item.setOrderCode(code);
        item.setProductID(productID);
        item.setAmount(amount);
        item.setStatus(1);
        item.setOrgID(ORG);
        return item;
    }

    /**
     * Payment of 50 with small change 5 against payment type 4, linked to its order by code.
     */
    private static OrderPayTable pay(String code) {
        OrderPayTable pay = new OrderPayTable();
        pay.setOrderCode(code);
        pay.setPayID(4L);
        pay.setPayPrice(50);
        pay.setSmallChange(5);
        pay.setCreateTime(new Date());
        pay.setOrgID(ORG);
        return pay;
    }
}

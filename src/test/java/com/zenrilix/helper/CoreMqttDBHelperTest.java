/*
 * Feeds hand-built push messages through the same steps the app uses: resetJsonDate, Gson parsing
 * into MqttMessageInfo, then MqttDBHelper's insert, update or delete. It then reads the rows back
 * through the DaoSession. The single test runs insert, update and delete in that order, so each
 * step relies on the rows the step before it left.
 */
package com.zenrilix.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dranevio.databasemodule.base.IBaseDBService;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.bean.UserTable;
import com.dranevio.databasemodule.dao.DaoSession;
import com.dranevio.databasemodule.helper.DBHelper;
import com.dranevio.mqttlibrary.bean.MqttMessageInfo;
import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.GsonUtils;
import com.zenrilix.CoreTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Back-office pushes (INSERT / UPDATE / DELETE of a server table) land in the matching local table.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreMqttDBHelperTest {

    @Before
    public void setUp() throws Exception {
        CoreTestEnv.start();
    }

    @Test
    public void insertUpdateAndDeleteMessagesChangeTheRowsOfTheirTable() {
        DaoSession db = DBHelper.getInstance().getDaoSession();
        // Server column names differ from the local ones: categoriesID is read back through
        // getCategoryID, and the snake_case user_id and nick_name through getUserID and
        // getNickName.
        apply("INSERT", "xe_product", null, "{\"id\":11,\"code\":\"P11\",\"name\":\"苹果\",\"price\":5.5,\"purchasePrice\":3,"
                + "\"status\":1,\"categoriesID\":9,\"orgID\":7,\"createTime\":1700000000000}");
        apply("INSERT", "sys_user", null, "{\"user_id\":3,\"user_name\":\"cashier\",\"nick_name\":\"收银员\",\"orgID\":7,"
                + "\"user_type\":\"1\",\"del_flag\":\"0\",\"status\":\"0\",\"create_time\":1700000000000}");
        ProductTable product = db.getProductTableDao().load(11L);
        assertEquals("苹果", product.getName());
        assertEquals(9L, (long) product.getCategoryID());
        assertNotNull(product.getCreateTime());
        UserTable user = db.getUserTableDao().load(3L);
        assertEquals(3L, (long) user.getUserID());
        assertEquals("收银员", user.getNickName());

        // a price of 0 in an update keeps the stored price
        apply("UPDATE", "xe_product", null, "{\"id\":11,\"code\":\"P11\",\"name\":\"青苹果\",\"price\":0,\"purchasePrice\":4,"
                + "\"status\":1,\"orgID\":7}");
        // Clearing the session's cached entities makes load read the row from the database again
        // instead of handing back the object loaded earlier.
        db.clear();
        product = db.getProductTableDao().load(11L);
        assertEquals("青苹果", product.getName());
        // The stored 5.5 survives the pushed price of 0, while the purchasePrice of 4 replaces 3.
        assertEquals(5.5, product.getPrice(), 0.001);
        assertEquals(4, product.getPurchasePrice(), 0.001);

        // A delete passes only the id string and no row list.
        apply("DELETE", "xe_product", "11", null);
        apply("DELETE", "sys_user", "3", null);
        db.clear();
        assertNull(db.getProductTableDao().load(11L));
        assertNull(db.getUserTableDao().load(3L));
    }

    /** What MainActivity does with a pushed message. */
    private static void apply(String method, String table, String ids, String row) {
        // The id field is added only when ids is given, and the list only when row is given. So
        // INSERT and UPDATE calls need a row, and DELETE calls need ids.
        String msg = "{\"sqlMethod\":\"" + method + "\",\"tableName\":\"" + table + "\""
                + (ids == null ? "" : ",\"id\":\"" + ids + "\"")
                + (row == null ? "" : ",\"list\":[{\"tableName\":\"" + table + "\",\"dataList\":[" + row + "]}]") + "}";
        // The raw JSON goes through resetJsonDate before Gson parses it into the message object.
        MqttMessageInfo info = GsonUtils.getModel(MqttDBHelper.resetJsonDate(msg).toString(), MqttMessageInfo.class);
        IBaseDBService service = ARouterServiceHelper.provide(IBaseDBService.class);
        // Any method other than INSERT or UPDATE falls through to delete.
        if ("INSERT".equals(info.getSqlMethod())) {
            MqttDBHelper.insertData(service, info.getTableName(), info.getList().get(0).getDataList());
        } else if ("UPDATE".equals(info.getSqlMethod())) {
            MqttDBHelper.updateData(service, info.getTableName(), info.getList().get(0).getDataList());
        } else {
            MqttDBHelper.deleteData(service, info.getTableName(), info.getId());
        }
    }
}

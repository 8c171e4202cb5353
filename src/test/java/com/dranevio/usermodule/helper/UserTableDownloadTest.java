/*
 * Checks InsertDBDataHelper.insertProduct against the database service from ARouterServiceHelper.
 * The logged-in user's orgID decides which rows a download replaces.
 */
package com.dranevio.usermodule.helper;

import static org.junit.Assert.assertEquals;

import com.dranevio.databasemodule.base.IBaseDBService;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.usermodule.bean.Product;
import com.dranevio.usermodule.bean.UserInfo;
import com.dranevio.usermodule.manager.UserModuleManager;
import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A downloaded table replaces the logged-in merchant's rows and leaves other merchants' rows alone.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTableDownloadTest {

    @Test
    public void downloadReplacesOnlyTheLoggedInMerchantsProducts() {
        IBaseDBService db = ARouterServiceHelper.provide(IBaseDBService.class);
        UserInfo user = new UserInfo();
        user.setOrgID(1);
        // The logged-in user's orgID, 1 here, names the merchant whose rows insertProduct is
        // expected to clear and refill.
        UserModuleManager.getInstance().setUserInfo(user);
        db.insertData2Table(product(10L, 1, "旧矿泉水"));
        // One row per merchant: id 10 for org 1 is to be replaced, and id 20 for org 2 must
        // survive.
        db.insertData2Table(product(20L, 2, "别家苹果"));

        // The JSON field categoriesID is expected to end up in ProductTable's categoryID, and
        // unitID to carry over unchanged.
        List<Product> rows = GsonUtils.getModelArrayNotNull("[{\"id\":11,\"name\":\"矿泉水\",\"unitID\":41,"
                + "\"categoriesID\":31,\"orgID\":1,\"createTime\":\"2024-01-05 09:00:00\",\"updateTime\":\"2024-01-05 09:00:00\"}]", Product.class);
        InsertDBDataHelper.insertProduct(db, rows);

        // The second argument selects rows by orgID: org 1 must hold only the downloaded row, with
        // the old id 10 gone.
        List<ProductTable> mine = db.selectTableAllData(ProductTable.class, 1);
        assertEquals(1, mine.size());
        assertEquals("矿泉水", mine.get(0).getName());
        assertEquals(41, mine.get(0).getUnitID());
        assertEquals(31L, (long) mine.get(0).getCategoryID());
        List<ProductTable> theirs = db.selectTableAllData(ProductTable.class, 2);
        assertEquals(1, theirs.size());
        assertEquals("别家苹果", theirs.get(0).getName());
    }

    private static ProductTable product(long id, long orgID, String name) {
        ProductTable table = new ProductTable();
        table.setId(id);
        table.setOrgID(orgID);
        table.setName(name);
        return table;
    }
}

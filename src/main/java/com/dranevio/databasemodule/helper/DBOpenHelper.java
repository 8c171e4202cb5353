/*
 * Opens the app's greenDAO database and, when the schema version increases, passes a fixed set of
 * DAO classes to MigrationHelper. This replaces DevOpenHelper's default upgrade, which drops and
 * recreates every table.
 */
package com.dranevio.databasemodule.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dranevio.databasemodule.dao.DaoMaster;
import com.dranevio.databasemodule.dao.DevicesTableDao;
import com.dranevio.databasemodule.dao.ImageAdvertTableDao;
import com.dranevio.databasemodule.dao.LoginHistoryTableDao;
import com.dranevio.databasemodule.dao.MarketingCampaignTableDao;
import com.dranevio.databasemodule.dao.MemberCategoryTableDao;
import com.dranevio.databasemodule.dao.MemberTableDao;
import com.dranevio.databasemodule.dao.OrderItemTableDao;
import com.dranevio.databasemodule.dao.OrderPayTableDao;
import com.dranevio.databasemodule.dao.OrderSuspendItemTableDao;
import com.dranevio.databasemodule.dao.OrderSuspendTableDao;
import com.dranevio.databasemodule.dao.OrderTableDao;
import com.dranevio.databasemodule.dao.OrganizationTableDao;
import com.dranevio.databasemodule.dao.PaymentTypeTableDao;
import com.dranevio.databasemodule.dao.ProductCategoryTableDao;
import com.dranevio.databasemodule.dao.ProductTableDao;
import com.dranevio.databasemodule.dao.ProductUnitTableDao;
import com.dranevio.databasemodule.dao.PromotionCategoryTableDao;
import com.dranevio.databasemodule.dao.PromotionProductTableDao;
import com.dranevio.databasemodule.dao.PromotionRuleTableDao;
import com.dranevio.databasemodule.dao.SetupGeneralTableDao;
import com.dranevio.databasemodule.dao.ShopTableDao;
import com.dranevio.databasemodule.dao.UserTableDao;

import org.greenrobot.greendao.database.Database;

public class DBOpenHelper extends DaoMaster.DevOpenHelper {

    /**
     * Context and name are stored only by the three-argument constructor; the two-argument
     * constructor leaves both null.
     */
    private Context mContext;
    private String name;

    public DBOpenHelper(Context context, String name) {
        super(context, name);
    }

    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        this.mContext = context;
        this.name = name;
    }

    /**
     * Super is not called, so DevOpenHelper's drop-all-tables upgrade never runs and tables are
     * handled only through the migration call. The version check limits migration to increases: 3
     * to 4 migrates, while equal versions do nothing.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion){
            // Only the DAO classes passed here are handed to the migration, so a new entity's DAO
            // has to be added to this list for its table to be included.
            MigrationHelper.getInstance().migrate(db,
                    OrderTableDao.class, UserTableDao.class, DevicesTableDao.class,
                    ImageAdvertTableDao.class, LoginHistoryTableDao.class,
                    MemberCategoryTableDao.class, MemberTableDao.class,
                    OrderItemTableDao.class, OrderPayTableDao.class,
                    OrderSuspendItemTableDao.class, OrderSuspendTableDao.class,
                    OrganizationTableDao.class,
                    ProductCategoryTableDao.class, PaymentTypeTableDao.class,
                    ProductTableDao.class, ProductUnitTableDao.class,
                    SetupGeneralTableDao.class, ShopTableDao.class,
                    MarketingCampaignTableDao.class, PromotionCategoryTableDao.class,
                    PromotionProductTableDao.class, PromotionRuleTableDao.class);
        }
    }
}

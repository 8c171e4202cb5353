/*
 * Defines a greenDAO schema at version 3. The static helpers create or drop 22 entity tables, the
 * constructor registers the same 22 DAO classes, and newSession builds a DaoSession from those
 * registrations. Databases are opened through an OpenHelper subclass, whose onCreate builds all
 * tables on a fresh database; DevOpenHelper adds an upgrade path that drops and recreates
 * everything. newDevSession runs the whole sequence: open a writable database, wrap it in a
 * DaoMaster, then return a session.
 */
package com.dranevio.databasemodule.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helper and to the base DaoMaster. When a stored database has a lower
     * version, the helper's onUpgrade runs with oldVersion below this value, for example 2 to 3.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, each CREATE fails if its table already exists, so callers pass
        // true when some tables may already be present.
        DevicesTableDao.createTable(db, ifNotExists);
        ImageAdvertTableDao.createTable(db, ifNotExists);
        LoginHistoryTableDao.createTable(db, ifNotExists);
        MarketingCampaignTableDao.createTable(db, ifNotExists);
        MemberCategoryTableDao.createTable(db, ifNotExists);
        MemberTableDao.createTable(db, ifNotExists);
        OrderItemTableDao.createTable(db, ifNotExists);
        OrderPayTableDao.createTable(db, ifNotExists);
        OrderSuspendItemTableDao.createTable(db, ifNotExists);
        OrderSuspendTableDao.createTable(db, ifNotExists);
        OrderTableDao.createTable(db, ifNotExists);
        OrganizationTableDao.createTable(db, ifNotExists);
        PaymentTypeTableDao.createTable(db, ifNotExists);
        ProductCategoryTableDao.createTable(db, ifNotExists);
        ProductTableDao.createTable(db, ifNotExists);
        ProductUnitTableDao.createTable(db, ifNotExists);
        PromotionCategoryTableDao.createTable(db, ifNotExists);
        PromotionProductTableDao.createTable(db, ifNotExists);
        PromotionRuleTableDao.createTable(db, ifNotExists);
        SetupGeneralTableDao.createTable(db, ifNotExists);
        ShopTableDao.createTable(db, ifNotExists);
        UserTableDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, missing tables are skipped; with false, dropping an absent table
        // raises an SQLite error.
        DevicesTableDao.dropTable(db, ifExists);
        ImageAdvertTableDao.dropTable(db, ifExists);
        LoginHistoryTableDao.dropTable(db, ifExists);
        MarketingCampaignTableDao.dropTable(db, ifExists);
        MemberCategoryTableDao.dropTable(db, ifExists);
        MemberTableDao.dropTable(db, ifExists);
        OrderItemTableDao.dropTable(db, ifExists);
        OrderPayTableDao.dropTable(db, ifExists);
        OrderSuspendItemTableDao.dropTable(db, ifExists);
        OrderSuspendTableDao.dropTable(db, ifExists);
        OrderTableDao.dropTable(db, ifExists);
        OrganizationTableDao.dropTable(db, ifExists);
        PaymentTypeTableDao.dropTable(db, ifExists);
        ProductCategoryTableDao.dropTable(db, ifExists);
        ProductTableDao.dropTable(db, ifExists);
        ProductUnitTableDao.dropTable(db, ifExists);
        PromotionCategoryTableDao.dropTable(db, ifExists);
        PromotionProductTableDao.dropTable(db, ifExists);
        PromotionRuleTableDao.dropTable(db, ifExists);
        SetupGeneralTableDao.dropTable(db, ifExists);
        ShopTableDao.dropTable(db, ifExists);
        UserTableDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file before the session is built. Through the helper,
        // it runs onCreate for a new database, or onUpgrade (drop and recreate) when the stored
        // version is below SCHEMA_VERSION.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase in greenDAO's StandardDatabase, so both constructors
        // share one registration path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The base class keeps db and the version. Every DAO a session needs must be registered
        // here, because newSession passes sessions only the configs collected in daoConfigMap.
        super(db, SCHEMA_VERSION);
        registerDaoClass(DevicesTableDao.class);
        registerDaoClass(ImageAdvertTableDao.class);
        registerDaoClass(LoginHistoryTableDao.class);
        registerDaoClass(MarketingCampaignTableDao.class);
        registerDaoClass(MemberCategoryTableDao.class);
        registerDaoClass(MemberTableDao.class);
        registerDaoClass(OrderItemTableDao.class);
        registerDaoClass(OrderPayTableDao.class);
        registerDaoClass(OrderSuspendItemTableDao.class);
        registerDaoClass(OrderSuspendTableDao.class);
        registerDaoClass(OrderTableDao.class);
        registerDaoClass(OrganizationTableDao.class);
        registerDaoClass(PaymentTypeTableDao.class);
        registerDaoClass(ProductCategoryTableDao.class);
        registerDaoClass(ProductTableDao.class);
        registerDaoClass(ProductUnitTableDao.class);
        registerDaoClass(PromotionCategoryTableDao.class);
        registerDaoClass(PromotionProductTableDao.class);
        registerDaoClass(PromotionRuleTableDao.class);
        registerDaoClass(SetupGeneralTableDao.class);
        registerDaoClass(ShopTableDao.class);
        registerDaoClass(UserTableDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session identity scope caches entities loaded through this session by key, so loading
        // the same row again returns the same object until that cache is cleared.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the scope, for example IdentityScopeType.None to get a new object
        // on every load.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a database that has no schema
            // yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping has to come before onCreate, which creates tables without IF NOT EXISTS.
            // Every row in every table is lost, whatever the values of oldVersion and newVersion.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}

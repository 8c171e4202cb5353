/*
 * Maps OrderSuspendItemTable objects to rows of xe_order_suspend_item through greenDAO's
 * AbstractDao, with a Long id key. Properties ordinal n corresponds to the n-th column in
 * createTable, statement slot n+1 in bindValues and cursor offset+n in readEntity, so these four
 * places change together. Inserts leave a null id for SQLite to fill, and updateKeyAfterInsert
 * writes the assigned row id back. attachEntity gives loaded entities the session.
 */
package com.dranevio.databasemodule.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dranevio.databasemodule.bean.OrderSuspendItemTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "xe_order_suspend_item".
*/
public class OrderSuspendItemTableDao extends AbstractDao<OrderSuspendItemTable, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "xe_order_suspend_item";

    /**
     * Properties of entity OrderSuspendItemTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * orderID and productID are primitive longs, so every item row carries both. status is the
         * only nullable number here, alongside createBy and createTime. Shifting an ordinal
         * requires shifting every later bind slot and offset in this class.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property OrderID = new Property(1, long.class, "orderID", false, "orderID");
        public final static Property ProductID = new Property(2, long.class, "productID", false, "productID");
        public final static Property Status = new Property(3, Integer.class, "status", false, "status");
        public final static Property Amount = new Property(4, double.class, "amount", false, "amount");
        public final static Property OldPrice = new Property(5, double.class, "oldPrice", false, "oldPrice");
        public final static Property NewPrice = new Property(6, double.class, "newPrice", false, "newPrice");
        public final static Property DiscountPrice = new Property(7, double.class, "discountPrice", false, "discountPrice");
        public final static Property PayPrice = new Property(8, double.class, "payPrice", false, "payPrice");
        public final static Property CreateBy = new Property(9, String.class, "createBy", false, "createBy");
        public final static Property CreateTime = new Property(10, java.util.Date.class, "createTime", false, "createTime");
        public final static Property OrgID = new Property(11, long.class, "orgID", false, "orgID");
    }

    /**
     * Null unless the two-argument constructor ran; attachEntity passes it to each attached
     * entity.
     */
    private DaoSession daoSession;

    public OrderSuspendItemTableDao(DaoConfig config) {
        super(config);
    }
    
    public OrderSuspendItemTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only status, createBy and createTime lack NOT NULL, matching the boxed types in
        // Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"xe_order_suspend_item\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"orderID\" INTEGER NOT NULL ," + // 1: orderID
                "\"productID\" INTEGER NOT NULL ," + // 2: productID
                "\"status\" INTEGER," + // 3: status
                "\"amount\" REAL NOT NULL ," + // 4: amount
                "\"oldPrice\" REAL NOT NULL ," + // 5: oldPrice
                "\"newPrice\" REAL NOT NULL ," + // 6: newPrice
                "\"discountPrice\" REAL NOT NULL ," + // 7: discountPrice
                "\"payPrice\" REAL NOT NULL ," + // 8: payPrice
                "\"createBy\" TEXT," + // 9: createBy
                "\"createTime\" INTEGER," + // 10: createTime
                "\"orgID\" INTEGER NOT NULL );"); // 11: orgID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xe_order_suspend_item\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderSuspendItemTable entity) {
        // Clearing matters because the statement is reused and null values are skipped. An unset
        // slot must fall back to NULL rather than keep an earlier entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // orderID and productID go to slots 2 and 3, one above their ordinals, and are always
        // bound.
        stmt.bindLong(2, entity.getOrderID());
        stmt.bindLong(3, entity.getProductID());

        // The Integer widens to long for bindLong; a null status leaves slot 4 NULL.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(4, status);
        }
        stmt.bindDouble(5, entity.getAmount());
        stmt.bindDouble(6, entity.getOldPrice());
        stmt.bindDouble(7, entity.getNewPrice());
        stmt.bindDouble(8, entity.getDiscountPrice());
        stmt.bindDouble(9, entity.getPayPrice());

        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(10, createBy);
        }

        // Dates are written as epoch milliseconds from getTime, so a Date of 1500 ms stores 1500.
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(11, createTime.getTime());
        }
        stmt.bindLong(12, entity.getOrgID());
    }

    /** Same binding for the platform statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderSuspendItemTable entity) {
        // Delegates so both statement types share one binding order.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(OrderSuspendItemTable entity) {
        // The base class attaches first. The session given to the entity is null for a DAO made
        // with the one-argument constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrderSuspendItemTable readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal; for example, offset 2 puts payPrice at
        // column 10. status uses getInt after an isNull check, and the NOT NULL doubles are read
        // without one.
        OrderSuspendItemTable entity = new OrderSuspendItemTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // orderID
            cursor.getLong(offset + 2), // productID
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // status
            cursor.getDouble(offset + 4), // amount
            cursor.getDouble(offset + 5), // oldPrice
            cursor.getDouble(offset + 6), // newPrice
            cursor.getDouble(offset + 7), // discountPrice
            cursor.getDouble(offset + 8), // payPrice
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // createBy
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // createTime
            cursor.getLong(offset + 11) // orgID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrderSuspendItemTable entity, int offset) {
        // Refreshes an existing instance with the same mapping, replacing every field including
        // id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderID(cursor.getLong(offset + 1));
        entity.setProductID(cursor.getLong(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setAmount(cursor.getDouble(offset + 4));
        entity.setOldPrice(cursor.getDouble(offset + 5));
        entity.setNewPrice(cursor.getDouble(offset + 6));
        entity.setDiscountPrice(cursor.getDouble(offset + 7));
        entity.setPayPrice(cursor.getDouble(offset + 8));
        entity.setCreateBy(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateTime(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setOrgID(cursor.getLong(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrderSuspendItemTable entity, long rowId) {
        // Because id is INTEGER PRIMARY KEY, the insert's rowId is the id; row 7 gives id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrderSuspendItemTable entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrderSuspendItemTable entity) {
        // Requires a non-null entity; returns true once the entity has an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true, declaring that instances can be changed in place, as the setter-based
        // readEntity does.
        return true;
    }

}

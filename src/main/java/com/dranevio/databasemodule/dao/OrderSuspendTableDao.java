/*
 * Maps OrderSuspendTable objects to rows of xe_order_suspend through greenDAO's AbstractDao, keyed
 * by a Long id. Each row carries six double amount columns plus member, shop and user references.
 * A column at Properties ordinal n is the n-th in createTable, bound at slot n+1 and read at
 * cursor offset+n, so the four places must change in step. This class keeps no session field and
 * has no attachEntity override, so entities are not handed the session here.
 */
package com.dranevio.databasemodule.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dranevio.databasemodule.bean.OrderSuspendTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "xe_order_suspend".
*/
public class OrderSuspendTableDao extends AbstractDao<OrderSuspendTable, Long> {

    /**
     * Must equal the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "xe_order_suspend";

    /**
     * Properties of entity OrderSuspendTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 15 fix the column order, so reordering means renumbering every later bind
         * slot and cursor offset in this class. memberID is a String stored as TEXT, while shopID
         * and userID are nullable Longs.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Code = new Property(1, String.class, "code", false, "code");
        public final static Property ShopID = new Property(2, Long.class, "shopID", false, "shopID");
        public final static Property UserID = new Property(3, Long.class, "userID", false, "userID");
        public final static Property MemberID = new Property(4, String.class, "memberID", false, "memberID");
        public final static Property MemberName = new Property(5, String.class, "memberName", false, "memberName");
        /**
         * The six amounts at ordinals 6 to 11 are primitive doubles and map to NOT NULL REAL
         * columns.
         */
        public final static Property PayPrice = new Property(6, double.class, "payPrice", false, "payPrice");
        public final static Property DiscountPrice = new Property(7, double.class, "discountPrice", false, "discountPrice");
        public final static Property ProductDiscount = new Property(8, double.class, "productDiscount", false, "productDiscount");
        public final static Property MemberDiscount = new Property(9, double.class, "memberDiscount", false, "memberDiscount");
        public final static Property OrderDiscount = new Property(10, double.class, "orderDiscount", false, "orderDiscount");
        public final static Property ErasingDiscount = new Property(11, double.class, "erasingDiscount", false, "erasingDiscount");
        public final static Property Remark = new Property(12, String.class, "remark", false, "remark");
        public final static Property CreateBy = new Property(13, String.class, "createBy", false, "createBy");
        public final static Property CreateTime = new Property(14, java.util.Date.class, "createTime", false, "createTime");
        public final static Property OrgID = new Property(15, long.class, "orgID", false, "orgID");
    }

    public OrderSuspendTableDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session reaches only the base class; no field here keeps it.
     */
    public OrderSuspendTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Passing true for ifNotExists adds IF NOT EXISTS, so calling this on a database that
        // already has the table does nothing instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "\"xe_order_suspend\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"code\" TEXT," + // 1: code
                "\"shopID\" INTEGER," + // 2: shopID
                "\"userID\" INTEGER," + // 3: userID
                "\"memberID\" TEXT," + // 4: memberID
                "\"memberName\" TEXT," + // 5: memberName
                "\"payPrice\" REAL NOT NULL ," + // 6: payPrice
                "\"discountPrice\" REAL NOT NULL ," + // 7: discountPrice
                "\"productDiscount\" REAL NOT NULL ," + // 8: productDiscount
                "\"memberDiscount\" REAL NOT NULL ," + // 9: memberDiscount
                "\"orderDiscount\" REAL NOT NULL ," + // 10: orderDiscount
                "\"erasingDiscount\" REAL NOT NULL ," + // 11: erasingDiscount
                "\"remark\" TEXT," + // 12: remark
                "\"createBy\" TEXT," + // 13: createBy
                "\"createTime\" INTEGER," + // 14: createTime
                "\"orgID\" INTEGER NOT NULL );"); // 15: orgID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xe_order_suspend\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderSuspendTable entity) {
        // The reused statement must be cleared because every nullable field below is skipped when
        // null. Clearing is what leaves those slots NULL instead of holding an earlier entity's
        // values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound so SQLite picks the key on insert; AUTOINCREMENT stops reuse
            // of deleted ids.
            stmt.bindLong(1, id);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }

        // shopID and userID are nullable Longs, bound as integers only when present.
        Long shopID = entity.getShopID();
        if (shopID != null) {
            stmt.bindLong(3, shopID);
        }

        Long userID = entity.getUserID();
        if (userID != null) {
            stmt.bindLong(4, userID);
        }

        // memberID is text, so it uses bindString, unlike the numeric IDs above.
        String memberID = entity.getMemberID();
        if (memberID != null) {
            stmt.bindString(5, memberID);
        }

        String memberName = entity.getMemberName();
        if (memberName != null) {
            stmt.bindString(6, memberName);
        }
        // Always bound. Slots 7 to 12 are ordinals 6 to 11 plus one; for example, erasingDiscount
        // at ordinal 11 goes to slot 12.
        stmt.bindDouble(7, entity.getPayPrice());
        stmt.bindDouble(8, entity.getDiscountPrice());
        stmt.bindDouble(9, entity.getProductDiscount());
        stmt.bindDouble(10, entity.getMemberDiscount());
        stmt.bindDouble(11, entity.getOrderDiscount());
        stmt.bindDouble(12, entity.getErasingDiscount());

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(13, remark);
        }

        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(14, createBy);
        }

        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // createTime is stored as epoch milliseconds, so a Date of 2000 ms writes 2000 into
            // slot 15.
            stmt.bindLong(15, createTime.getTime());
        }
        // orgID is primitive and always bound to the last slot, 16.
        stmt.bindLong(16, entity.getOrgID());
    }

    /** Same binding for the platform statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderSuspendTable entity) {
        // Wraps the platform statement so both overloads share one binding order.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the id column, giving null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrderSuspendTable readEntity(Cursor cursor, int offset) {
        // Every value is read at offset plus ordinal, so with offset 4 memberName comes from
        // column 9. Nullable columns are tested with isNull, while the six amounts and orgID are
        // read directly.
        OrderSuspendTable entity = new OrderSuspendTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // shopID
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // userID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // memberID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // memberName
            cursor.getDouble(offset + 6), // payPrice
            cursor.getDouble(offset + 7), // discountPrice
            cursor.getDouble(offset + 8), // productDiscount
            cursor.getDouble(offset + 9), // memberDiscount
            cursor.getDouble(offset + 10), // orderDiscount
            cursor.getDouble(offset + 11), // erasingDiscount
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // remark
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // createBy
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // createTime
            cursor.getLong(offset + 15) // orgID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrderSuspendTable entity, int offset) {
        // Overwrites all sixteen fields of an existing instance, id included, using the same
        // offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShopID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUserID(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMemberID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMemberName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPayPrice(cursor.getDouble(offset + 6));
        entity.setDiscountPrice(cursor.getDouble(offset + 7));
        entity.setProductDiscount(cursor.getDouble(offset + 8));
        entity.setMemberDiscount(cursor.getDouble(offset + 9));
        entity.setOrderDiscount(cursor.getDouble(offset + 10));
        entity.setErasingDiscount(cursor.getDouble(offset + 11));
        entity.setRemark(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreateBy(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCreateTime(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setOrgID(cursor.getLong(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrderSuspendTable entity, long rowId) {
        // The inserted row id equals id because id is INTEGER PRIMARY KEY; row 15 yields id 15.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrderSuspendTable entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrderSuspendTable entity) {
        // Needs a non-null entity; a null id marks one that has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true, declaring instances changeable in place, as the setter-based readEntity
        // does.
        return true;
    }

}

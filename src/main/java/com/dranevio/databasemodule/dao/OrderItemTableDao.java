/*
 * Maps OrderItemTable objects to rows of the xe_order_item SQLite table for greenDAO's
 * AbstractDao, and also loads the items belonging to one order code. Sixteen columns are addressed
 * by position, so the Properties ordinals, the column order in createTable, the bindValues indexes
 * and the readEntity offsets must stay aligned. Prices and amount are REAL doubles, dates are
 * epoch milliseconds, and null strings or dates become SQL NULL. The session stored by the
 * two-argument constructor is handed to each attached entity. The order-code query is built once,
 * lazily, and then reused per thread with its parameter reset on each call.
 */
package com.dranevio.databasemodule.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dranevio.databasemodule.bean.OrderItemTable;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "xe_order_item".
*/
public class OrderItemTableDao extends AbstractDao<OrderItemTable, Long> {

    /**
     * This name also appears literally in createTable, dropTable and the queries built from this
     * DAO.
     */
    public static final String TABLENAME = "xe_order_item";

    /**
     * Properties of entity OrderItemTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each property's ordinal is its column position; Id is the only one flagged as primary
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "uuid");
        /**
         * orderCode is the column matched by _queryOrderTable_OrderItemTableList to load the items
         * of one order.
         */
        public final static Property OrderCode = new Property(2, String.class, "orderCode", false, "orderCode");
        public final static Property ProductID = new Property(3, long.class, "productID", false, "productID");
        /**
         * amount and the five price fields are primitive doubles, stored in REAL NOT NULL columns
         * and bound with bindDouble.
         */
        public final static Property Amount = new Property(4, double.class, "amount", false, "amount");
        public final static Property OldPrice = new Property(5, double.class, "oldPrice", false, "oldPrice");
        public final static Property NewPrice = new Property(6, double.class, "newPrice", false, "newPrice");
        public final static Property DiscountPrice = new Property(7, double.class, "discountPrice", false, "discountPrice");
        public final static Property PayPrice = new Property(8, double.class, "payPrice", false, "payPrice");
        public final static Property CostPrice = new Property(9, double.class, "costPrice", false, "costPrice");
        public final static Property Status = new Property(10, int.class, "status", false, "status");
        public final static Property CreateBy = new Property(11, String.class, "createBy", false, "createBy");
        public final static Property CreateTime = new Property(12, java.util.Date.class, "createTime", false, "createTime");
        public final static Property UpdateBy = new Property(13, String.class, "updateBy", false, "updateBy");
        public final static Property UpdateTime = new Property(14, java.util.Date.class, "updateTime", false, "updateTime");
        /**
         * OrgID, ordinal 15, is the last column and is bound at index 16.
         */
        public final static Property OrgID = new Property(15, long.class, "orgID", false, "orgID");
    }

    /**
     * Set only by the two-argument constructor and passed to each entity in attachEntity; it stays
     * null with the one-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Built on first use inside a synchronized block and reused afterwards; it is null until then.
     */
    private Query<OrderItemTable> orderTable_OrderItemTableListQuery;

    public OrderItemTableDao(DaoConfig config) {
        super(config);
    }
    
    public OrderItemTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when requested, so a repeated call without it fails on an
        // existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in ordinal order. The REAL columns hold the double fields, and the
        // AUTOINCREMENT id is assigned by SQLite for rows inserted with a NULL id.
        db.execSQL("CREATE TABLE " + constraint + "\"xe_order_item\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"uuid\" TEXT," + // 1: uuid
                "\"orderCode\" TEXT," + // 2: orderCode
                "\"productID\" INTEGER NOT NULL ," + // 3: productID
                "\"amount\" REAL NOT NULL ," + // 4: amount
                "\"oldPrice\" REAL NOT NULL ," + // 5: oldPrice
                "\"newPrice\" REAL NOT NULL ," + // 6: newPrice
                "\"discountPrice\" REAL NOT NULL ," + // 7: discountPrice
                "\"payPrice\" REAL NOT NULL ," + // 8: payPrice
                "\"costPrice\" REAL NOT NULL ," + // 9: costPrice
                "\"status\" INTEGER NOT NULL ," + // 10: status
                "\"createBy\" TEXT," + // 11: createBy
                "\"createTime\" INTEGER," + // 12: createTime
                "\"updateBy\" TEXT," + // 13: updateBy
                "\"updateTime\" INTEGER," + // 14: updateTime
                "\"orgID\" INTEGER NOT NULL );"); // 15: orgID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing on a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xe_order_item\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderItemTable entity) {
        // Clears the values from the previous entity bound to this reused statement, so a skipped
        // null uuid or orderCode binds as NULL rather than a stale value.
        stmt.clearBindings();

        // A null id is left unbound (NULL), which makes the AUTOINCREMENT column generate the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }

        String orderCode = entity.getOrderCode();
        if (orderCode != null) {
            stmt.bindString(3, orderCode);
        }
        // Bind indexes are ordinal plus one: productID, ordinal 3, goes to index 4.
        stmt.bindLong(4, entity.getProductID());
        // The six doubles fill indexes 5 through 10 in ordinal order; swapping two of these lines
        // would store, say, oldPrice in the newPrice column without any error.
        stmt.bindDouble(5, entity.getAmount());
        stmt.bindDouble(6, entity.getOldPrice());
        stmt.bindDouble(7, entity.getNewPrice());
        stmt.bindDouble(8, entity.getDiscountPrice());
        stmt.bindDouble(9, entity.getPayPrice());
        stmt.bindDouble(10, entity.getCostPrice());
        // status, ordinal 10, is bound at index 11.
        stmt.bindLong(11, entity.getStatus());

        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(12, createBy);
        }

        // A createTime whose getTime() is 5000 is stored as 5000 and read back as new Date(5000).
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(13, createTime.getTime());
        }

        String updateBy = entity.getUpdateBy();
        if (updateBy != null) {
            stmt.bindString(14, updateBy);
        }

        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(15, updateTime.getTime());
        }
        // The final bind, index 16, equals the property count.
        stmt.bindLong(16, entity.getOrgID());
    }

    /** Same binding for the platform statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderItemTable entity) {
        // Adapts the Android statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(OrderItemTable entity) {
        // The base attach runs first, then the entity receives the stored session, which is null
        // when the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id from the first of this entity's columns, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrderItemTable readEntity(Cursor cursor, int offset) {
        // Reads columns at offset plus ordinal: with offset 0, payPrice is column 8 and orgID is
        // column 15. Nullable columns are tested with isNull so NULL becomes null; doubles, ints
        // and longs are read directly.
        OrderItemTable entity = new OrderItemTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orderCode
            cursor.getLong(offset + 3), // productID
            cursor.getDouble(offset + 4), // amount
            cursor.getDouble(offset + 5), // oldPrice
            cursor.getDouble(offset + 6), // newPrice
            cursor.getDouble(offset + 7), // discountPrice
            cursor.getDouble(offset + 8), // payPrice
            cursor.getDouble(offset + 9), // costPrice
            cursor.getInt(offset + 10), // status
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // createBy
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // createTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // updateBy
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // updateTime
            cursor.getLong(offset + 15) // orgID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrderItemTable entity, int offset) {
        // Refills an existing instance with the same column positions as the constructing
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProductID(cursor.getLong(offset + 3));
        entity.setAmount(cursor.getDouble(offset + 4));
        entity.setOldPrice(cursor.getDouble(offset + 5));
        entity.setNewPrice(cursor.getDouble(offset + 6));
        entity.setDiscountPrice(cursor.getDouble(offset + 7));
        entity.setPayPrice(cursor.getDouble(offset + 8));
        entity.setCostPrice(cursor.getDouble(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setCreateBy(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreateTime(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setUpdateBy(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUpdateTime(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setOrgID(cursor.getLong(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrderItemTable entity, long rowId) {
        // Writes the insert's row id into the entity so it carries its generated key, and returns
        // it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrderItemTable entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrderItemTable entity) {
        // An entity that has not yet been inserted with a generated id reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write keys and column values back into existing
        // instances.
        return true;
    }
    
    /** Internal query to resolve the "orderItemTableList" to-many relationship of OrderTable. */
    public List<OrderItemTable> _queryOrderTable_OrderItemTableList(String orderCode) {
        // Locking on the DAO ensures that concurrent first calls build the shared query only once.
        synchronized (this) {
            if (orderTable_OrderItemTableListQuery == null) {
                QueryBuilder<OrderItemTable> queryBuilder = queryBuilder();
                // The condition declares the query's single parameter, at index 0; setParameter
                // fills it with the requested order code on each call.
                queryBuilder.where(Properties.OrderCode.eq(null));
                orderTable_OrderItemTableListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // does not disturb another thread running the same query.
        Query<OrderItemTable> query = orderTable_OrderItemTableListQuery.forCurrentThread();
        // Index 0 is the only parameter, the orderCode equality from the builder.
        query.setParameter(0, orderCode);
        // Runs the query and returns every OrderItemTable row whose orderCode equals the argument;
        // the list is empty when none match.
        return query.list();
    }

}

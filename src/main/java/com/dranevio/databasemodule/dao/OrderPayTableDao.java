/*
 * Maps OrderPayTable objects to rows of the xe_order_pay SQLite table on top of greenDAO's
 * AbstractDao, keyed by a Long id. One column order ties everything together: a column at
 * Properties ordinal n is bound at statement slot n+1 and read at cursor offset+n. Writes go from
 * entity through bindValues, reads go from cursor through readEntity, and after an insert
 * updateKeyAfterInsert copies the new row id back. _queryOrderTable_OrderPayTableList lists the
 * payment rows that share an order code.
 */
package com.dranevio.databasemodule.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dranevio.databasemodule.bean.OrderPayTable;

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
 * DAO for table "xe_order_pay".
*/
public class OrderPayTableDao extends AbstractDao<OrderPayTable, Long> {

    /**
     * Must match the quoted name that createTable and dropTable spell out instead of using this
     * constant.
     */
    public static final String TABLENAME = "xe_order_pay";

    /**
     * Properties of entity OrderPayTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. The
         * ordinal drives bind slots and cursor offsets, so reordering means shifting every later
         * index in this class. Boxed types may be null, and primitives match NOT NULL columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "uuid");
        public final static Property OrderCode = new Property(2, String.class, "orderCode", false, "orderCode");
        public final static Property PayID = new Property(3, Long.class, "payID", false, "payID");
        public final static Property PayPrice = new Property(4, double.class, "payPrice", false, "payPrice");
        public final static Property SmallChange = new Property(5, double.class, "smallChange", false, "smallChange");
        public final static Property TradeNo = new Property(6, String.class, "tradeNo", false, "tradeNo");
        public final static Property CreateBy = new Property(7, String.class, "createBy", false, "createBy");
        public final static Property CreateTime = new Property(8, java.util.Date.class, "createTime", false, "createTime");
        public final static Property OrgID = new Property(9, long.class, "orgID", false, "orgID");
    }

    /**
     * Set only by the two-argument constructor and null otherwise; attachEntity passes it on.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on the first call to _queryOrderTable_OrderPayTableList and reused after that.
     */
    private Query<OrderPayTable> orderTable_OrderPayTableListQuery;

    public OrderPayTableDao(DaoConfig config) {
        super(config);
    }
    
    public OrderPayTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id as INTEGER PRIMARY KEY aliases the SQLite row id, and AUTOINCREMENT keeps ids of
        // deleted rows from being reused. createTime holds epoch milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "\"xe_order_pay\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"uuid\" TEXT," + // 1: uuid
                "\"orderCode\" TEXT," + // 2: orderCode
                "\"payID\" INTEGER," + // 3: payID
                "\"payPrice\" REAL NOT NULL ," + // 4: payPrice
                "\"smallChange\" REAL NOT NULL ," + // 5: smallChange
                "\"tradeNo\" TEXT," + // 6: tradeNo
                "\"createBy\" TEXT," + // 7: createBy
                "\"createTime\" INTEGER," + // 8: createTime
                "\"orgID\" INTEGER NOT NULL );"); // 9: orgID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xe_order_pay\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderPayTable entity) {
        // Statements are reused, and null fields below are skipped rather than bound. Clearing
        // first is what leaves a skipped slot NULL instead of holding the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving id unbound on insert lets SQLite assign the next key.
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

        Long payID = entity.getPayID();
        if (payID != null) {
            stmt.bindLong(4, payID);
        }
        // Always bound, matching the NOT NULL REAL columns; payPrice at ordinal 4 goes to slot 5.
        stmt.bindDouble(5, entity.getPayPrice());
        stmt.bindDouble(6, entity.getSmallChange());

        String tradeNo = entity.getTradeNo();
        if (tradeNo != null) {
            stmt.bindString(7, tradeNo);
        }

        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(8, createBy);
        }

        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(9, createTime.getTime());
        }
        stmt.bindLong(10, entity.getOrgID());
    }

    /** Same binding for the platform statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderPayTable entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(OrderPayTable entity) {
        // The base attach runs first. The session handed over is null if the one-argument
        // constructor built this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrderPayTable readEntity(Cursor cursor, int offset) {
        // Reads at offset plus ordinal, so with offset 3 payPrice comes from column 7. Nullable
        // columns are tested with isNull first, NOT NULL ones are read directly, and createTime is
        // rebuilt with new Date(long).
        OrderPayTable entity = new OrderPayTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orderCode
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // payID
            cursor.getDouble(offset + 4), // payPrice
            cursor.getDouble(offset + 5), // smallChange
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tradeNo
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createBy
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // createTime
            cursor.getLong(offset + 9) // orgID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrderPayTable entity, int offset) {
        // Same mapping, but it overwrites every field of an existing instance, id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPayID(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPayPrice(cursor.getDouble(offset + 4));
        entity.setSmallChange(cursor.getDouble(offset + 5));
        entity.setTradeNo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateBy(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setOrgID(cursor.getLong(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrderPayTable entity, long rowId) {
        // rowId equals id because id aliases the row id; an insert at row 42 leaves the entity
        // with id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrderPayTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrderPayTable entity) {
        // Unlike getKey, this needs a non-null entity; a null id means the entity has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true, declaring that instances can be changed in place, as the setter-based
        // readEntity does.
        return true;
    }
    
    /** Internal query to resolve the "orderPayTableList" to-many relationship of OrderTable. */
    public List<OrderPayTable> _queryOrderTable_OrderPayTableList(String orderCode) {
        // Locking this DAO makes concurrent first calls build the shared query only once.
        synchronized (this) {
            if (orderTable_OrderPayTableListQuery == null) {
                QueryBuilder<OrderPayTable> queryBuilder = queryBuilder();
                // The null given to eq only creates parameter 0; each call sets its real value
                // below.
                queryBuilder.where(Properties.OrderCode.eq(null));
                orderTable_OrderPayTableListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a per-thread instance, so setting its parameter cannot disturb
        // other threads.
        Query<OrderPayTable> query = orderTable_OrderPayTableListQuery.forCurrentThread();
        // Called with "A1", this returns every row whose orderCode is "A1". With no ORDER BY, the
        // rows come in no defined order.
        query.setParameter(0, orderCode);
        return query.list();
    }

}

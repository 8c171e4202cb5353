/*
 * Maps rows of the xe_order table to OrderTable objects for greenDAO. createTable and dropTable
 * manage the schema, the two bindValues overloads write an entity's twenty fields into statement
 * parameters 1 to 20, and the readEntity overloads read them back from a cursor starting at a
 * given offset. Column positions in Properties, in the CREATE statement, in binding and in reading
 * must all agree. The deep methods build one SELECT that left-joins the shop, user and member
 * tables, cache it in selectDeep, and split each joined row by column counts into the order and
 * its related objects, reaching those tables' DAOs through daoSession.
 */
package com.dranevio.databasemodule.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dranevio.databasemodule.bean.OrderTable;
import com.dranevio.databasemodule.bean.ShopTable;
import com.dranevio.databasemodule.bean.UserTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

public class OrderTableDao extends AbstractDao<OrderTable, Long> {

    /**
     * Matches the quoted table name in createTable, dropTable and the FROM clause of
     * getSelectDeep, so renaming it means changing all of them.
     */
    public static final String TABLENAME = "xe_order";

    /**
     * Each ordinal is the column position that readEntity reads at offset + ordinal, and ordinal +
     * 1 is the parameter index used in bindValues. Only Id carries the primary-key flag.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Code = new Property(1, String.class, "code", false, "code");
        public final static Property ReturnCode = new Property(2, String.class, "returnCode", false, "returnCode");
        public final static Property ShopID = new Property(3, Long.class, "shopID", false, "shopID");
        public final static Property UserID = new Property(4, Long.class, "userID", false, "userID");
        /**
         * Properties with primitive types (double, int, long) correspond to NOT NULL columns and
         * are read without an isNull check.
         */
        public final static Property PayPrice = new Property(5, double.class, "payPrice", false, "payPrice");
        public final static Property DiscountPrice = new Property(6, double.class, "discountPrice", false, "discountPrice");
        public final static Property ProductDiscount = new Property(7, double.class, "productDiscount", false, "productDiscount");
        public final static Property MemberDiscount = new Property(8, double.class, "memberDiscount", false, "memberDiscount");
        public final static Property OrderDiscount = new Property(9, double.class, "orderDiscount", false, "orderDiscount");
        public final static Property PromotionDiscount = new Property(10, double.class, "promotionDiscount", false, "promotionDiscount");
        public final static Property ErasingPrice = new Property(11, double.class, "erasingPrice", false, "erasingPrice");
        public final static Property MemberID = new Property(12, Long.class, "memberID", false, "memberID");
        public final static Property Remark = new Property(13, String.class, "remark", false, "remark");
        public final static Property Status = new Property(14, int.class, "status", false, "status");
        public final static Property CreateBy = new Property(15, String.class, "createBy", false, "createBy");
        public final static Property CreateTime = new Property(16, Date.class, "createTime", false, "createTime");
        public final static Property UpdateBy = new Property(17, String.class, "updateBy", false, "updateBy");
        public final static Property UpdateTime = new Property(18, Date.class, "updateTime", false, "updateTime");
        public final static Property OrgID = new Property(19, long.class, "orgID", false, "orgID");
    }

    /**
     * Built on the first getSelectDeep call and reused afterwards; it stays null until then.
     */
    private String selectDeep;
    /**
     * Only the two-argument constructor sets this; attachEntity and every deep method read it, and
     * the deep methods call DAO getters on it.
     */
    private DaoSession daoSession;

    public OrderTableDao(DaoConfig config) {
        super(config);
    }

    public OrderTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS" and does nothing
        // when the table already exists; with false it fails on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because id is INTEGER PRIMARY KEY AUTOINCREMENT, inserting with an unbound (NULL) id
        // lets SQLite assign it, and updateKeyAfterInsert copies that value back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"xe_order\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"code\" TEXT NOT NULL ," + // 1: code
                "\"returnCode\" TEXT," + // 2: returnCode
                "\"shopID\" INTEGER NOT NULL ," + // 3: shopID
                "\"userID\" INTEGER NOT NULL ," + // 4: userID
                "\"payPrice\" REAL NOT NULL ," + // 5: payPrice
                "\"discountPrice\" REAL NOT NULL ," + // 6: discountPrice
                "\"productDiscount\" REAL NOT NULL ," + // 7: productDiscount
                "\"memberDiscount\" REAL NOT NULL ," + // 8: memberDiscount
                "\"orderDiscount\" REAL NOT NULL ," + // 9: orderDiscount
                "\"promotionDiscount\" REAL NOT NULL ," + // 10: promotionDiscount
                "\"erasingPrice\" REAL NOT NULL ," + // 11: erasingPrice
                "\"memberID\" INTEGER," + // 12: memberID
                "\"remark\" TEXT," + // 13: remark
                "\"status\" INTEGER NOT NULL ," + // 14: status
                "\"createBy\" TEXT NOT NULL ," + // 15: createBy
                "\"createTime\" INTEGER NOT NULL ," + // 16: createTime
                "\"updateBy\" TEXT," + // 17: updateBy
                "\"updateTime\" INTEGER," + // 18: updateTime
                "\"orgID\" INTEGER NOT NULL );"); // 19: orgID
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xe_order\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderTable entity) {
        // The statement is reused between entities and nullable fields are skipped when null, so
        // clearing first makes those skipped slots NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Code is bound without a null check to match its NOT NULL column, so callers must set it
        // before saving.
        stmt.bindString(2, entity.getCode());

        String returnCode = entity.getReturnCode();
        if (returnCode != null) {
            stmt.bindString(3, returnCode);
        }
        stmt.bindLong(4, entity.getShopID());
        stmt.bindLong(5, entity.getUserID());
        stmt.bindDouble(6, entity.getPayPrice());
        stmt.bindDouble(7, entity.getDiscountPrice());
        stmt.bindDouble(8, entity.getProductDiscount());
        stmt.bindDouble(9, entity.getMemberDiscount());
        stmt.bindDouble(10, entity.getOrderDiscount());
        stmt.bindDouble(11, entity.getPromotionDiscount());
        stmt.bindDouble(12, entity.getErasingPrice());

        Long memberID = entity.getMemberID();
        if (memberID != null) {
            stmt.bindLong(13, memberID);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(14, remark);
        }
        stmt.bindLong(15, entity.getStatus());
        stmt.bindString(16, entity.getCreateBy());
        // createTime is stored as epoch milliseconds from Date.getTime(), and a null createTime
        // throws NullPointerException here.
        stmt.bindLong(17, entity.getCreateTime().getTime());

        String updateBy = entity.getUpdateBy();
        if (updateBy != null) {
            stmt.bindString(18, updateBy);
        }

        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(19, updateTime.getTime());
        }
        // orgID is the last column, so its parameter index 20 is also the total parameter count.
        stmt.bindLong(20, entity.getOrgID());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderTable entity) {
        // Same binding as the DatabaseStatement overload, for a plain Android SQLiteStatement; the
        // two must be changed together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getCode());

        String returnCode = entity.getReturnCode();
        if (returnCode != null) {
            stmt.bindString(3, returnCode);
        }
        stmt.bindLong(4, entity.getShopID());
        stmt.bindLong(5, entity.getUserID());
        stmt.bindDouble(6, entity.getPayPrice());
        stmt.bindDouble(7, entity.getDiscountPrice());
        stmt.bindDouble(8, entity.getProductDiscount());
        stmt.bindDouble(9, entity.getMemberDiscount());
        stmt.bindDouble(10, entity.getOrderDiscount());
        stmt.bindDouble(11, entity.getPromotionDiscount());
        stmt.bindDouble(12, entity.getErasingPrice());

        Long memberID = entity.getMemberID();
        if (memberID != null) {
            stmt.bindLong(13, memberID);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(14, remark);
        }
        stmt.bindLong(15, entity.getStatus());
        stmt.bindString(16, entity.getCreateBy());
        stmt.bindLong(17, entity.getCreateTime().getTime());

        String updateBy = entity.getUpdateBy();
        if (updateBy != null) {
            stmt.bindString(18, updateBy);
        }

        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(19, updateTime.getTime());
        }
        stmt.bindLong(20, entity.getOrgID());
    }

    @Override
    protected final void attachEntity(OrderTable entity) {
        super.attachEntity(entity);
        // Gives the entity the DAO session so code in OrderTable that uses it can reach other
        // DAOs.
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it is read at offset + 0 and returned
        // as null when the id column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public OrderTable readEntity(Cursor cursor, int offset) {
        // Column i of the entity is read at offset + i. Nullable columns go through isNull so they
        // become null, and both dates are rebuilt with new Date(millis), reversing the getTime()
        // used when binding.
        OrderTable entity = new OrderTable( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // code
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // returnCode
                cursor.getLong(offset + 3), // shopID
                cursor.getLong(offset + 4), // userID
                cursor.getDouble(offset + 5), // payPrice
                cursor.getDouble(offset + 6), // discountPrice
                cursor.getDouble(offset + 7), // productDiscount
                cursor.getDouble(offset + 8), // memberDiscount
                cursor.getDouble(offset + 9), // orderDiscount
                cursor.getDouble(offset + 10), // promotionDiscount
                cursor.getDouble(offset + 11), // erasingPrice
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // memberID
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // remark
                cursor.getInt(offset + 14), // status
                cursor.getString(offset + 15), // createBy
                new java.util.Date(cursor.getLong(offset + 16)), // createTime
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // updateBy
                cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)), // updateTime
                cursor.getLong(offset + 19) // orgID
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, OrderTable entity, int offset) {
        // Refills an existing instance instead of creating one, using the same offset layout and
        // null handling as the constructor-based reader above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.getString(offset + 1));
        entity.setReturnCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShopID(cursor.getLong(offset + 3));
        entity.setUserID(cursor.getLong(offset + 4));
        entity.setPayPrice(cursor.getDouble(offset + 5));
        entity.setDiscountPrice(cursor.getDouble(offset + 6));
        entity.setProductDiscount(cursor.getDouble(offset + 7));
        entity.setMemberDiscount(cursor.getDouble(offset + 8));
        entity.setOrderDiscount(cursor.getDouble(offset + 9));
        entity.setPromotionDiscount(cursor.getDouble(offset + 10));
        entity.setErasingPrice(cursor.getDouble(offset + 11));
        entity.setMemberID(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setRemark(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStatus(cursor.getInt(offset + 14));
        entity.setCreateBy(cursor.getString(offset + 15));
        entity.setCreateTime(new java.util.Date(cursor.getLong(offset + 16)));
        entity.setUpdateBy(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUpdateTime(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        entity.setOrgID(cursor.getLong(offset + 19));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(OrderTable entity, long rowId) {
        // rowId comes from the insert; since id is the INTEGER PRIMARY KEY it equals the row id,
        // so an insert returning 42 leaves entity.getId() at 42 and returns 42 as the key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(OrderTable entity) {
        // A null entity yields a null key; hasKey below, by contrast, dereferences its argument
        // and so needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(OrderTable entity) {
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that entities of this type can be updated in place.
        return true;
    }

    /**
     * Produces "SELECT T.cols,T0.cols,T1.cols,T2.cols FROM xe_order T LEFT JOIN ..." with order,
     * shop, user and member columns in that order, which loadCurrentDeep relies on when walking
     * offsets. LEFT JOIN keeps orders whose shop, user or member row is missing, with NULLs in
     * those columns.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getShopTableDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getUserTableDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getMemberTableDao().getAllColumns());
            builder.append(" FROM xe_order T");
            builder.append(" LEFT JOIN xe_shop T0 ON T.\"shopID\"=T0.\"id\"");
            builder.append(" LEFT JOIN sys_user T1 ON T.\"userID\"=T1.\"id\"");
            builder.append(" LEFT JOIN xe_member T2 ON T.\"memberID\"=T2.\"id\"");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected OrderTable loadCurrentDeep(Cursor cursor, boolean lock) {
        // The order's own columns come first, so they are read at offset 0; lock is passed on to
        // loadCurrent.
        OrderTable entity = loadCurrent(cursor, 0, lock);
        // With the order's 20 columns, shop columns start at index 20, and if the shop DAO has s
        // columns, user columns start at 20 + s.
        int offset = getAllColumns().length;

        ShopTable shopTable = loadCurrentOther(daoSession.getShopTableDao(), cursor, offset);
        // A null shop leaves the entity's current shop relation untouched, whereas memberTable
        // below is set unconditionally, so a missing member sets it to null.
        if (shopTable != null) {
            entity.setShopTable(shopTable);
        }
        // The offset advances by the full shop column count whether or not a shop was found,
        // keeping the user and member columns aligned.
        offset += daoSession.getShopTableDao().getAllColumns().length;

        UserTable userTable = loadCurrentOther(daoSession.getUserTableDao(), cursor, offset);
        if (userTable != null) {
            entity.setUserTable(userTable);
        }
        offset += daoSession.getUserTableDao().getAllColumns().length;

        entity.setMemberTable(loadCurrentOther(daoSession.getMemberTableDao(), cursor, offset));

        return entity;
    }

    public OrderTable loadDeep(Long key) {
        // Checks that the table has a single primary-key column, because the WHERE clause below
        // binds exactly one key value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on T."id" with a placeholder; the key is passed as its string
        // form, so key 7 is bound as "7".
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // No rows returns null, and a second row raises IllegalStateException reporting the
            // row count; only a single row reaches loadCurrentDeep.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because, unlike loadAllDeepFromCursor, this path has not already
            // locked the identity scope.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Runs on every path, including the null return and the exception, so the cursor is
            // always closed.
            cursor.close();
        }
    }

    /**
     * Reads all available rows from the given cursor and returns a list of new OrderTable objects.
     */
    public List<OrderTable> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count; an empty cursor returns an empty list without
        // touching the identity scope.
        int count = cursor.getCount();
        List<OrderTable> list = new ArrayList<OrderTable>(count);

        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole loop and room is reserved for count entries,
            // which is why loadCurrentDeep is called with lock false; the finally block releases
            // the lock even if reading throws.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                }
                while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /**
     * Closes the cursor whether or not reading succeeds, so callers must not use it afterwards.
     */
    protected List<OrderTable> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /**
     * A raw-style query where you can pass any WHERE clause and arguments.
     */
    public List<OrderTable> queryDeep(String where, String... selectionArg) {
        // where is appended right after the trailing space of the deep SELECT, so it must start
        // with a clause such as WHERE or ORDER BY and refer to columns through the aliases T, T0,
        // T1 and T2. For example, ("WHERE T.\"shopID\"=?", "5") returns the orders of shop 5 with
        // their related objects.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}

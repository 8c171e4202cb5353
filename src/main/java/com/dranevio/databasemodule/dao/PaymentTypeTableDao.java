/*
 * Maps PaymentTypeTable entities to the SQLite table xe_payment_type through greenDAO, with a Long
 * id as key. Property ordinals, createTable column order, bindValues indices (ordinal plus one)
 * and readEntity cursor offsets all list the same twelve columns, with orgID last, so a schema
 * change has to touch each of them. The entity's type field is stored in a column named isSystem.
 * On insert, SQLite assigns the id when it is null, and updateKeyAfterInsert writes that id back
 * into the entity.
 */
package com.dranevio.databasemodule.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dranevio.databasemodule.bean.PaymentTypeTable;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "xe_payment_type".
*/
public class PaymentTypeTableDao extends AbstractDao<PaymentTypeTable, Long> {

    public static final String TABLENAME = "xe_payment_type";

    /**
     * Properties of entity PaymentTypeTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Code = new Property(1, String.class, "code", false, "code");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        /**
         * The property name type and the column name isSystem differ. Queries built with
         * Properties.Type filter on isSystem, and raw SQL must use isSystem because no column
         * named type exists.
         */
        public final static Property Type = new Property(3, int.class, "type", false, "isSystem");
        public final static Property Status = new Property(4, int.class, "status", false, "status");
        public final static Property DeleteStatus = new Property(5, int.class, "deleteStatus", false, "deleteStatus");
        public final static Property Sort = new Property(6, int.class, "sort", false, "sort");
        public final static Property CreateBy = new Property(7, String.class, "createBy", false, "createBy");
        public final static Property CreateTime = new Property(8, java.util.Date.class, "createTime", false, "createTime");
        public final static Property UpdateBy = new Property(9, String.class, "updateBy", false, "updateBy");
        public final static Property UpdateTime = new Property(10, java.util.Date.class, "updateTime", false, "updateTime");
        /**
         * orgID is ordinal 11, the last column, so it is bound at index 12 and read at offset+11,
         * after updateTime.
         */
        public final static Property OrgID = new Property(11, long.class, "orgID", false, "orgID");
    }


    public PaymentTypeTableDao(DaoConfig config) {
        super(config);
    }
    
    public PaymentTypeTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads "CREATE TABLE IF NOT EXISTS \"xe_payment_type\"" and
        // is a no-op for an existing table. With false, creating it twice fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only id, updateBy and updateTime lack NOT NULL, matching the three fields that
        // bindValues binds conditionally.
        db.execSQL("CREATE TABLE " + constraint + "\"xe_payment_type\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"code\" TEXT NOT NULL ," + // 1: code
                "\"name\" TEXT NOT NULL ," + // 2: name
                "\"isSystem\" INTEGER NOT NULL ," + // 3: type
                "\"status\" INTEGER NOT NULL ," + // 4: status
                "\"deleteStatus\" INTEGER NOT NULL ," + // 5: deleteStatus
                "\"sort\" INTEGER NOT NULL ," + // 6: sort
                "\"createBy\" TEXT NOT NULL ," + // 7: createBy
                "\"createTime\" INTEGER NOT NULL ," + // 8: createTime
                "\"updateBy\" TEXT," + // 9: updateBy
                "\"updateTime\" INTEGER," + // 10: updateTime
                "\"orgID\" INTEGER NOT NULL );"); // 11: orgID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the drop fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xe_payment_type\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PaymentTypeTable entity) {
        // Clearing first leaves a skipped updateBy or updateTime as NULL instead of a value from
        // the previous entity bound to this reused statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite generates the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // code, name and createBy are bound without null checks. Android's bindString throws
        // IllegalArgumentException on null, so these must be set before writing.
        stmt.bindString(2, entity.getCode());
        stmt.bindString(3, entity.getName());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getDeleteStatus());
        stmt.bindLong(7, entity.getSort());
        stmt.bindString(8, entity.getCreateBy());
        // createTime is stored as getTime() milliseconds and has no null check, so a null value
        // throws NullPointerException.
        stmt.bindLong(9, entity.getCreateTime().getTime());
 
        String updateBy = entity.getUpdateBy();
        if (updateBy != null) {
            stmt.bindString(10, updateBy);
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(11, updateTime.getTime());
        }
        // orgID comes after the nullable columns because its column is declared last in
        // createTable.
        stmt.bindLong(12, entity.getOrgID());
    }

    /**
     * Mirrors the DatabaseStatement overload on Android's SQLiteStatement. Indices and null
     * handling must match it exactly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PaymentTypeTable entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getCode());
        stmt.bindString(3, entity.getName());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getDeleteStatus());
        stmt.bindLong(7, entity.getSort());
        stmt.bindString(8, entity.getCreateBy());
        stmt.bindLong(9, entity.getCreateTime().getTime());
 
        String updateBy = entity.getUpdateBy();
        if (updateBy != null) {
            stmt.bindString(10, updateBy);
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(11, updateTime.getTime());
        }
        stmt.bindLong(12, entity.getOrgID());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id at offset+0 yields null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PaymentTypeTable readEntity(Cursor cursor, int offset) {
        // offset marks this entity's first column, so with offset 3 orgID is read from column 14.
        // NOT NULL columns are read directly, and only id, updateBy and updateTime are checked
        // with isNull.
        PaymentTypeTable entity = new PaymentTypeTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // code
            cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // type
            cursor.getInt(offset + 4), // status
            cursor.getInt(offset + 5), // deleteStatus
            cursor.getInt(offset + 6), // sort
            cursor.getString(offset + 7), // createBy
            new java.util.Date(cursor.getLong(offset + 8)), // createTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // updateBy
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // updateTime
            cursor.getLong(offset + 11) // orgID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PaymentTypeTable entity, int offset) {
        // Overwrites every field of an existing instance, in the same column order as the
        // constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.getString(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setDeleteStatus(cursor.getInt(offset + 5));
        entity.setSort(cursor.getInt(offset + 6));
        entity.setCreateBy(cursor.getString(offset + 7));
        entity.setCreateTime(new java.util.Date(cursor.getLong(offset + 8)));
        entity.setUpdateBy(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateTime(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setOrgID(cursor.getLong(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PaymentTypeTable entity, long rowId) {
        // The INTEGER PRIMARY KEY id equals SQLite's row id, so the entity receives the key the
        // database just assigned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PaymentTypeTable entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PaymentTypeTable entity) {
        // Returns true only for a non-null id. The entity itself is dereferenced without a null
        // check.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

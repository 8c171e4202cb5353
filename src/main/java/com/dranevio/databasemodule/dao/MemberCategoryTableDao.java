/*
 * Maps MemberCategoryTable objects to rows of the xe_member_category SQLite table for greenDAO's
 * AbstractDao, which drives these hooks on insert, update and load. The eight columns are
 * addressed by position: Properties ordinals, the column order in createTable, bindValues indexes
 * (ordinal plus one) and readEntity reads (offset plus ordinal) must stay aligned. Nullable
 * strings and the createTime Date become SQL NULL when null, and the Date is stored as epoch
 * milliseconds. The session given to the constructor is passed only to the base class.
 */
package com.dranevio.databasemodule.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dranevio.databasemodule.bean.MemberCategoryTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "xe_member_category".
*/
public class MemberCategoryTableDao extends AbstractDao<MemberCategoryTable, Long> {

    /**
     * The same name is also written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "xe_member_category";

    /**
     * Properties of entity MemberCategoryTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key; the ordinal gives its column position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Code = new Property(1, String.class, "code", false, "code");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        /**
         * discountRate and deleteStatus are primitive ints, so their columns are NOT NULL and they
         * are always bound.
         */
        public final static Property DiscountRate = new Property(3, int.class, "discountRate", false, "discountRate");
        public final static Property DeleteStatus = new Property(4, int.class, "deleteStatus", false, "deleteStatus");
        public final static Property CreateBy = new Property(5, String.class, "createBy", false, "createBy");
        public final static Property CreateTime = new Property(6, java.util.Date.class, "createTime", false, "createTime");
        /**
         * OrgID is the last ordinal, 7, and so is bound at index 8.
         */
        public final static Property OrgID = new Property(7, long.class, "orgID", false, "orgID");
    }

    public MemberCategoryTableDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is handed to the base class only; this DAO keeps no copy of it and does not
     * override attachEntity.
     */
    public MemberCategoryTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, so a second call without it fails on an existing
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order matches the ordinals in Properties. The AUTOINCREMENT id is filled in
        // by SQLite when a row is inserted with a NULL id.
        db.execSQL("CREATE TABLE " + constraint + "\"xe_member_category\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"code\" TEXT," + // 1: code
                "\"name\" TEXT," + // 2: name
                "\"discountRate\" INTEGER NOT NULL ," + // 3: discountRate
                "\"deleteStatus\" INTEGER NOT NULL ," + // 4: deleteStatus
                "\"createBy\" TEXT," + // 5: createBy
                "\"createTime\" INTEGER," + // 6: createTime
                "\"orgID\" INTEGER NOT NULL );"); // 7: orgID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xe_member_category\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MemberCategoryTable entity) {
        // Clears the values left by the previous use of this reused statement; otherwise a null
        // code or name would inherit the prior entity's value.
        stmt.clearBindings();

        // A null id stays unbound, which inserts NULL and lets SQLite generate the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // code is TEXT in this table and may be null, so it is bound only when present.
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // Primitive ints are bound as longs without null checks, at ordinal plus one:
        // discountRate, ordinal 3, goes to index 4.
        stmt.bindLong(4, entity.getDiscountRate());
        stmt.bindLong(5, entity.getDeleteStatus());

        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(6, createBy);
        }

        // Stored as getTime() milliseconds; readEntity turns the number back into a Date.
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(7, createTime.getTime());
        }
        stmt.bindLong(8, entity.getOrgID());
    }

    /** Same binding for the platform statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MemberCategoryTable entity) {
        // Adapts the Android statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, returning null for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MemberCategoryTable readEntity(Cursor cursor, int offset) {
        // Reads each column at offset plus its ordinal; with offset 0, orgID is column 7. Nullable
        // columns go through isNull so that NULL maps to null.
        MemberCategoryTable entity = new MemberCategoryTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // discountRate
            cursor.getInt(offset + 4), // deleteStatus
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createBy
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // createTime
            cursor.getLong(offset + 7) // orgID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MemberCategoryTable entity, int offset) {
        // Refills an existing instance using the same column positions as the constructing
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDiscountRate(cursor.getInt(offset + 3));
        entity.setDeleteStatus(cursor.getInt(offset + 4));
        entity.setCreateBy(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setOrgID(cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MemberCategoryTable entity, long rowId) {
        // Stores the insert's row id as the entity's id and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MemberCategoryTable entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MemberCategoryTable entity) {
        // False until an id has been assigned, either by the caller or after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base class to write keys and column values back into existing
        // instances.
        return true;
    }

}

/*
 * Maps MemberTable objects to rows of the xe_member SQLite table for greenDAO's AbstractDao, which
 * calls these hooks on insert, update and load. Thirteen columns are addressed purely by position,
 * so the Properties ordinals, the column order in createTable, the bindValues indexes and both
 * readEntity methods must change together. Strings and the three Dates (birthday, expiryDate,
 * createTime) may be null and are then stored as SQL NULL. Dates travel as epoch milliseconds. The
 * DaoSession given to the constructor goes only to the base class.
 */
package com.dranevio.databasemodule.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dranevio.databasemodule.bean.MemberTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "xe_member".
*/
public class MemberTableDao extends AbstractDao<MemberTable, Long> {

    /**
     * The table name is also written literally in the SQL below, so renaming it means editing
     * those strings as well.
     */
    public static final String TABLENAME = "xe_member";

    /**
     * Properties of entity MemberTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal, first argument, is the column position used by bindValues (ordinal plus
         * one) and readEntity (offset plus ordinal).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Code = new Property(1, String.class, "code", false, "code");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Phone = new Property(3, String.class, "phone", false, "phone");
        /**
         * memberCategoryID is a primitive int column, NOT NULL in createTable and bound on every
         * call.
         */
        public final static Property MemberCategoryID = new Property(4, int.class, "memberCategoryID", false, "memberCategoryID");
        /**
         * Birthday and expiryDate are Dates held as INTEGER milliseconds and may be NULL.
         */
        public final static Property Birthday = new Property(5, java.util.Date.class, "birthday", false, "birthday");
        public final static Property ExpiryDate = new Property(6, java.util.Date.class, "expiryDate", false, "expiryDate");
        public final static Property Gender = new Property(7, int.class, "gender", false, "gender");
        public final static Property Status = new Property(8, int.class, "status", false, "status");
        public final static Property DeleteStatus = new Property(9, int.class, "deleteStatus", false, "deleteStatus");
        public final static Property CreateBy = new Property(10, String.class, "createBy", false, "createBy");
        public final static Property CreateTime = new Property(11, java.util.Date.class, "createTime", false, "createTime");
        /**
         * OrgID, ordinal 12, is the last column and is bound at index 13.
         */
        public final static Property OrgID = new Property(12, long.class, "orgID", false, "orgID");
    }

    public MemberTableDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed to the base class only; this DAO does not store it.
     */
    public MemberTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, running this against an existing xe_member table raises an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order follows the ordinals noted at the end of each line. Primitive fields get
        // NOT NULL, and the AUTOINCREMENT id is assigned by SQLite when a row is inserted with a
        // NULL id.
        db.execSQL("CREATE TABLE " + constraint + "\"xe_member\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"code\" TEXT," + // 1: code
                "\"name\" TEXT," + // 2: name
                "\"phone\" TEXT," + // 3: phone
                "\"memberCategoryID\" INTEGER NOT NULL ," + // 4: memberCategoryID
                "\"birthday\" INTEGER," + // 5: birthday
                "\"expiryDate\" INTEGER," + // 6: expiryDate
                "\"gender\" INTEGER NOT NULL ," + // 7: gender
                "\"status\" INTEGER NOT NULL ," + // 8: status
                "\"deleteStatus\" INTEGER NOT NULL ," + // 9: deleteStatus
                "\"createBy\" TEXT," + // 10: createBy
                "\"createTime\" INTEGER," + // 11: createTime
                "\"orgID\" INTEGER NOT NULL );"); // 12: orgID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Adding IF EXISTS prevents an error when the table is already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xe_member\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MemberTable entity) {
        // Bindings survive between uses of a reused statement; clearing them first makes each
        // skipped null field bind as NULL instead of the last entity's value.
        stmt.clearBindings();

        // Leaving a null id unbound inserts NULL, which makes SQLite generate the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        // phone is TEXT and nullable, bound at index 4 only when present.
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
        // Primitive int, bound unconditionally at ordinal 4 plus one.
        stmt.bindLong(5, entity.getMemberCategoryID());

        // A birthday with getTime() 86400000 is stored as 86400000 and read back as new
        // Date(86400000).
        java.util.Date birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(6, birthday.getTime());
        }

        java.util.Date expiryDate = entity.getExpiryDate();
        if (expiryDate != null) {
            stmt.bindLong(7, expiryDate.getTime());
        }
        // gender, status and deleteStatus are ints at ordinals 7, 8 and 9, bound at indexes 8, 9
        // and 10.
        stmt.bindLong(8, entity.getGender());
        stmt.bindLong(9, entity.getStatus());
        stmt.bindLong(10, entity.getDeleteStatus());

        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(11, createBy);
        }

        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(12, createTime.getTime());
        }
        // The last column; the bind count, 13, equals the number of properties.
        stmt.bindLong(13, entity.getOrgID());
    }

    /** Same binding for the platform statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MemberTable entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the id column at offset is NULL, otherwise its long value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MemberTable readEntity(Cursor cursor, int offset) {
        // Reads columns by position from offset: with offset 0, expiryDate is column 6 and orgID
        // is column 12. Nullable columns are tested with isNull so NULL becomes null; ints and
        // longs are read directly.
        MemberTable entity = new MemberTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
            cursor.getInt(offset + 4), // memberCategoryID
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // birthday
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // expiryDate
            cursor.getInt(offset + 7), // gender
            cursor.getInt(offset + 8), // status
            cursor.getInt(offset + 9), // deleteStatus
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // createBy
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // createTime
            cursor.getLong(offset + 12) // orgID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MemberTable entity, int offset) {
        // Refills an existing instance using the same positions as the constructing readEntity;
        // the two must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMemberCategoryID(cursor.getInt(offset + 4));
        entity.setBirthday(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setExpiryDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setGender(cursor.getInt(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
        entity.setDeleteStatus(cursor.getInt(offset + 9));
        entity.setCreateBy(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreateTime(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setOrgID(cursor.getLong(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MemberTable entity, long rowId) {
        // Copies the row id SQLite returned for the insert into the entity so it carries its
        // generated key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MemberTable entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MemberTable entity) {
        // True when an id is present, so an entity that was never inserted and has a null id
        // reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class set keys on and refill existing instances.
        return true;
    }

}

/*
 * Maps DevicesTable beans to rows of the xe_devices table for greenDAO. Static methods create and
 * drop the table; bindValues writes an entity into an insert or update statement; readKey and
 * readEntity rebuild keys and entities from a cursor; Properties describes the columns for
 * queries. All of these rely on one column order, id through orgID at positions 0 to 7, which the
 * bind indices 1 to 8 and the cursor offsets must follow.
 */
package com.dranevio.databasemodule.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dranevio.databasemodule.bean.DevicesTable;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DevicesTableDao extends AbstractDao<DevicesTable, Long> {

    public static final String TABLENAME = "xe_devices";

    public DevicesTableDao(DaoConfig config) {
        super(config);
    }
    
    public DevicesTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement gains IF NOT EXISTS, so running it on a database that
     * already has the table leaves that table untouched instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"xe_devices\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"code\" INTEGER NOT NULL ," + // 1: code
                "\"macCode\" TEXT NOT NULL ," + // 2: macCode
                "\"createBy\" TEXT NOT NULL ," + // 3: createBy
                "\"createTime\" INTEGER NOT NULL ," + // 4: createTime
                "\"updateBy\" TEXT," + // 5: updateBy
                "\"updateTime\" INTEGER," + // 6: updateTime
                "\"orgID\" INTEGER NOT NULL );"); // 7: orgID
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xe_devices\"";
        db.execSQL(sql);
    }

    /**
     * Parameter n holds column n-1 of createTable. clearBindings runs first so that a null id,
     * updateBy or updateTime stays unbound and is stored as SQL NULL, rather than keeping a value
     * left from an earlier entity. A null id lets AUTOINCREMENT choose the key. macCode, createBy
     * and createTime are bound unconditionally, so an entity must supply them; a null createTime
     * throws NullPointerException at getTime().
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DevicesTable entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCode());
        stmt.bindString(3, entity.getMacCode());
        stmt.bindString(4, entity.getCreateBy());
        stmt.bindLong(5, entity.getCreateTime().getTime());
 
        String updateBy = entity.getUpdateBy();
        if (updateBy != null) {
            stmt.bindString(6, updateBy);
        }
 
        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(7, updateTime.getTime());
        }
        stmt.bindLong(8, entity.getOrgID());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; any change
     * to one overload must be repeated in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DevicesTable entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCode());
        stmt.bindString(3, entity.getMacCode());
        stmt.bindString(4, entity.getCreateBy());
        stmt.bindLong(5, entity.getCreateTime().getTime());
 
        String updateBy = entity.getUpdateBy();
        if (updateBy != null) {
            stmt.bindString(6, updateBy);
        }
 
        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(7, updateTime.getTime());
        }
        stmt.bindLong(8, entity.getOrgID());
    }

    /**
     * offset is the cursor column where this entity's columns begin, so the id sits at offset+0; a
     * null there yields a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DevicesTable readEntity(Cursor cursor, int offset) {
        // Dates are rebuilt from their stored millisecond counts: a createTime column holding 1500
        // becomes new Date(1500). With offset 3, as when three other columns come first in the
        // cursor, code is read from column 4 and orgID from column 10.
        DevicesTable entity = new DevicesTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // code
            cursor.getString(offset + 2), // macCode
            cursor.getString(offset + 3), // createBy
            new Date(cursor.getLong(offset + 4)), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // updateBy
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // updateTime
            cursor.getLong(offset + 7) // orgID
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, using the same column positions
     * and null handling as the readEntity that builds a new entity.
     */
    @Override
    public void readEntity(Cursor cursor, DevicesTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.getInt(offset + 1));
        entity.setMacCode(cursor.getString(offset + 2));
        entity.setCreateBy(cursor.getString(offset + 3));
        entity.setCreateTime(new Date(cursor.getLong(offset + 4)));
        entity.setUpdateBy(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateTime(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setOrgID(cursor.getLong(offset + 7));
     }
    
    /**
     * Copies the row id produced by the insert into the entity, so the same object can then be
     * updated or deleted by key; a new row 42 makes getId() return 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(DevicesTable entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DevicesTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null entity, unlike getKey; returns true only when the entity carries an id.
     */
    @Override
    public boolean hasKey(DevicesTable entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO update existing rows of this table through this DAO.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * In each Property, the first argument is the column position used above, the boolean marks id
     * as the primary key, and the last argument is the SQL column name. Query conditions are built
     * from these, so they must stay in line with createTable.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Code = new Property(1, int.class, "code", false, "code");
        public final static Property MacCode = new Property(2, String.class, "macCode", false, "macCode");
        public final static Property CreateBy = new Property(3, String.class, "createBy", false, "createBy");
        public final static Property CreateTime = new Property(4, Date.class, "createTime", false, "createTime");
        public final static Property UpdateBy = new Property(5, String.class, "updateBy", false, "updateBy");
        public final static Property UpdateTime = new Property(6, Date.class, "updateTime", false, "updateTime");
        public final static Property OrgID = new Property(7, long.class, "orgID", false, "orgID");
    }

}

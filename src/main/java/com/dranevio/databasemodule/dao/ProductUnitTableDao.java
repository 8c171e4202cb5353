/*
 * Maps rows of the xe_product_unit table to ProductUnitTable objects and back for greenDAO's
 * AbstractDao, which drives these hooks on insert, update and load. Four things describe one
 * 12-column layout and must change together: the Property ordinals, the CREATE TABLE column order,
 * the bind parameter indices (ordinal plus one) and the cursor offsets. Boxed fields become
 * nullable columns, primitive fields become NOT NULL columns, and dates are stored as epoch
 * milliseconds. The session is passed only to the base class; no entity receives it here.
 */
package com.dranevio.databasemodule.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dranevio.databasemodule.bean.ProductUnitTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "xe_product_unit".
*/
public class ProductUnitTableDao extends AbstractDao<ProductUnitTable, Long> {

    /**
     * The same name is repeated as a literal in createTable and dropTable, so all three must
     * change together.
     */
    public static final String TABLENAME = "xe_product_unit";

    /**
     * Properties of entity ProductUnitTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal equals the cursor offset and one less than the bind index; for example
         * IsSystem, ordinal 5, is read at offset + 5 and bound at parameter 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Code = new Property(1, String.class, "code", false, "code");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Status = new Property(3, int.class, "status", false, "status");
        public final static Property DeleteStatus = new Property(4, int.class, "deleteStatus", false, "deleteStatus");
        public final static Property IsSystem = new Property(5, int.class, "isSystem", false, "isSystem");
        public final static Property Remark = new Property(6, String.class, "remark", false, "remark");
        public final static Property CreateBy = new Property(7, String.class, "createBy", false, "createBy");
        /**
         * Declared as Date but held in an INTEGER column as epoch milliseconds.
         */
        public final static Property CreateTime = new Property(8, java.util.Date.class, "createTime", false, "createTime");
        public final static Property UpdateBy = new Property(9, String.class, "updateBy", false, "updateBy");
        public final static Property UpdateTime = new Property(10, java.util.Date.class, "updateTime", false, "updateTime");
        public final static Property OrgID = new Property(11, long.class, "orgID", false, "orgID");
    }

    public ProductUnitTableDao(DaoConfig config) {
        super(config);
    }
    
    public ProductUnitTableDao(DaoConfig config, DaoSession daoSession) {
        // The session is kept only by the base class; with no attachEntity override here, entities
        // are not given it.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the SQL reads CREATE TABLE IF NOT EXISTS "xe_product_unit"
        // (...), so a repeated call does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"xe_product_unit\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"code\" TEXT," + // 1: code
                "\"name\" TEXT," + // 2: name
                "\"status\" INTEGER NOT NULL ," + // 3: status
                "\"deleteStatus\" INTEGER NOT NULL ," + // 4: deleteStatus
                "\"isSystem\" INTEGER NOT NULL ," + // 5: isSystem
                "\"remark\" TEXT," + // 6: remark
                "\"createBy\" TEXT," + // 7: createBy
                "\"createTime\" INTEGER," + // 8: createTime
                "\"updateBy\" TEXT," + // 9: updateBy
                "\"updateTime\" INTEGER," + // 10: updateTime
                "\"orgID\" INTEGER NOT NULL );"); // 11: orgID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false and the table is missing, SQLite raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xe_product_unit\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductUnitTable entity) {
        // Resets every parameter to NULL so that nullable fields skipped below cannot keep values
        // bound for an earlier entity on a reused statement.
        stmt.clearBindings();

        // Leaving parameter 1 NULL for a new entity lets the AUTOINCREMENT id column assign the
        // key.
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
        // Primitive fields fill the NOT NULL columns and are bound without a null check.
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getDeleteStatus());
        stmt.bindLong(6, entity.getIsSystem());

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }

        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(8, createBy);
        }

        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Stored as epoch milliseconds via getTime; readEntity converts it back with new
            // Date(long).
            stmt.bindLong(9, createTime.getTime());
        }

        String updateBy = entity.getUpdateBy();
        if (updateBy != null) {
            stmt.bindString(10, updateBy);
        }

        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(11, updateTime.getTime());
        }
        // Parameter 12 is the last of the 12 columns.
        stmt.bindLong(12, entity.getOrgID());
    }

    /** Same binding for the platform statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductUnitTable entity) {
        // Adapts the platform statement so both statement kinds share the mapping above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset + 0 and returns null for a NULL key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ProductUnitTable readEntity(Cursor cursor, int offset) {
        // The offset shifts every read when the entity's columns sit inside a wider cursor.
        // Nullable columns go through isNull to yield Java null, and NOT NULL columns are read
        // directly into primitives.
        ProductUnitTable entity = new ProductUnitTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // status
            cursor.getInt(offset + 4), // deleteStatus
            cursor.getInt(offset + 5), // isSystem
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remark
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createBy
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // createTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // updateBy
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // updateTime
            cursor.getLong(offset + 11) // orgID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProductUnitTable entity, int offset) {
        // Uses the same positions as the constructor-based overload above, so the two must stay in
        // step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setDeleteStatus(cursor.getInt(offset + 4));
        entity.setIsSystem(cursor.getInt(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateBy(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setUpdateBy(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateTime(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setOrgID(cursor.getLong(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ProductUnitTable entity, long rowId) {
        // Stores the SQLite-assigned rowid into the entity after insert, so later updates and
        // deletes can address the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ProductUnitTable entity) {
        // Returns null for a null entity rather than failing, unlike hasKey.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductUnitTable entity) {
        // Needs a non-null entity; true only after an id was set by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class treat these entities as changeable and writable back to the table.
        return true;
    }

}

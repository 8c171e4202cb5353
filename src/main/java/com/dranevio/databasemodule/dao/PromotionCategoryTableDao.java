/*
 * Maps rows of the xe_promotion_category table, which pair a promotion ID with a category ID, to
 * PromotionCategoryTable objects and back for greenDAO's AbstractDao. Four things describe the
 * same 10 columns and must be edited together: the Property ordinals, the CREATE TABLE column
 * order, the 1-based bind indices and the 0-based cursor offsets. Boxed fields map to nullable
 * columns and primitive ones to NOT NULL columns. Dates are stored as epoch milliseconds.
 */
package com.dranevio.databasemodule.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dranevio.databasemodule.bean.PromotionCategoryTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "xe_promotion_category".
*/
public class PromotionCategoryTableDao extends AbstractDao<PromotionCategoryTable, Long> {

    /**
     * Also written as a literal in createTable and dropTable; keep all three in step.
     */
    public static final String TABLENAME = "xe_promotion_category";

    /**
     * Properties of entity PromotionCategoryTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the cursor offset and one less than the bind index; for example
         * DeleteStatus, ordinal 4, is read at offset + 4 and bound at parameter 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property PromotionID = new Property(1, Long.class, "promotionID", false, "promotionID");
        public final static Property CategoryID = new Property(2, Long.class, "categoryID", false, "categoryID");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property DeleteStatus = new Property(4, int.class, "deleteStatus", false, "deleteStatus");
        public final static Property CreateBy = new Property(5, String.class, "createBy", false, "createBy");
        public final static Property CreateTime = new Property(6, java.util.Date.class, "createTime", false, "createTime");
        public final static Property UpdateBy = new Property(7, String.class, "updateBy", false, "updateBy");
        public final static Property UpdateTime = new Property(8, java.util.Date.class, "updateTime", false, "updateTime");
        public final static Property OrgID = new Property(9, long.class, "orgID", false, "orgID");
    }

    public PromotionCategoryTableDao(DaoConfig config) {
        super(config);
    }
    
    public PromotionCategoryTableDao(DaoConfig config, DaoSession daoSession) {
        // The session is passed only to the base class and is not attached to entities here.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "xe_promotion_category"
        // (...), which leaves an existing table untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"xe_promotion_category\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"promotionID\" INTEGER," + // 1: promotionID
                "\"categoryID\" INTEGER," + // 2: categoryID
                "\"name\" TEXT," + // 3: name
                "\"deleteStatus\" INTEGER NOT NULL ," + // 4: deleteStatus
                "\"createBy\" TEXT," + // 5: createBy
                "\"createTime\" INTEGER," + // 6: createTime
                "\"updateBy\" TEXT," + // 7: updateBy
                "\"updateTime\" INTEGER," + // 8: updateTime
                "\"orgID\" INTEGER NOT NULL );"); // 9: orgID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xe_promotion_category\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PromotionCategoryTable entity) {
        // Resets all parameters to NULL so skipped nullable fields do not reuse an earlier
        // entity's values.
        stmt.clearBindings();

        // A null id stays unbound, so the AUTOINCREMENT column supplies the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // promotionID and categoryID are both nullable INTEGER columns; a null leaves its
        // parameter NULL rather than writing 0.
        Long promotionID = entity.getPromotionID();
        if (promotionID != null) {
            stmt.bindLong(2, promotionID);
        }

        Long categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindLong(3, categoryID);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        // deleteStatus is primitive and maps to a NOT NULL column, so it is bound without a check.
        stmt.bindLong(5, entity.getDeleteStatus());

        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(6, createBy);
        }

        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Epoch milliseconds from getTime; readEntity rebuilds the Date from the same long.
            stmt.bindLong(7, createTime.getTime());
        }

        String updateBy = entity.getUpdateBy();
        if (updateBy != null) {
            stmt.bindString(8, updateBy);
        }

        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(9, updateTime.getTime());
        }
        stmt.bindLong(10, entity.getOrgID());
    }

    /** Same binding for the platform statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PromotionCategoryTable entity) {
        // Adapts the platform statement so both statement kinds use the mapping above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset + 0, giving null for a NULL key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PromotionCategoryTable readEntity(Cursor cursor, int offset) {
        // Reads columns offset + 0 through offset + 9 in constructor order. Nullable ones use
        // isNull so they become Java null, and the NOT NULL deleteStatus and orgID are read
        // directly.
        PromotionCategoryTable entity = new PromotionCategoryTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // promotionID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // categoryID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getInt(offset + 4), // deleteStatus
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createBy
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // createTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updateBy
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // updateTime
            cursor.getLong(offset + 9) // orgID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PromotionCategoryTable entity, int offset) {
        // Must keep the same positions as the constructor-based overload, since both read one row
        // layout.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPromotionID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCategoryID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeleteStatus(cursor.getInt(offset + 4));
        entity.setCreateBy(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setUpdateBy(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdateTime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setOrgID(cursor.getLong(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PromotionCategoryTable entity, long rowId) {
        // Writes the rowid SQLite assigned on insert back into the entity so later calls can
        // address the row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PromotionCategoryTable entity) {
        // A null entity gives a null key here, whereas hasKey needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PromotionCategoryTable entity) {
        // True only once an id exists, set by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks these entities as changeable, so the base class allows writing modified objects
        // back.
        return true;
    }

}

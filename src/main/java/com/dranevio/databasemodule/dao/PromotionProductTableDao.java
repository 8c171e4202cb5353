/*
 * Maps PromotionProductTable entities to rows of the xe_promotion_product SQLite table through
 * greenDAO's AbstractDao, with the Long id as the key. The column order in Properties (ordinals 0
 * to 11) is also the order used by createTable, by bindValues (at parameter index ordinal + 1) and
 * by both readEntity overloads (at cursor position offset + ordinal), so all four must change
 * together. On insert, a null id is left unbound so SQLite generates one, and updateKeyAfterInsert
 * writes that row id back onto the entity. Date fields are stored as epoch milliseconds in INTEGER
 * columns.
 */
package com.dranevio.databasemodule.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dranevio.databasemodule.bean.PromotionProductTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "xe_promotion_product".
*/
public class PromotionProductTableDao extends AbstractDao<PromotionProductTable, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable repeat as a literal.
     */
    public static final String TABLENAME = "xe_promotion_product";

    /**
     * Properties of entity PromotionProductTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property is built from ordinal, Java type, field name, primary-key flag and column
         * name; id is the only property flagged as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property PromotionID = new Property(1, Long.class, "promotionID", false, "promotionID");
        public final static Property ProductID = new Property(2, Long.class, "productID", false, "productID");
        public final static Property ProductCode = new Property(3, String.class, "productCode", false, "productCode");
        public final static Property Name = new Property(4, String.class, "name", false, "name");
        public final static Property Image = new Property(5, String.class, "image", false, "image");
        /**
         * Declared as primitive int, so the column is NOT NULL and is read back without an isNull
         * check.
         */
        public final static Property DeleteStatus = new Property(6, int.class, "deleteStatus", false, "deleteStatus");
        public final static Property CreateBy = new Property(7, String.class, "createBy", false, "createBy");
        /**
         * A Date property, held in the table as the millisecond value returned by Date.getTime.
         */
        public final static Property CreateTime = new Property(8, java.util.Date.class, "createTime", false, "createTime");
        public final static Property UpdateBy = new Property(9, String.class, "updateBy", false, "updateBy");
        public final static Property UpdateTime = new Property(10, java.util.Date.class, "updateTime", false, "updateTime");
        /**
         * Primitive long, so like deleteStatus it has no null state in either the entity or the
         * table.
         */
        public final static Property OrgID = new Property(11, long.class, "orgID", false, "orgID");
    }

    public PromotionProductTableDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also hands a DaoSession to the base class.
     */
    public PromotionProductTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false SQLite reports an error if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT lets SQLite choose a fresh id when the id parameter is NULL; deleteStatus
        // and orgID are the only NOT NULL columns, matching their primitive Java types.
        db.execSQL("CREATE TABLE " + constraint + "\"xe_promotion_product\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"promotionID\" INTEGER," + // 1: promotionID
                "\"productID\" INTEGER," + // 2: productID
                "\"productCode\" TEXT," + // 3: productCode
                "\"name\" TEXT," + // 4: name
                "\"image\" TEXT," + // 5: image
                "\"deleteStatus\" INTEGER NOT NULL ," + // 6: deleteStatus
                "\"createBy\" TEXT," + // 7: createBy
                "\"createTime\" INTEGER," + // 8: createTime
                "\"updateBy\" TEXT," + // 9: updateBy
                "\"updateTime\" INTEGER," + // 10: updateTime
                "\"orgID\" INTEGER NOT NULL );"); // 11: orgID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true, IF EXISTS stops a missing table from raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xe_promotion_product\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity, binding each field at its property
     * ordinal plus one; for example deleteStatus (ordinal 6) goes to index 7 and orgID (ordinal
     * 11) to index 12.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PromotionProductTable entity) {
        // The statement can be reused across entities; clearing first means every null field
        // skipped below stays unbound, which SQLite treats as NULL, instead of keeping the
        // previous entity's value.
        stmt.clearBindings();

        // Leaving a null id unbound is what lets the AUTOINCREMENT key be generated on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long promotionID = entity.getPromotionID();
        if (promotionID != null) {
            stmt.bindLong(2, promotionID);
        }

        Long productID = entity.getProductID();
        if (productID != null) {
            stmt.bindLong(3, productID);
        }

        String productCode = entity.getProductCode();
        if (productCode != null) {
            stmt.bindString(4, productCode);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(6, image);
        }
        // Primitive fields have no null case, so they are bound without a check.
        stmt.bindLong(7, entity.getDeleteStatus());

        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(8, createBy);
        }

        // Only the millisecond value is stored, so the Date read back is a new object holding the
        // same instant.
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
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
        stmt.bindLong(12, entity.getOrgID());
    }

    /** Same binding for the platform statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PromotionProductTable entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Reads only the key column; offset is where this entity's columns start in the cursor row,
     * such as 0 for a plain query of this table.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PromotionProductTable readEntity(Cursor cursor, int offset) {
        // Argument order must follow both the entity constructor and the Properties ordinals;
        // nullable columns are tested with isNull first because getLong and getString on a
        // primitive path cannot produce a Java null.
        PromotionProductTable entity = new PromotionProductTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // promotionID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // productID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // productCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // image
            cursor.getInt(offset + 6), // deleteStatus
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createBy
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // createTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // updateBy
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // updateTime
            cursor.getLong(offset + 11) // orgID
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor row, using the same offsets and
     * null handling as the constructing overload.
     */
    @Override
    public void readEntity(Cursor cursor, PromotionProductTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPromotionID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProductID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setProductCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // deleteStatus and orgID skip the isNull test; their NOT NULL columns always hold a value.
        entity.setDeleteStatus(cursor.getInt(offset + 6));
        entity.setCreateBy(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setUpdateBy(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateTime(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setOrgID(cursor.getLong(offset + 11));
     }
    
    /**
     * Runs after an insert: stores the row id SQLite assigned into the entity and returns it as
     * the key, so an entity inserted with a null id that lands in row 42 then reports getId() as
     * 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(PromotionProductTable entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Yields null both for a null entity and for one whose id has not been set yet.
     */
    @Override
    public Long getKey(PromotionProductTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity; true once an id exists, whether set by the caller or by
     * updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(PromotionProductTable entity) {
        return entity.getId() != null;
    }

    /**
     * Marks the entity as updateable, in line with the setters used by updateKeyAfterInsert and
     * the in-place readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

/*
 * Maps PromotionRuleTable entities to rows of the xe_promotion_rule SQLite table through
 * greenDAO's AbstractDao, with the Long id as the key. Properties fixes twelve columns in order,
 * and that same order drives createTable, bindValues (parameter index = ordinal + 1) and the two
 * readEntity overloads (cursor position = offset + ordinal). Inserting with a null id leaves the
 * key to SQLite, after which updateKeyAfterInsert copies the generated row id onto the entity.
 * Dates are kept as epoch milliseconds; amount and discount are kept as text.
 */
package com.dranevio.databasemodule.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dranevio.databasemodule.bean.PromotionRuleTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "xe_promotion_rule".
*/
public class PromotionRuleTableDao extends AbstractDao<PromotionRuleTable, Long> {

    /**
     * Repeated as a literal in createTable and dropTable, so a rename has to touch all three
     * places.
     */
    public static final String TABLENAME = "xe_promotion_rule";

    /**
     * Properties of entity PromotionRuleTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals here are the shared column order; the primary-key flag is set only on id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property PromotionID = new Property(1, Long.class, "promotionID", false, "promotionID");
        /**
         * type, overlap and overlapMember are primitive ints, so their columns are NOT NULL and
         * are read without isNull checks.
         */
        public final static Property Type = new Property(2, int.class, "type", false, "type");
        /**
         * amount and discount are String properties in TEXT columns, so this DAO performs no
         * numeric conversion on them.
         */
        public final static Property Amount = new Property(3, String.class, "amount", false, "amount");
        public final static Property Discount = new Property(4, String.class, "discount", false, "discount");
        public final static Property Overlap = new Property(5, int.class, "overlap", false, "overlap");
        public final static Property OverlapMember = new Property(6, int.class, "overlapMember", false, "overlapMember");
        public final static Property CreateBy = new Property(7, String.class, "createBy", false, "createBy");
        /**
         * Stored as the millisecond count from Date.getTime in an INTEGER column.
         */
        public final static Property CreateTime = new Property(8, java.util.Date.class, "createTime", false, "createTime");
        public final static Property UpdateBy = new Property(9, String.class, "updateBy", false, "updateBy");
        public final static Property UpdateTime = new Property(10, java.util.Date.class, "updateTime", false, "updateTime");
        public final static Property OrgID = new Property(11, long.class, "orgID", false, "orgID");
    }

    public PromotionRuleTableDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also passes a DaoSession up to the base class.
     */
    public PromotionRuleTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when ifNotExists is true; otherwise creating an existing table
        // makes SQLite report an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL columns (type, overlap, overlapMember, orgID) match the primitive fields;
        // the others accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"xe_promotion_rule\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"promotionID\" INTEGER," + // 1: promotionID
                "\"type\" INTEGER NOT NULL ," + // 2: type
                "\"amount\" TEXT," + // 3: amount
                "\"discount\" TEXT," + // 4: discount
                "\"overlap\" INTEGER NOT NULL ," + // 5: overlap
                "\"overlapMember\" INTEGER NOT NULL ," + // 6: overlapMember
                "\"createBy\" TEXT," + // 7: createBy
                "\"createTime\" INTEGER," + // 8: createTime
                "\"updateBy\" TEXT," + // 9: updateBy
                "\"updateTime\" INTEGER," + // 10: updateTime
                "\"orgID\" INTEGER NOT NULL );"); // 11: orgID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists controls whether dropping a missing table is silently skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xe_promotion_rule\"";
        db.execSQL(sql);
    }

    /**
     * Binds each field at ordinal plus one: type (ordinal 2) at 3, overlap (5) at 6, overlapMember
     * (6) at 7 and orgID (11) at 12.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PromotionRuleTable entity) {
        // Clearing first makes every null field skipped below bind as NULL rather than inherit a
        // value from the last entity bound to this statement.
        stmt.clearBindings();

        // An unbound id reaches SQLite as NULL, which triggers AUTOINCREMENT key generation on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long promotionID = entity.getPromotionID();
        if (promotionID != null) {
            stmt.bindLong(2, promotionID);
        }
        // Primitive fields cannot be null, so they are always bound.
        stmt.bindLong(3, entity.getType());

        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(4, amount);
        }

        String discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindString(5, discount);
        }
        stmt.bindLong(6, entity.getOverlap());
        stmt.bindLong(7, entity.getOverlapMember());

        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(8, createBy);
        }

        // Storing getTime means a Date round-trips as a new object with the same millisecond
        // instant.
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
    protected final void bindValues(SQLiteStatement stmt, PromotionRuleTable entity) {
        // Adapts the platform statement to DatabaseStatement and reuses the binding above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * offset is the index of this entity's first column within the cursor row; the key is at
     * offset + 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PromotionRuleTable readEntity(Cursor cursor, int offset) {
        // Arguments follow the entity constructor's order, which must match the Properties
        // ordinals; every nullable column is tested with isNull because getLong and getInt return
        // primitives and cannot report a NULL.
        PromotionRuleTable entity = new PromotionRuleTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // promotionID
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // amount
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // discount
            cursor.getInt(offset + 5), // overlap
            cursor.getInt(offset + 6), // overlapMember
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createBy
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // createTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // updateBy
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // updateTime
            cursor.getLong(offset + 11) // orgID
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place from the same row layout, field by field.
     */
    @Override
    public void readEntity(Cursor cursor, PromotionRuleTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPromotionID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // No isNull check for type, overlap and overlapMember; their columns are declared NOT
        // NULL.
        entity.setType(cursor.getInt(offset + 2));
        entity.setAmount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDiscount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOverlap(cursor.getInt(offset + 5));
        entity.setOverlapMember(cursor.getInt(offset + 6));
        entity.setCreateBy(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setUpdateBy(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateTime(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setOrgID(cursor.getLong(offset + 11));
     }
    
    /**
     * Copies the SQLite-assigned row id into the entity after insert and returns it, so an entity
     * inserted with a null id into row 7 afterwards has id 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(PromotionRuleTable entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity and for an entity that has no id yet.
     */
    @Override
    public Long getKey(PromotionRuleTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity; reports whether an id has been set by the caller or by a prior
     * insert.
     */
    @Override
    public boolean hasKey(PromotionRuleTable entity) {
        return entity.getId() != null;
    }

    /**
     * Declares the entity updateable, consistent with the setters used by updateKeyAfterInsert and
     * the in-place readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

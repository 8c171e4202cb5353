/*
 * Maps ShopTable entities to rows of the xe_shop SQLite table through greenDAO's AbstractDao,
 * using the Long id as the key. The sixteen columns listed in Properties (ordinals 0 to 15) set
 * one shared order: createTable declares them in it, bindValues binds each at ordinal + 1, and
 * both readEntity overloads read each at offset + ordinal. An entity inserted with a null id gets
 * its key from SQLite, which updateKeyAfterInsert then writes back. Dates are saved as epoch
 * milliseconds, and status, deleteStatus and orgID are primitives stored in NOT NULL columns.
 */
package com.dranevio.databasemodule.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dranevio.databasemodule.bean.ShopTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "xe_shop".
*/
public class ShopTableDao extends AbstractDao<ShopTable, Long> {

    /**
     * The same name is repeated as a literal in createTable and dropTable, so all three must
     * agree.
     */
    public static final String TABLENAME = "xe_shop";

    /**
     * Properties of entity ShopTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; only id
         * carries the key flag.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * code through address are nullable String fields stored as TEXT columns.
         */
        public final static Property Code = new Property(1, String.class, "code", false, "code");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Contact = new Property(3, String.class, "contact", false, "contact");
        public final static Property Phone = new Property(4, String.class, "phone", false, "phone");
        public final static Property Province = new Property(5, String.class, "province", false, "province");
        public final static Property City = new Property(6, String.class, "city", false, "city");
        public final static Property District = new Property(7, String.class, "district", false, "district");
        public final static Property Address = new Property(8, String.class, "address", false, "address");
        /**
         * status and deleteStatus are primitive ints, so they are NOT NULL in the table and read
         * without isNull checks.
         */
        public final static Property Status = new Property(9, int.class, "status", false, "status");
        public final static Property DeleteStatus = new Property(10, int.class, "deleteStatus", false, "deleteStatus");
        public final static Property CreateBy = new Property(11, String.class, "createBy", false, "createBy");
        /**
         * Stored as the millisecond value from Date.getTime in an INTEGER column.
         */
        public final static Property CreateTime = new Property(12, java.util.Date.class, "createTime", false, "createTime");
        public final static Property UpdateBy = new Property(13, String.class, "updateBy", false, "updateBy");
        public final static Property UpdateTime = new Property(14, java.util.Date.class, "updateTime", false, "updateTime");
        /**
         * Primitive long, never null in the entity or the table.
         */
        public final static Property OrgID = new Property(15, long.class, "orgID", false, "orgID");
    }

    public ShopTableDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also passes a DaoSession to the base class.
     */
    public ShopTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false, creating an already existing table makes SQLite report an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals; status, deleteStatus and orgID are
        // the NOT NULL columns besides the key.
        db.execSQL("CREATE TABLE " + constraint + "\"xe_shop\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"code\" TEXT," + // 1: code
                "\"name\" TEXT," + // 2: name
                "\"contact\" TEXT," + // 3: contact
                "\"phone\" TEXT," + // 4: phone
                "\"province\" TEXT," + // 5: province
                "\"city\" TEXT," + // 6: city
                "\"district\" TEXT," + // 7: district
                "\"address\" TEXT," + // 8: address
                "\"status\" INTEGER NOT NULL ," + // 9: status
                "\"deleteStatus\" INTEGER NOT NULL ," + // 10: deleteStatus
                "\"createBy\" TEXT," + // 11: createBy
                "\"createTime\" INTEGER," + // 12: createTime
                "\"updateBy\" TEXT," + // 13: updateBy
                "\"updateTime\" INTEGER," + // 14: updateTime
                "\"orgID\" INTEGER NOT NULL );"); // 15: orgID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true, so a missing table is then skipped
        // without error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xe_shop\"";
        db.execSQL(sql);
    }

    /**
     * Binds each field at its ordinal plus one; for instance code (ordinal 1) at 2, address (8) at
     * 9, status (9) at 10 and orgID (15) at 16.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ShopTable entity) {
        // Bindings are cleared first so null fields skipped below are NULL in the statement, not
        // leftovers from the previously bound entity.
        stmt.clearBindings();

        // Leaving a null id unbound lets AUTOINCREMENT supply the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Each nullable String is bound only when present; an absent one stays NULL after the
        // clear above.
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String contact = entity.getContact();
        if (contact != null) {
            stmt.bindString(4, contact);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(6, province);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(7, city);
        }

        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(8, district);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(9, address);
        }
        // Primitive ints have no null case and are always bound.
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getDeleteStatus());

        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(12, createBy);
        }

        // Only the millisecond count is written; reading creates a new Date for the same instant.
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(13, createTime.getTime());
        }

        String updateBy = entity.getUpdateBy();
        if (updateBy != null) {
            stmt.bindString(14, updateBy);
        }

        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(15, updateTime.getTime());
        }
        // orgID is bound unconditionally, satisfying its NOT NULL column.
        stmt.bindLong(16, entity.getOrgID());
    }

    /** Same binding for the platform statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShopTable entity) {
        // Wraps the platform statement so both overloads use the same binding logic.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, such as 0 when the
        // query selects only this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ShopTable readEntity(Cursor cursor, int offset) {
        // Arguments follow the entity constructor's order, which must match the Properties
        // ordinals; nullable columns are tested with isNull first since getLong and getInt return
        // primitives and cannot yield null.
        ShopTable entity = new ShopTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contact
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // province
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // city
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // district
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // address
            cursor.getInt(offset + 9), // status
            cursor.getInt(offset + 10), // deleteStatus
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // createBy
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // createTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // updateBy
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // updateTime
            cursor.getLong(offset + 15) // orgID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ShopTable entity, int offset) {
        // Refreshes every field of an existing entity from one cursor row, using the same offsets
        // as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContact(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProvince(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDistrict(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // status and deleteStatus are read directly; their NOT NULL columns guarantee a value.
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setDeleteStatus(cursor.getInt(offset + 10));
        entity.setCreateBy(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreateTime(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setUpdateBy(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUpdateTime(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        // orgID likewise needs no isNull check.
        entity.setOrgID(cursor.getLong(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ShopTable entity, long rowId) {
        // Copies the row id SQLite assigned on insert into the entity and returns it as the key,
        // so an entity inserted with a null id into row 15 afterwards reports id 15.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ShopTable entity) {
        // Returns null when given a null entity and when the entity has no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShopTable entity) {
        // Requires a non-null entity; true once an id is present, whether set by the caller or
        // after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares the entity updateable, consistent with the setters that updateKeyAfterInsert
        // and the in-place readEntity use.
        return true;
    }

}

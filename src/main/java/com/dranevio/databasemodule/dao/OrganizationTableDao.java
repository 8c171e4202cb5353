/*
 * Maps OrganizationTable entities to rows of the SQLite table xb_organization through greenDAO's
 * AbstractDao, keyed by a Long id. The Properties ordinals, the column order in createTable, the
 * 1-based parameter indices in bindValues and the cursor offsets in readEntity all describe the
 * same 26 columns in the same order, so adding or moving a field means changing all four together.
 * Writes go from the entity through bindValues into a compiled statement, and reads go from a
 * cursor through readKey or readEntity. After an insert, updateKeyAfterInsert copies the generated
 * row id back into the entity. Date fields are stored as INTEGER milliseconds since the epoch.
 */
package com.dranevio.databasemodule.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dranevio.databasemodule.bean.OrganizationTable;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "xb_organization".
*/
public class OrganizationTableDao extends AbstractDao<OrganizationTable, Long> {

    /**
     * The same name is written as a literal inside the SQL of createTable and dropTable, so
     * renaming the table means changing all three.
     */
    public static final String TABLENAME = "xb_organization";

    /**
     * Properties of entity OrganizationTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal, which equals the cursor offset used in readEntity and
         * is one less than the bind index in bindValues. The fourth argument marks only Id as
         * primary key, and the last is the column name used in queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property OrgID = new Property(1, long.class, "orgID", false, "orgID");
        public final static Property Code = new Property(2, String.class, "code", false, "code");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Contact = new Property(4, String.class, "contact", false, "contact");
        public final static Property Phone = new Property(5, String.class, "phone", false, "phone");
        public final static Property Email = new Property(6, String.class, "email", false, "email");
        public final static Property Password = new Property(7, String.class, "password", false, "password");
        public final static Property Province = new Property(8, String.class, "province", false, "province");
        public final static Property City = new Property(9, String.class, "city", false, "city");
        public final static Property District = new Property(10, String.class, "district", false, "district");
        public final static Property Address = new Property(11, String.class, "address", false, "address");
        public final static Property IndustryId = new Property(12, int.class, "industryId", false, "industryId");
        public final static Property IndustryName = new Property(13, String.class, "industryName", false, "industryName");
        public final static Property AgentId = new Property(14, long.class, "agentId", false, "agentId");
        public final static Property Type = new Property(15, int.class, "type", false, "type");
        public final static Property Status = new Property(16, int.class, "status", false, "status");
        public final static Property AuditStatus = new Property(17, int.class, "auditStatus", false, "auditStatus");
        public final static Property DeleteStatus = new Property(18, int.class, "deleteStatus", false, "deleteStatus");
        public final static Property Remark = new Property(19, String.class, "remark", false, "remark");
        public final static Property CreateBy = new Property(20, String.class, "createBy", false, "createBy");
        /**
         * createTime is a java.util.Date on the entity but an INTEGER column holding
         * Date.getTime() milliseconds.
         */
        public final static Property CreateTime = new Property(21, java.util.Date.class, "createTime", false, "createTime");
        /**
         * auditTime, unlike createTime, regularTime and updateTime, is a String in a TEXT column,
         * so it is written and read as text with no millisecond conversion.
         */
        public final static Property AuditTime = new Property(22, String.class, "auditTime", false, "auditTime");
        public final static Property RegularTime = new Property(23, java.util.Date.class, "regularTime", false, "regularTime");
        public final static Property UpdateBy = new Property(24, String.class, "updateBy", false, "updateBy");
        public final static Property UpdateTime = new Property(25, java.util.Date.class, "updateTime", false, "updateTime");
    }


    /**
     * Builds the DAO from its table configuration alone, with no session passed to the superclass.
     */
    public OrganizationTableDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument constructor, but also hands the owning DaoSession to the
     * superclass.
     */
    public OrganizationTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS
        // \"xb_organization\"" and does nothing when the table is present. With false, execSQL
        // fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every NOT NULL column here matches a field that bindValues binds without a null check
        // and readEntity reads without isNull. id and seven other columns lack NOT NULL and are
        // the ones handled conditionally. AUTOINCREMENT makes SQLite never reuse the id of a
        // deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"xb_organization\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"orgID\" INTEGER NOT NULL ," + // 1: orgID
                "\"code\" TEXT NOT NULL ," + // 2: code
                "\"name\" TEXT NOT NULL ," + // 3: name
                "\"contact\" TEXT NOT NULL ," + // 4: contact
                "\"phone\" TEXT NOT NULL ," + // 5: phone
                "\"email\" TEXT," + // 6: email
                "\"password\" TEXT NOT NULL ," + // 7: password
                "\"province\" TEXT NOT NULL ," + // 8: province
                "\"city\" TEXT NOT NULL ," + // 9: city
                "\"district\" TEXT NOT NULL ," + // 10: district
                "\"address\" TEXT," + // 11: address
                "\"industryId\" INTEGER NOT NULL ," + // 12: industryId
                "\"industryName\" TEXT NOT NULL ," + // 13: industryName
                "\"agentId\" INTEGER NOT NULL ," + // 14: agentId
                "\"type\" INTEGER NOT NULL ," + // 15: type
                "\"status\" INTEGER NOT NULL ," + // 16: status
                "\"auditStatus\" INTEGER NOT NULL ," + // 17: auditStatus
                "\"deleteStatus\" INTEGER NOT NULL ," + // 18: deleteStatus
                "\"remark\" TEXT," + // 19: remark
                "\"createBy\" TEXT NOT NULL ," + // 20: createBy
                "\"createTime\" INTEGER NOT NULL ," + // 21: createTime
                "\"auditTime\" TEXT," + // 22: auditTime
                "\"regularTime\" INTEGER," + // 23: regularTime
                "\"updateBy\" TEXT," + // 24: updateBy
                "\"updateTime\" INTEGER);"); // 25: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the drop fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xb_organization\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrganizationTable entity) {
        // Resets every parameter to NULL, so a nullable field skipped below is stored as NULL
        // rather than keeping a value bound for an earlier entity when the compiled statement is
        // reused.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, and SQLite then assigns a new row id to the INTEGER
        // PRIMARY KEY on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrgID());
        // Required text fields are bound without a null check. Android's bindString rejects null
        // with IllegalArgumentException, so code, name, contact, phone, password, province, city,
        // district, industryName and createBy must be set before writing.
        stmt.bindString(3, entity.getCode());
        stmt.bindString(4, entity.getName());
        stmt.bindString(5, entity.getContact());
        stmt.bindString(6, entity.getPhone());
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }
        stmt.bindString(8, entity.getPassword());
        stmt.bindString(9, entity.getProvince());
        stmt.bindString(10, entity.getCity());
        stmt.bindString(11, entity.getDistrict());
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(12, address);
        }
        // int getters widen to long for bindLong, and readEntity reads these columns back with
        // getInt.
        stmt.bindLong(13, entity.getIndustryId());
        stmt.bindString(14, entity.getIndustryName());
        stmt.bindLong(15, entity.getAgentId());
        stmt.bindLong(16, entity.getType());
        stmt.bindLong(17, entity.getStatus());
        stmt.bindLong(18, entity.getAuditStatus());
        stmt.bindLong(19, entity.getDeleteStatus());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(20, remark);
        }
        stmt.bindString(21, entity.getCreateBy());
        // The Date is stored as its getTime() milliseconds. createTime has no null check, so a
        // null createTime throws NullPointerException here.
        stmt.bindLong(22, entity.getCreateTime().getTime());
 
        String auditTime = entity.getAuditTime();
        if (auditTime != null) {
            stmt.bindString(23, auditTime);
        }
 
        java.util.Date regularTime = entity.getRegularTime();
        if (regularTime != null) {
            stmt.bindLong(24, regularTime.getTime());
        }
 
        String updateBy = entity.getUpdateBy();
        if (updateBy != null) {
            stmt.bindString(25, updateBy);
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(26, updateTime.getTime());
        }
    }

    /**
     * Binds the same fields as the DatabaseStatement overload, at the same indices, but directly
     * on Android's SQLiteStatement. The two must stay identical in index order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrganizationTable entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrgID());
        stmt.bindString(3, entity.getCode());
        stmt.bindString(4, entity.getName());
        stmt.bindString(5, entity.getContact());
        stmt.bindString(6, entity.getPhone());
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }
        stmt.bindString(8, entity.getPassword());
        stmt.bindString(9, entity.getProvince());
        stmt.bindString(10, entity.getCity());
        stmt.bindString(11, entity.getDistrict());
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(12, address);
        }
        stmt.bindLong(13, entity.getIndustryId());
        stmt.bindString(14, entity.getIndustryName());
        stmt.bindLong(15, entity.getAgentId());
        stmt.bindLong(16, entity.getType());
        stmt.bindLong(17, entity.getStatus());
        stmt.bindLong(18, entity.getAuditStatus());
        stmt.bindLong(19, entity.getDeleteStatus());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(20, remark);
        }
        stmt.bindString(21, entity.getCreateBy());
        stmt.bindLong(22, entity.getCreateTime().getTime());
 
        String auditTime = entity.getAuditTime();
        if (auditTime != null) {
            stmt.bindString(23, auditTime);
        }
 
        java.util.Date regularTime = entity.getRegularTime();
        if (regularTime != null) {
            stmt.bindLong(24, regularTime.getTime());
        }
 
        String updateBy = entity.getUpdateBy();
        if (updateBy != null) {
            stmt.bindString(25, updateBy);
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(26, updateTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at column offset+0. A NULL id yields null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrganizationTable readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so with offset 5 the
        // email is read from column 11. NOT NULL columns are read directly, while nullable ones
        // map SQL NULL to Java null.
        OrganizationTable entity = new OrganizationTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // orgID
            cursor.getString(offset + 2), // code
            cursor.getString(offset + 3), // name
            cursor.getString(offset + 4), // contact
            cursor.getString(offset + 5), // phone
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // email
            cursor.getString(offset + 7), // password
            cursor.getString(offset + 8), // province
            cursor.getString(offset + 9), // city
            cursor.getString(offset + 10), // district
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // address
            cursor.getInt(offset + 12), // industryId
            cursor.getString(offset + 13), // industryName
            cursor.getLong(offset + 14), // agentId
            cursor.getInt(offset + 15), // type
            cursor.getInt(offset + 16), // status
            cursor.getInt(offset + 17), // auditStatus
            cursor.getInt(offset + 18), // deleteStatus
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // remark
            cursor.getString(offset + 20), // createBy
            new java.util.Date(cursor.getLong(offset + 21)), // createTime
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // auditTime
            cursor.isNull(offset + 23) ? null : new java.util.Date(cursor.getLong(offset + 23)), // regularTime
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // updateBy
            cursor.isNull(offset + 25) ? null : new java.util.Date(cursor.getLong(offset + 25)) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrganizationTable entity, int offset) {
        // Refills an existing instance from the same columns, in the same order, as the
        // constructing readEntity, so an object can be reused instead of created.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrgID(cursor.getLong(offset + 1));
        entity.setCode(cursor.getString(offset + 2));
        entity.setName(cursor.getString(offset + 3));
        entity.setContact(cursor.getString(offset + 4));
        entity.setPhone(cursor.getString(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPassword(cursor.getString(offset + 7));
        entity.setProvince(cursor.getString(offset + 8));
        entity.setCity(cursor.getString(offset + 9));
        entity.setDistrict(cursor.getString(offset + 10));
        entity.setAddress(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIndustryId(cursor.getInt(offset + 12));
        entity.setIndustryName(cursor.getString(offset + 13));
        entity.setAgentId(cursor.getLong(offset + 14));
        entity.setType(cursor.getInt(offset + 15));
        entity.setStatus(cursor.getInt(offset + 16));
        entity.setAuditStatus(cursor.getInt(offset + 17));
        entity.setDeleteStatus(cursor.getInt(offset + 18));
        entity.setRemark(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCreateBy(cursor.getString(offset + 20));
        // A stored value of 1500 becomes new Date(1500), the same instant that bindValues wrote
        // from getTime().
        entity.setCreateTime(new java.util.Date(cursor.getLong(offset + 21)));
        entity.setAuditTime(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRegularTime(cursor.isNull(offset + 23) ? null : new java.util.Date(cursor.getLong(offset + 23)));
        entity.setUpdateBy(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setUpdateTime(cursor.isNull(offset + 25) ? null : new java.util.Date(cursor.getLong(offset + 25)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrganizationTable entity, long rowId) {
        // For a table with an INTEGER PRIMARY KEY, SQLite's row id is the id column's value, so
        // after this the entity and its row carry the same key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrganizationTable entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrganizationTable entity) {
        // Returns true only when id is non-null. Unlike getKey, this reads the entity without a
        // null check.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO's update operations on entities of this type.
        return true;
    }
    
}

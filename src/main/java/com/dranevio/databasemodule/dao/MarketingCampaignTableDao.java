/*
 * Maps MarketingCampaignTable objects to rows of the xe_marketing_campaign SQLite table for
 * greenDAO's AbstractDao, which calls these hooks when it inserts, updates and loads entities.
 * Columns are addressed by position. Properties gives each column an ordinal, createTable declares
 * the columns in that order, bindValues writes ordinal plus one, and both readEntity methods read
 * offset plus ordinal, so all four must change together. Dates are kept as INTEGER epoch
 * milliseconds, and nullable fields become SQL NULL. The DaoSession stored by the two-argument
 * constructor is handed to each entity as it is attached.
 */
package com.dranevio.databasemodule.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dranevio.databasemodule.bean.MarketingCampaignTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "xe_marketing_campaign".
*/
public class MarketingCampaignTableDao extends AbstractDao<MarketingCampaignTable, Long> {

    /**
     * The same table name is also written literally in the SQL of createTable and dropTable, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "xe_marketing_campaign";

    /**
     * Properties of entity MarketingCampaignTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes the ordinal, Java type, entity field name, primary-key flag and
         * column name; Id is the only one flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Code = new Property(1, long.class, "code", false, "code");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Type = new Property(3, int.class, "type", false, "type");
        public final static Property ProductScope = new Property(4, int.class, "productScope", false, "productScope");
        /**
         * Date properties map to INTEGER columns that hold milliseconds since the epoch, as
         * produced by Date.getTime() in bindValues.
         */
        public final static Property StartTime = new Property(5, java.util.Date.class, "startTime", false, "startTime");
        public final static Property EndTime = new Property(6, java.util.Date.class, "endTime", false, "endTime");
        public final static Property Status = new Property(7, int.class, "status", false, "status");
        public final static Property Remark = new Property(8, String.class, "remark", false, "remark");
        public final static Property CreateBy = new Property(9, String.class, "createBy", false, "createBy");
        public final static Property CreateTime = new Property(10, java.util.Date.class, "createTime", false, "createTime");
        public final static Property UpdateBy = new Property(11, String.class, "updateBy", false, "updateBy");
        public final static Property UpdateTime = new Property(12, java.util.Date.class, "updateTime", false, "updateTime");
        /**
         * OrgID is a primitive long, so its column is NOT NULL and bindValues binds it with no
         * null check.
         */
        public final static Property OrgID = new Property(13, long.class, "orgID", false, "orgID");
    }

    /**
     * Set only by the two-argument constructor and read by attachEntity; with the one-argument
     * constructor it stays null, and entities are then given null.
     */
    private DaoSession daoSession;

    public MarketingCampaignTableDao(DaoConfig config) {
        super(config);
    }
    
    public MarketingCampaignTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in Properties ordinal order, as the trailing comments show. Primitive
        // fields get NOT NULL, and the AUTOINCREMENT id lets SQLite assign the key when a row is
        // inserted with a NULL id.
        db.execSQL("CREATE TABLE " + constraint + "\"xe_marketing_campaign\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"code\" INTEGER NOT NULL ," + // 1: code
                "\"name\" TEXT," + // 2: name
                "\"type\" INTEGER NOT NULL ," + // 3: type
                "\"productScope\" INTEGER NOT NULL ," + // 4: productScope
                "\"startTime\" INTEGER," + // 5: startTime
                "\"endTime\" INTEGER," + // 6: endTime
                "\"status\" INTEGER NOT NULL ," + // 7: status
                "\"remark\" TEXT," + // 8: remark
                "\"createBy\" TEXT," + // 9: createBy
                "\"createTime\" INTEGER," + // 10: createTime
                "\"updateBy\" TEXT," + // 11: updateBy
                "\"updateTime\" INTEGER," + // 12: updateTime
                "\"orgID\" INTEGER NOT NULL );"); // 13: orgID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xe_marketing_campaign\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MarketingCampaignTable entity) {
        // Statements are reused from one entity to the next and their bindings persist until
        // cleared; without this, a null field would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();

        // The bind index is the property ordinal plus one, because SQLite parameters are 1-based.
        // A null id is left unbound, which means NULL, so the AUTOINCREMENT column generates the
        // key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally; for example, status has ordinal 7 and goes
        // to index 8.
        stmt.bindLong(2, entity.getCode());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getProductScope());

        // A Date whose getTime() is 1000 is bound as 1000 and comes back from readEntity as new
        // Date(1000); a null Date stays unbound and is stored as NULL.
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(6, startTime.getTime());
        }

        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(7, endTime.getTime());
        }
        stmt.bindLong(8, entity.getStatus());

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(9, remark);
        }

        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(10, createBy);
        }

        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(11, createTime.getTime());
        }

        String updateBy = entity.getUpdateBy();
        if (updateBy != null) {
            stmt.bindString(12, updateBy);
        }

        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(13, updateTime.getTime());
        }
        stmt.bindLong(14, entity.getOrgID());
    }

    /** Same binding for the platform statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MarketingCampaignTable entity) {
        // Wraps the Android statement in greenDAO's adapter so both overloads share one binding
        // routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(MarketingCampaignTable entity) {
        // The base attach runs first, then the entity receives this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; the key is the first of
        // them and comes back null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MarketingCampaignTable readEntity(Cursor cursor, int offset) {
        // Columns are read by position from offset: with offset 0, orgID comes from column 13, and
        // with offset 5 it comes from column 18. Nullable columns are tested with isNull first so
        // that NULL maps to a Java null.
        MarketingCampaignTable entity = new MarketingCampaignTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // type
            cursor.getInt(offset + 4), // productScope
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // startTime
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // endTime
            cursor.getInt(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // remark
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // createBy
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // createTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // updateBy
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // updateTime
            cursor.getLong(offset + 13) // orgID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MarketingCampaignTable entity, int offset) {
        // Uses the same column mapping as the constructing readEntity but overwrites the fields of
        // an existing instance, so the positions in both methods must stay identical.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setProductScope(cursor.getInt(offset + 4));
        entity.setStartTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setEndTime(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setRemark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreateBy(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateTime(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setUpdateBy(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdateTime(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setOrgID(cursor.getLong(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MarketingCampaignTable entity, long rowId) {
        // Writes the row id returned by the insert into the entity, so an entity inserted with a
        // null id carries its generated key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MarketingCampaignTable entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MarketingCampaignTable entity) {
        // An entity inserted with a null id has no key until updateKeyAfterInsert sets one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class treat entities as writable, which
        // updateKeyAfterInsert and the in-place readEntity both rely on.
        return true;
    }

}

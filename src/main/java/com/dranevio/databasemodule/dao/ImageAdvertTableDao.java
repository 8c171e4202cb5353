/*
 * Reads and writes image-advert rows for greenDAO. Properties fixes each column's position,
 * createTable and dropTable manage the schema, and bindValues writes an entity into statement
 * slots in that same order. readKey and both readEntity overloads read the same positions back
 * from a cursor starting at an offset. After an insert, updateKeyAfterInsert puts SQLite's new row
 * id into the entity, so later updates and deletes can find the row by getKey.
 */
package com.dranevio.databasemodule.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dranevio.databasemodule.bean.ImageAdvertTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "xe_image_advert".
*/
public class ImageAdvertTableDao extends AbstractDao<ImageAdvertTable, Long> {

    public static final String TABLENAME = "xe_image_advert";

    /**
     * Properties of entity ImageAdvertTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name. Each
         * ordinal is the column's place in CREATE TABLE and its cursor offset in readEntity. OrgID
         * uses long.class because the field is primitive.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Address = new Property(2, String.class, "address", false, "address");
        public final static Property Type = new Property(3, String.class, "type", false, "type");
        public final static Property OrgID = new Property(4, long.class, "orgID", false, "orgID");
    }

    public ImageAdvertTableDao(DaoConfig config) {
        super(config);
    }
    
    public ImageAdvertTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS the call does nothing when the table is already there, so it can run
        // on every start without throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Property ordinals. orgID is NOT NULL because it maps a
        // primitive long.
        db.execSQL("CREATE TABLE " + constraint + "\"xe_image_advert\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"address\" TEXT," + // 2: address
                "\"type\" TEXT," + // 3: type
                "\"orgID\" INTEGER NOT NULL );"); // 4: orgID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xe_image_advert\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImageAdvertTable entity) {
        // Clearing first keeps a reused statement from carrying a previous entity's values into
        // slots skipped below. A skipped slot then binds as SQL NULL.
        stmt.clearBindings();

        // Slots are 1-based, so slot = ordinal + 1. For example, with id null, name "A", address
        // null, type "img" and orgID 7, slots 2, 4 and 5 get "A", "img" and 7. Slots 1 and 3 stay
        // NULL, and SQLite then assigns the id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
        // Bound with no null check, because a primitive long always has a value.
        stmt.bindLong(5, entity.getOrgID());
    }

    /** Same binding for the platform statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ImageAdvertTable entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, giving null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ImageAdvertTable readEntity(Cursor cursor, int offset) {
        // The offset lets this read from any column position, such as a cursor that joins other
        // tables' columns in front. Each nullable column becomes null when SQL NULL.
        ImageAdvertTable entity = new ImageAdvertTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.getLong(offset + 4) // orgID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ImageAdvertTable entity, int offset) {
        // Fills an existing instance in place with the same offsets as the constructing reader.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrgID(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ImageAdvertTable entity, long rowId) {
        // rowId is the id SQLite gave the new row, for example 12, which becomes the entity's id
        // so it now matches its stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ImageAdvertTable entity) {
        // Null-safe: a null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImageAdvertTable entity) {
        // Dereferences entity, so it needs a non-null argument, unlike getKey. It is true only
        // once an id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true, since the entity's key can be written back and its fields refreshed through
        // the setters used above.
        return true;
    }

}

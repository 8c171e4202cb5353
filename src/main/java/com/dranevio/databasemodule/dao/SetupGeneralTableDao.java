/*
 * Maps SetupGeneralTable entities to the xe_setup_general table, whose only column is the
 * AUTOINCREMENT id. Binding, reading and key handling all revolve around that one column: an
 * insert with a null id simply creates a row, and updateKeyAfterInsert writes the generated row id
 * back onto the entity.
 */
package com.dranevio.databasemodule.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dranevio.databasemodule.bean.SetupGeneralTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "xe_setup_general".
*/
public class SetupGeneralTableDao extends AbstractDao<SetupGeneralTable, Long> {

    /**
     * Must stay equal to the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "xe_setup_general";

    /**
     * Properties of entity SetupGeneralTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The sole property, ordinal 0, flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
    }

    public SetupGeneralTableDao(DaoConfig config) {
        super(config);
    }
    
    public SetupGeneralTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With id as the only column, a row holds nothing but its generated key.
        db.execSQL("CREATE TABLE " + constraint + "\"xe_setup_general\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xe_setup_general\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SetupGeneralTable entity) {
        // Clearing leaves id unbound, and therefore NULL, when the entity has no id.
        stmt.clearBindings();

        // A null id makes SQLite assign the next AUTOINCREMENT key; a set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    /** Same binding for the platform statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SetupGeneralTable entity) {
        // Routes the platform statement through the shared binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points at the id column within the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SetupGeneralTable readEntity(Cursor cursor, int offset) {
        // Builds the entity from the id alone, mapping a NULL column to a null id.
        SetupGeneralTable entity = new SetupGeneralTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SetupGeneralTable entity, int offset) {
        // Resets only the id of an existing entity, since no other columns exist.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SetupGeneralTable entity, long rowId) {
        // Stores the row id SQLite generated and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SetupGeneralTable entity) {
        // Null for a null entity or one never inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SetupGeneralTable entity) {
        // Requires a non-null entity; true once an id is present.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares the entity updateable, matching the id setter used after insert.
        return true;
    }

}

/*
 * Reads and writes login-history rows for greenDAO. Each row is an autoincrement id plus a
 * required userID. Properties fixes the two column positions that createTable, bindValues, readKey
 * and both readEntity overloads all use. After insert, updateKeyAfterInsert stores SQLite's row id
 * in the entity so getKey can find the row again.
 */
package com.dranevio.databasemodule.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dranevio.databasemodule.bean.LoginHistoryTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "xe_login_history".
*/
public class LoginHistoryTableDao extends AbstractDao<LoginHistoryTable, Long> {

    /**
     * Matches the table name quoted in the create and drop SQL below.
     */
    public static final String TABLENAME = "xe_login_history";

    /**
     * Properties of entity LoginHistoryTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal is both the column's place in CREATE TABLE and its cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * long.class because the entity field is a primitive long, which makes the column NOT
         * NULL.
         */
        public final static Property UserID = new Property(1, long.class, "userID", false, "userID");
    }

    public LoginHistoryTableDao(DaoConfig config) {
        super(config);
    }
    
    public LoginHistoryTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already has the table without
        // throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"xe_login_history\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"userID\" INTEGER NOT NULL );"); // 1: userID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xe_login_history\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginHistoryTable entity) {
        // Clears slots left from a previous use of the statement, so an unbound id really binds as
        // NULL.
        stmt.clearBindings();

        // A null id leaves slot 1 NULL, so SQLite assigns the next key. For example, an entity
        // with id null and userID 5 binds only slot 2 = 5.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Always bound, since the primitive long cannot be null and the column rejects NULL.
        stmt.bindLong(2, entity.getUserID());
    }

    /** Same binding for the platform statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginHistoryTable entity) {
        // Adapts the platform statement so both overloads use one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the id column is read; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LoginHistoryTable readEntity(Cursor cursor, int offset) {
        // Column positions are relative to offset, so the same reader works when other columns
        // come first in the cursor.
        LoginHistoryTable entity = new LoginHistoryTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1) // userID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LoginHistoryTable entity, int offset) {
        // Refreshes an existing instance in place using the same offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserID(cursor.getLong(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LoginHistoryTable entity, long rowId) {
        // Copies SQLite's new row id, for example 3, into the entity so it matches its stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LoginHistoryTable entity) {
        // Gives null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LoginHistoryTable entity) {
        // Needs a non-null entity, since it reads entity.getId() directly.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true, since the entity's id and userID both have setters for write-back and
        // refresh.
        return true;
    }

}

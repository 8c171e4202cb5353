package com.dranevio.databasemodule.helper;

import android.database.Cursor;

import com.dranevio.databasemodule.dao.DaoMaster;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Schema upgrade that keeps the rows: the tables of the given DAOs are set aside, every table is
 * recreated at the new schema, then the old rows are copied back column by column. Columns the old
 * table did not have get NULL, or 0 / "" where the new column is NOT NULL; columns that no longer
 * exist are dropped. Tables of DAOs not passed in come back empty.
 */
public class MigrationHelper {
    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    private static final MigrationHelper INSTANCE = new MigrationHelper();

    public static MigrationHelper getInstance() {
        return INSTANCE;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> kept = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (!columnsOf(db, table).isEmpty()) {
                db.execSQL("DROP TABLE IF EXISTS \"" + table + TEMP_SUFFIX + "\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + table + TEMP_SUFFIX + "\"");
                kept.add(table);
            }
        }
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
        for (String table : kept) {
            restore(db, table);
        }
    }

    private static void restore(Database db, String table) {
        String temp = table + TEMP_SUFFIX;
        Set<String> oldColumns = new HashSet<>(columnsOf(db, temp));
        StringBuilder into = new StringBuilder();
        StringBuilder select = new StringBuilder();
        List<Object> defaults = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                String column = cursor.getString(cursor.getColumnIndex("name"));
                boolean notNull = cursor.getInt(cursor.getColumnIndex("notnull")) == 1;
                String value;
                if (oldColumns.contains(column)) {
                    value = "\"" + column + "\"";
                } else if (notNull) {
                    value = "?";
                    defaults.add("TEXT".equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("type"))) ? "" : 0);
                } else {
                    continue;
                }
                if (into.length() > 0) {
                    into.append(',');
                    select.append(',');
                }
                into.append('"').append(column).append('"');
                select.append(value);
            }
        } finally {
            cursor.close();
        }
        db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select + " FROM \"" + temp + "\"",
                defaults.toArray());
        db.execSQL("DROP TABLE \"" + temp + "\"");
    }

    /** Column names of a table; empty when the table does not exist. */
    private static List<String> columnsOf(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}

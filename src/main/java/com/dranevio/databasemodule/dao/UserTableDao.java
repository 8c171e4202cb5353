/*
 * Maps UserTable objects to rows of the sys_user table for greenDAO's AbstractDao. createTable and
 * dropTable issue the DDL, bindValues writes an entity into a prepared statement by 1-based
 * parameter index, and both readEntity methods read a row back from a cursor by 0-based offset.
 * The column order is shared by the Properties ordinals, the DDL, the bind indices and the cursor
 * offsets, so adding or moving a column means changing all four. The id column is the key: a null
 * id on insert lets SQLite assign one, and updateKeyAfterInsert writes it back into the entity.
 */
package com.dranevio.databasemodule.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dranevio.databasemodule.bean.UserTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "sys_user".
*/
public class UserTableDao extends AbstractDao<UserTable, Long> {

    /**
     * Must match the table name written into the CREATE and DROP statements below, which repeat it
     * as a literal.
     */
    public static final String TABLENAME = "sys_user";

    /**
     * Properties of entity UserTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * ordinal must equal the column's position in createTable and its offset in readEntity. Id
         * is the only property flagged as key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property UserID = new Property(1, Long.class, "userID", false, "userID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "userName");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "nickName");
        /**
         * Primitive types here (userType, status, delFlag, minDiscount, orgID) pair with NOT NULL
         * columns, because a primitive field cannot hold null; boxed types pair with nullable
         * columns.
         */
        public final static Property UserType = new Property(4, int.class, "userType", false, "userType");
        public final static Property PhoneNumber = new Property(5, String.class, "phoneNumber", false, "phoneNumber");
        public final static Property Password = new Property(6, String.class, "password", false, "password");
        public final static Property Status = new Property(7, int.class, "status", false, "status");
        public final static Property DelFlag = new Property(8, int.class, "delFlag", false, "delFlag");
        public final static Property MinDiscount = new Property(9, double.class, "minDiscount", false, "minDiscount");
        public final static Property ShopID = new Property(10, Long.class, "shopID", false, "shopID");
        public final static Property LastLoginIp = new Property(11, String.class, "lastLoginIp", false, "lastLoginIp");
        public final static Property LastLoginDate = new Property(12, String.class, "lastLoginDate", false, "lastLoginDate");
        public final static Property ManageOpenid = new Property(13, String.class, "manageOpenid", false, "manageOpenid");
        public final static Property ReportOpenid = new Property(14, String.class, "reportOpenid", false, "reportOpenid");
        public final static Property Remark = new Property(15, String.class, "remark", false, "remark");
        public final static Property CreateBy = new Property(16, String.class, "createBy", false, "createBy");
        public final static Property CreateTime = new Property(17, String.class, "createTime", false, "createTime");
        public final static Property UpdateBy = new Property(18, String.class, "updateBy", false, "updateBy");
        public final static Property UpdateTime = new Property(19, String.class, "updateTime", false, "updateTime");
        /**
         * The last column, ordinal 20, bound at parameter 21; a primitive long, so it is always
         * written.
         */
        public final static Property OrgID = new Property(20, long.class, "orgID", false, "orgID");
    }

    public UserTableDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Ties the DAO to a session as well as a config; the other constructor takes the config alone.
     */
    public UserTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing; with false, SQLite rejects the statement when the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the primitive-backed columns are NOT NULL; id as INTEGER PRIMARY KEY AUTOINCREMENT
        // gets a value from SQLite when inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"sys_user\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"userID\" INTEGER," + // 1: userID
                "\"userName\" TEXT," + // 2: userName
                "\"nickName\" TEXT," + // 3: nickName
                "\"userType\" INTEGER NOT NULL ," + // 4: userType
                "\"phoneNumber\" TEXT," + // 5: phoneNumber
                "\"password\" TEXT," + // 6: password
                "\"status\" INTEGER NOT NULL ," + // 7: status
                "\"delFlag\" INTEGER NOT NULL ," + // 8: delFlag
                "\"minDiscount\" REAL NOT NULL ," + // 9: minDiscount
                "\"shopID\" INTEGER," + // 10: shopID
                "\"lastLoginIp\" TEXT," + // 11: lastLoginIp
                "\"lastLoginDate\" TEXT," + // 12: lastLoginDate
                "\"manageOpenid\" TEXT," + // 13: manageOpenid
                "\"reportOpenid\" TEXT," + // 14: reportOpenid
                "\"remark\" TEXT," + // 15: remark
                "\"createBy\" TEXT," + // 16: createBy
                "\"createTime\" TEXT," + // 17: createTime
                "\"updateBy\" TEXT," + // 18: updateBy
                "\"updateTime\" TEXT," + // 19: updateTime
                "\"orgID\" INTEGER NOT NULL );"); // 20: orgID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite reject the statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sys_user\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserTable entity) {
        // Statements are reused, and a null field below is simply not bound; clearing first makes
        // such a parameter NULL instead of keeping the previous entity's value at that index.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Parameter index is ordinal plus one (id ordinal 0 to index 1). A null id leaves the
            // parameter NULL, so an insert gets a new id from SQLite.
            stmt.bindLong(1, id);
        }

        Long userID = entity.getUserID();
        if (userID != null) {
            stmt.bindLong(2, userID);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
        // Primitive fields are bound unconditionally; userType ordinal 4 goes to index 5.
        stmt.bindLong(5, entity.getUserType());

        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(6, phoneNumber);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(7, password);
        }
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getDelFlag());
        // minDiscount is a double stored in the REAL column at index 10.
        stmt.bindDouble(10, entity.getMinDiscount());

        Long shopID = entity.getShopID();
        if (shopID != null) {
            stmt.bindLong(11, shopID);
        }

        String lastLoginIp = entity.getLastLoginIp();
        if (lastLoginIp != null) {
            stmt.bindString(12, lastLoginIp);
        }

        String lastLoginDate = entity.getLastLoginDate();
        if (lastLoginDate != null) {
            stmt.bindString(13, lastLoginDate);
        }

        String manageOpenid = entity.getManageOpenid();
        if (manageOpenid != null) {
            stmt.bindString(14, manageOpenid);
        }

        String reportOpenid = entity.getReportOpenid();
        if (reportOpenid != null) {
            stmt.bindString(15, reportOpenid);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(16, remark);
        }

        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(17, createBy);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(18, createTime);
        }

        String updateBy = entity.getUpdateBy();
        if (updateBy != null) {
            stmt.bindString(19, updateBy);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(20, updateTime);
        }
        // orgID, ordinal 20, at index 21, matching the 21 columns of the table.
        stmt.bindLong(21, entity.getOrgID());
    }

    /** Same binding for the platform statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserTable entity) {
        // Wraps the platform statement so both overloads share one binding order.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, e.g. 3 when three other
        // columns precede them; the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserTable readEntity(Cursor cursor, int offset) {
        // Arguments go positionally in column order; nullable columns are checked with isNull
        // first, while the NOT NULL columns are read directly.
        UserTable entity = new UserTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickName
            cursor.getInt(offset + 4), // userType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phoneNumber
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // password
            cursor.getInt(offset + 7), // status
            cursor.getInt(offset + 8), // delFlag
            cursor.getDouble(offset + 9), // minDiscount
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // shopID
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lastLoginIp
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lastLoginDate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // manageOpenid
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // reportOpenid
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // remark
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // createBy
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // createTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // updateBy
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // updateTime
            cursor.getLong(offset + 20) // orgID
        );
        // Returns a new instance per call; the overload below fills an existing one instead.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserTable entity, int offset) {
        // Same column-to-field mapping as the constructor call above, written through setters into
        // an entity the caller already holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserType(cursor.getInt(offset + 4));
        entity.setPhoneNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPassword(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setDelFlag(cursor.getInt(offset + 8));
        entity.setMinDiscount(cursor.getDouble(offset + 9));
        entity.setShopID(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setLastLoginIp(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLastLoginDate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setManageOpenid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setReportOpenid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRemark(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreateBy(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCreateTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUpdateBy(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUpdateTime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // Offset 20 is orgID, the last column of this entity.
        entity.setOrgID(cursor.getLong(offset + 20));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserTable entity, long rowId) {
        // rowId is the row id SQLite assigned; storing it in the entity lets later update or
        // delete calls find the row, and it is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserTable entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserTable entity) {
        // True when the entity carries an id, whether assigned by SQLite or set beforehand.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls to be made for this entity type.
        return true;
    }

}

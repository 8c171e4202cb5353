/*
 * Maps product rows of the xe_product table to ProductTable objects and back for greenDAO's
 * AbstractDao, which calls these hooks on insert, update and load. Four things describe the same
 * 24-column layout: the Properties ordinals, the CREATE TABLE column order, the 1-based parameter
 * indices in bindValues and the 0-based cursor offsets in readEntity. A column added or moved must
 * change in all four places. Boxed fields (Long, String, Date) map to nullable columns and
 * primitive fields to NOT NULL ones. The session passed to the two-argument constructor is kept so
 * attachEntity can hand it to each attached entity.
 */
package com.dranevio.databasemodule.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dranevio.databasemodule.bean.ProductTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "xe_product".
*/
public class ProductTableDao extends AbstractDao<ProductTable, Long> {

    /**
     * The same name is repeated as a literal inside createTable and dropTable, so renaming the
     * table means editing all three places.
     */
    public static final String TABLENAME = "xe_product";

    /**
     * Properties of entity ProductTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's cursor index relative to the entity offset and one less
         * than its bind parameter index; for example Price, ordinal 5, is read at offset + 5 and
         * bound at parameter 6. Only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Code = new Property(1, String.class, "code", false, "code");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Mnemonics = new Property(3, String.class, "mnemonics", false, "mnemonics");
        public final static Property Image = new Property(4, String.class, "image", false, "image");
        public final static Property Price = new Property(5, double.class, "price", false, "price");
        public final static Property PurchasePrice = new Property(6, double.class, "purchasePrice", false, "purchasePrice");
        public final static Property Discount = new Property(7, int.class, "discount", false, "discount");
        public final static Property Give = new Property(8, int.class, "give", false, "give");
        public final static Property Status = new Property(9, int.class, "status", false, "status");
        public final static Property DeleteStatus = new Property(10, int.class, "deleteStatus", false, "deleteStatus");
        public final static Property PricingMethod = new Property(11, int.class, "pricingMethod", false, "pricingMethod");
        public final static Property Type = new Property(12, int.class, "type", false, "type");
        public final static Property IsStock = new Property(13, int.class, "isStock", false, "isStock");
        public final static Property CategoryID = new Property(14, Long.class, "categoryID", false, "categoryID");
        public final static Property BrandID = new Property(15, long.class, "brandID", false, "brandID");
        public final static Property Brand = new Property(16, String.class, "brand", false, "brand");
        public final static Property UnitID = new Property(17, int.class, "unitID", false, "unitID");
        public final static Property CreateWay = new Property(18, int.class, "createWay", false, "createWay");
        public final static Property CreateBy = new Property(19, String.class, "createBy", false, "createBy");
        /**
         * Declared as Date but stored in an INTEGER column as epoch milliseconds, using the
         * conversions in bindValues and readEntity.
         */
        public final static Property CreateTime = new Property(20, java.util.Date.class, "createTime", false, "createTime");
        public final static Property UpdateBy = new Property(21, String.class, "updateBy", false, "updateBy");
        public final static Property UpdateTime = new Property(22, java.util.Date.class, "updateTime", false, "updateTime");
        public final static Property OrgID = new Property(23, long.class, "orgID", false, "orgID");
    }

    /**
     * Stays null when the one-argument constructor built this DAO; otherwise it is the session
     * given to every entity in attachEntity.
     */
    private DaoSession daoSession;

    public ProductTableDao(DaoConfig config) {
        super(config);
    }
    
    public ProductTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "xe_product"
        // (...), and calling it on an existing table does nothing. With false, SQLite fails if the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because id is INTEGER PRIMARY KEY AUTOINCREMENT, a row inserted with id left NULL gets a
        // new rowid from SQLite, which updateKeyAfterInsert then copies back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"xe_product\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"code\" TEXT," + // 1: code
                "\"name\" TEXT," + // 2: name
                "\"mnemonics\" TEXT," + // 3: mnemonics
                "\"image\" TEXT," + // 4: image
                "\"price\" REAL NOT NULL ," + // 5: price
                "\"purchasePrice\" REAL NOT NULL ," + // 6: purchasePrice
                "\"discount\" INTEGER NOT NULL ," + // 7: discount
                "\"give\" INTEGER NOT NULL ," + // 8: give
                "\"status\" INTEGER NOT NULL ," + // 9: status
                "\"deleteStatus\" INTEGER NOT NULL ," + // 10: deleteStatus
                "\"pricingMethod\" INTEGER NOT NULL ," + // 11: pricingMethod
                "\"type\" INTEGER NOT NULL ," + // 12: type
                "\"isStock\" INTEGER NOT NULL ," + // 13: isStock
                "\"categoryID\" INTEGER," + // 14: categoryID
                "\"brandID\" INTEGER NOT NULL ," + // 15: brandID
                "\"brand\" TEXT," + // 16: brand
                "\"unitID\" INTEGER NOT NULL ," + // 17: unitID
                "\"createWay\" INTEGER NOT NULL ," + // 18: createWay
                "\"createBy\" TEXT," + // 19: createBy
                "\"createTime\" INTEGER," + // 20: createTime
                "\"updateBy\" TEXT," + // 21: updateBy
                "\"updateTime\" INTEGER," + // 22: updateTime
                "\"orgID\" INTEGER NOT NULL );"); // 23: orgID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"xe_product\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductTable entity) {
        // Cleared parameters are NULL in SQLite. Without this step, a nullable field skipped below
        // would keep whatever value an earlier entity bound if the statement is reused.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so the AUTOINCREMENT column picks the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String mnemonics = entity.getMnemonics();
        if (mnemonics != null) {
            stmt.bindString(4, mnemonics);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }
        // Primitive fields are bound unconditionally and fill the NOT NULL columns. Here and
        // throughout, the parameter index is the Property ordinal plus one, e.g. PurchasePrice
        // ordinal 6 goes to parameter 7.
        stmt.bindDouble(6, entity.getPrice());
        stmt.bindDouble(7, entity.getPurchasePrice());
        stmt.bindLong(8, entity.getDiscount());
        stmt.bindLong(9, entity.getGive());
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getDeleteStatus());
        stmt.bindLong(12, entity.getPricingMethod());
        stmt.bindLong(13, entity.getType());
        stmt.bindLong(14, entity.getIsStock());

        Long categoryID = entity.getCategoryID();
        if (categoryID != null) {
            // categoryID is the only nullable numeric column besides id; a null leaves parameter
            // 15 NULL, whereas brandID below is a primitive and is always written.
            stmt.bindLong(15, categoryID);
        }
        stmt.bindLong(16, entity.getBrandID());

        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(17, brand);
        }
        stmt.bindLong(18, entity.getUnitID());
        stmt.bindLong(19, entity.getCreateWay());

        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(20, createBy);
        }

        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // The Date is stored as milliseconds since the epoch through getTime; readEntity
            // rebuilds it with new Date(long), so both sides must keep the same unit.
            stmt.bindLong(21, createTime.getTime());
        }

        String updateBy = entity.getUpdateBy();
        if (updateBy != null) {
            stmt.bindString(22, updateBy);
        }

        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(23, updateTime.getTime());
        }
        // Parameter 24 is the last of the 24 columns, so the statement's placeholder count must
        // match this index.
        stmt.bindLong(24, entity.getOrgID());
    }

    /** Same binding for the platform statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductTable entity) {
        // Wraps the platform statement in greenDAO's adapter, so both statement kinds go through
        // the single mapping above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(ProductTable entity) {
        super.attachEntity(entity);
        // Runs after the base class attach, so the entity also holds the session stored at
        // construction. That session is null if this DAO came from the one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset + 0 and returns null for a NULL key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ProductTable readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's column order exactly. The offset lets the entity's
        // columns start partway into a wider cursor, such as one built from a join. Nullable
        // columns are checked with isNull so they become Java null, while NOT NULL columns are
        // read straight into primitives.
        ProductTable entity = new ProductTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mnemonics
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // image
            cursor.getDouble(offset + 5), // price
            cursor.getDouble(offset + 6), // purchasePrice
            cursor.getInt(offset + 7), // discount
            cursor.getInt(offset + 8), // give
            cursor.getInt(offset + 9), // status
            cursor.getInt(offset + 10), // deleteStatus
            cursor.getInt(offset + 11), // pricingMethod
            cursor.getInt(offset + 12), // type
            cursor.getInt(offset + 13), // isStock
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // categoryID
            cursor.getLong(offset + 15), // brandID
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // brand
            cursor.getInt(offset + 17), // unitID
            cursor.getInt(offset + 18), // createWay
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // createBy
            cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)), // createTime
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // updateBy
            cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)), // updateTime
            cursor.getLong(offset + 23) // orgID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProductTable entity, int offset) {
        // Refills an existing entity in place from the same column positions as the
        // constructor-based overload, so the two methods must be changed together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMnemonics(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrice(cursor.getDouble(offset + 5));
        entity.setPurchasePrice(cursor.getDouble(offset + 6));
        entity.setDiscount(cursor.getInt(offset + 7));
        entity.setGive(cursor.getInt(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setDeleteStatus(cursor.getInt(offset + 10));
        entity.setPricingMethod(cursor.getInt(offset + 11));
        entity.setType(cursor.getInt(offset + 12));
        entity.setIsStock(cursor.getInt(offset + 13));
        entity.setCategoryID(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setBrandID(cursor.getLong(offset + 15));
        entity.setBrand(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUnitID(cursor.getInt(offset + 17));
        entity.setCreateWay(cursor.getInt(offset + 18));
        entity.setCreateBy(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCreateTime(cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)));
        entity.setUpdateBy(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUpdateTime(cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)));
        entity.setOrgID(cursor.getLong(offset + 23));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ProductTable entity, long rowId) {
        // Called after an insert with the rowid SQLite assigned. Copying it into the entity lets
        // later updates and deletes find the row by key, and the same value is returned as the
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ProductTable entity) {
        // A null entity yields a null key here, unlike hasKey, which dereferences the entity and
        // so needs a non-null argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductTable entity) {
        // True only once an id is present, set either by the caller or by updateKeyAfterInsert
        // after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type can be changed and
        // written back, which the setter-based readEntity overload also assumes.
        return true;
    }

}

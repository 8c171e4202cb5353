/*
 * Holds one product row from xe_product and reaches its unit through a lazily loaded to-one
 * relation. Column values are plain fields with unchecked getters and setters. getUnitTable widens
 * the int unitID into a Long key, loads the matching ProductUnitTable through the DaoSession set
 * by __setDaoSession, and caches the unit together with the key it was loaded for. A call that
 * needs to load throws DaoException while no session is attached.
 */
package com.dranevio.databasemodule.bean;

import com.dranevio.databasemodule.dao.DaoSession;
import com.dranevio.databasemodule.dao.ProductUnitTableDao;

import java.util.Date;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

/**
 * 商品，表 xe_product。
 * Rows also arrive as JSON (server download, sync messages) parsed straight into this class, so
 * the field names are the JSON keys.
 */
@Entity(nameInDb = "xe_product")
public class ProductTable {
    @Id(autoincrement = true)
    private Long id;
    private String code;
    private String name;
    private String mnemonics;
    private String image;
    private double price;
    private double purchasePrice;
    /**
     * discount, give, isStock and the other int flags carry no range check here, and each reads 0
     * when unset.
     */
    private int discount;
    private int give;
    private int status;
    private int deleteStatus;
    private int pricingMethod;
    private int type;
    private int isStock;
    /**
     * categoryID and brandID are kept as plain keys with no relation in this class; categoryID is
     * a nullable Long, while brandID is a long that reads 0 when unset.
     */
    private Long categoryID;
    private long brandID;
    private String brand;
    /**
     * An int, unlike the Long keys elsewhere; getUnitTable widens it to long before using it as
     * the unit's primary key, and a unitID never set reads 0.
     */
    private int unitID;
    private int createWay;
    private String createBy;
    private Date createTime;
    private String updateBy;
    private Date updateTime;
    private long orgID;

    @ToOne(joinProperty = "unitID")
    private ProductUnitTable unitTable;
    /**
     * Records the unitID the cached unitTable belongs to, boxed as Long so equals can compare it
     * with the widened key; being transient, it is not stored as a column.
     */
    private transient Long unitTable__resolvedKey;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /**
     * Fills the columns only; unitTable and its resolved key start null, so the first getUnitTable
     * always loads.
     */
    public ProductTable(Long id, String code, String name, String mnemonics, String image, double price,
            double purchasePrice, int discount, int give, int status, int deleteStatus, int pricingMethod,
            int type, int isStock, Long categoryID, long brandID, String brand, int unitID, int createWay,
            String createBy, Date createTime, String updateBy, Date updateTime, long orgID) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.mnemonics = mnemonics;
        this.image = image;
        this.price = price;
        this.purchasePrice = purchasePrice;
        this.discount = discount;
        this.give = give;
        this.status = status;
        this.deleteStatus = deleteStatus;
        this.pricingMethod = pricingMethod;
        this.type = type;
        this.isStock = isStock;
        this.categoryID = categoryID;
        this.brandID = brandID;
        this.brand = brand;
        this.unitID = unitID;
        this.createWay = createWay;
        this.createBy = createBy;
        this.createTime = createTime;
        this.updateBy = updateBy;
        this.updateTime = updateTime;
        this.orgID = orgID;
    }

    /**
     * Leaves references null and numbers 0, so unitID starts at 0 and the first getUnitTable looks
     * up unit 0.
     */
    public ProductTable() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMnemonics() {
        return this.mnemonics;
    }

    public void setMnemonics(String mnemonics) {
        this.mnemonics = mnemonics;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public double getPrice() {
        return this.price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPurchasePrice() {
        return this.purchasePrice;
    }

    public void setPurchasePrice(double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public int getDiscount() {
        return this.discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getGive() {
        return this.give;
    }

    public void setGive(int give) {
        this.give = give;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDeleteStatus() {
        return this.deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public int getPricingMethod() {
        return this.pricingMethod;
    }

    public void setPricingMethod(int pricingMethod) {
        this.pricingMethod = pricingMethod;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsStock() {
        return this.isStock;
    }

    public void setIsStock(int isStock) {
        this.isStock = isStock;
    }

    public Long getCategoryID() {
        return this.categoryID;
    }

    public void setCategoryID(Long categoryID) {
        this.categoryID = categoryID;
    }

    public long getBrandID() {
        return this.brandID;
    }

    public void setBrandID(long brandID) {
        this.brandID = brandID;
    }

    public String getBrand() {
        return this.brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getUnitID() {
        return this.unitID;
    }

    /**
     * Leaves unitTable as it is until the next getUnitTable, which sees a different key and
     * reloads.
     */
    public void setUnitID(int unitID) {
        this.unitID = unitID;
    }

    public int getCreateWay() {
        return this.createWay;
    }

    public void setCreateWay(int createWay) {
        this.createWay = createWay;
    }

    public String getCreateBy() {
        return this.createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getUpdateBy() {
        return this.updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public long getOrgID() {
        return this.orgID;
    }

    public void setOrgID(long orgID) {
        this.orgID = orgID;
    }

    /** To-one relationship, resolved on first access (and again after unitID changes). */
    public ProductUnitTable getUnitTable() {
        // The int has to be widened to long before it can be boxed into a Long. Example: unitID 3
        // becomes 3L, which equals a resolved key of 3L.
        Long __key = (long) this.unitID;
        // Example: unitID 3 with no resolved key loads unit 3 and records 3L; a second call
        // returns the cached unit, and after setUnitID(5) the keys differ, so unit 5 is loaded.
        // Because unitID can never be null, 0 is looked up like any other key.
        if (unitTable__resolvedKey == null || !unitTable__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductUnitTableDao targetDao = daoSession.getProductUnitTableDao();
            ProductUnitTable unitTableNew = targetDao.load(__key);
            // The load runs outside the lock; this block only updates the unit and its key
            // together, so the next comparison sees a matching pair.
            synchronized (this) {
                unitTable = unitTableNew;
                unitTable__resolvedKey = __key;
            }
        }
        return unitTable;
    }

    /** Called by the DAO when it attaches this entity. */
    public void __setDaoSession(DaoSession daoSession) {
        // Has to be called before getUnitTable can load; passing null detaches the product, so a
        // later load throws.
        this.daoSession = daoSession;
    }
}

/*
 * Holds one sales-order line of xe_order_item and links it to its product. A line belongs to an
 * order through the orderCode string, not a numeric key. The product is fetched lazily by
 * productID through the DaoSession that the DAO supplies via __setDaoSession. The price fields are
 * doubles stored as given, and no method here derives one from another.
 */
package com.dranevio.databasemodule.bean;

import com.dranevio.databasemodule.dao.DaoSession;
import com.dranevio.databasemodule.dao.ProductTableDao;

import java.util.Date;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

/**
 * 销售单商品，表 xe_order_item。
 */
@Entity(nameInDb = "xe_order_item")
public class OrderItemTable {
    @Id(autoincrement = true)
    private Long id;
    /**
     * A string identifier carried alongside the autoincrement id; this class neither generates nor
     * checks it.
     */
    private String uuid;
    private String orderCode;
    private long productID;
    private double amount;
    /**
     * The price fields are doubles, so a value such as 0.1 is held only approximately.
     */
    private double oldPrice;
    private double newPrice;
    private double discountPrice;
    private double payPrice;
    private double costPrice;
    /**
     * An int code whose meaning this class does not define; an unset status reads 0.
     */
    private int status;
    private String createBy;
    private Date createTime;
    private String updateBy;
    private Date updateTime;
    private long orgID;

    /**
     * Joins on productID, so the loaded product follows that field: after productID changes, the
     * next getProductTable call loads the new product.
     */
    @ToOne(joinProperty = "productID")
    private ProductTable productTable;
    /**
     * The key of the cached product; it is null until the first lookup and is transient, so
     * greenDAO does not map it.
     */
    private transient Long productTable__resolvedKey;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /**
     * Takes sixteen parameters in field order. Several adjacent doubles share a type, so a swapped
     * pair still compiles but stores prices in the wrong columns.
     */
    public OrderItemTable(Long id, String uuid, String orderCode, long productID, double amount,
            double oldPrice, double newPrice, double discountPrice, double payPrice, double costPrice,
            int status, String createBy, Date createTime, String updateBy, Date updateTime, long orgID) {
        this.id = id;
        this.uuid = uuid;
        this.orderCode = orderCode;
        this.productID = productID;
        this.amount = amount;
        this.oldPrice = oldPrice;
        this.newPrice = newPrice;
        this.discountPrice = discountPrice;
        this.payPrice = payPrice;
        this.costPrice = costPrice;
        this.status = status;
        this.createBy = createBy;
        this.createTime = createTime;
        this.updateBy = updateBy;
        this.updateTime = updateTime;
        this.orgID = orgID;
    }

    public OrderItemTable() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOrderCode() {
        return this.orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public long getProductID() {
        return this.productID;
    }

    public void setProductID(long productID) {
        this.productID = productID;
    }

    public double getAmount() {
        return this.amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getOldPrice() {
        return this.oldPrice;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public double getNewPrice() {
        return this.newPrice;
    }

    public void setNewPrice(double newPrice) {
        this.newPrice = newPrice;
    }

    public double getDiscountPrice() {
        return this.discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public double getPayPrice() {
        return this.payPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public double getCostPrice() {
        return this.costPrice;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    /** To-one relationship, resolved on first access (and again after productID changes). */
    public ProductTable getProductTable() {
        // productID is a primitive long, so the boxed key is never null and the cache check below
        // always compares real ids.
        Long __key = this.productID;
        // With productID 7, the first call loads product 7 and records 7, and later calls return
        // it without a query; setProductID(9) makes the next call load product 9.
        if (productTable__resolvedKey == null || !productTable__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // A line built with new and never attached has no session, so this throws instead of
            // returning a product.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductTableDao targetDao = daoSession.getProductTableDao();
            // The result is null when no product row has this id; the null is cached with the key
            // and not queried again until productID changes.
            ProductTable productTableNew = targetDao.load(__key);
            // Writes the product and its key as a pair under the entity's lock.
            synchronized (this) {
                productTable = productTableNew;
                productTable__resolvedKey = __key;
            }
        }
        return productTable;
    }

    /** Called by the DAO when it attaches this entity. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}

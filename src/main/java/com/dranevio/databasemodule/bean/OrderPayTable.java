/*
 * Holds one payment row of xe_order_pay, tying an order (through orderCode) to a payment type that
 * is looked up lazily by payID. The lookup goes through the DaoSession the DAO passes in via
 * __setDaoSession, so it works only on attached entities.
 */
package com.dranevio.databasemodule.bean;

import com.dranevio.databasemodule.dao.DaoSession;
import com.dranevio.databasemodule.dao.PaymentTypeTableDao;

import java.util.Date;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

/**
 * 销售单付款，表 xe_order_pay。
 */
@Entity(nameInDb = "xe_order_pay")
public class OrderPayTable {
    @Id(autoincrement = true)
    private Long id;
    private String uuid;
    private String orderCode;
    /**
     * A nullable Long, unlike the primitive id columns elsewhere, so a payment with no type stores
     * NULL here.
     */
    private Long payID;
    private double payPrice;
    /**
     * A double stored as given; this class does not compute it from payPrice.
     */
    private double smallChange;
    private String tradeNo;
    private String createBy;
    private Date createTime;
    private long orgID;

    @ToOne(joinProperty = "payID")
    private PaymentTypeTable paymentTypeTable;
    /**
     * The key that the cached payment type was loaded for; it is transient, so greenDAO does not
     * map it.
     */
    private transient Long paymentTypeTable__resolvedKey;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /**
     * Positional, in field order; payID may be null, while orgID is primitive and reads 0 when
     * unset.
     */
    public OrderPayTable(Long id, String uuid, String orderCode, Long payID, double payPrice,
            double smallChange, String tradeNo, String createBy, Date createTime, long orgID) {
        this.id = id;
        this.uuid = uuid;
        this.orderCode = orderCode;
        this.payID = payID;
        this.payPrice = payPrice;
        this.smallChange = smallChange;
        this.tradeNo = tradeNo;
        this.createBy = createBy;
        this.createTime = createTime;
        this.orgID = orgID;
    }

    public OrderPayTable() {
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

    public Long getPayID() {
        return this.payID;
    }

    public void setPayID(Long payID) {
        this.payID = payID;
    }

    public double getPayPrice() {
        return this.payPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public double getSmallChange() {
        return this.smallChange;
    }

    public void setSmallChange(double smallChange) {
        this.smallChange = smallChange;
    }

    public String getTradeNo() {
        return this.tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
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

    public long getOrgID() {
        return this.orgID;
    }

    public void setOrgID(long orgID) {
        this.orgID = orgID;
    }

    /** To-one relationship, resolved on first access (and again after payID changes). */
    public PaymentTypeTable getPaymentTypeTable() {
        // payID may be null, and in that case the key is null too.
        Long __key = this.payID;
        // With payID 3, the first call loads type 3 and records 3, later calls reuse it, and
        // setPayID(4) forces a reload. A null payID leaves the recorded key null, so every call
        // queries again.
        if (paymentTypeTable__resolvedKey == null || !paymentTypeTable__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // An entity made with new has no session until the DAO attaches it, so the lookup
            // throws here.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PaymentTypeTableDao targetDao = daoSession.getPaymentTypeTableDao();
            // A null result from a missing row is cached like any other and returned until payID
            // changes.
            PaymentTypeTable paymentTypeTableNew = targetDao.load(__key);
            // Assigns the type and its key together under the entity's lock.
            synchronized (this) {
                paymentTypeTable = paymentTypeTableNew;
                paymentTypeTable__resolvedKey = __key;
            }
        }
        return paymentTypeTable;
    }

    /** Called by the DAO when it attaches this entity. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}

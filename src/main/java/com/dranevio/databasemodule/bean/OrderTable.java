/*
 * Holds one xe_order row and resolves its related rows through the DaoSession given by
 * __setDaoSession. Plain columns are read and written through getters and setters with no checks.
 * The relation getters use the session to load the shop, member, line items and payments on first
 * access, then cache them on the instance. To-one relations are keyed by shopID and memberID and
 * cached together with the key they were loaded for. The two to-many lists join code against
 * orderCode and are kept once loaded. A relation getter that has to load throws DaoException while
 * no session is set.
 */
package com.dranevio.databasemodule.bean;

import com.dranevio.databasemodule.dao.DaoSession;
import com.dranevio.databasemodule.dao.MemberTableDao;
import com.dranevio.databasemodule.dao.OrderItemTableDao;
import com.dranevio.databasemodule.dao.OrderPayTableDao;
import com.dranevio.databasemodule.dao.ShopTableDao;
import com.dranevio.databasemodule.dao.UserTableDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinProperty;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.ToOne;

/**
 * 销售单（退货单同表，以 returnCode 区分），表 xe_order。
 */
@Entity(nameInDb = "xe_order")
public class OrderTable {
    /**
     * Left null on a new order so that the database assigns the row id when the order is inserted.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Besides naming the order, code is the join key for both to-many lists below, whose rows
     * match it through their orderCode column.
     */
    @NotNull
    private String code;
    private String returnCode;
    /**
     * shopID and userID are boxed Longs but not-null columns, and each is the join key of a to-one
     * relation declared below.
     */
    @NotNull
    private Long shopID;
    @NotNull
    private Long userID;
    /**
     * The money fields are primitive doubles, so a value never set reads 0.0 and cannot be told
     * apart from an explicit zero.
     */
    private double payPrice;
    private double discountPrice;
    private double productDiscount;
    private double memberDiscount;
    private double orderDiscount;
    private double promotionDiscount;
    private double erasingPrice;
    /**
     * Nullable, unlike shopID and userID, so an order may have no member; setMemberTable(null)
     * clears it together with the cached member.
     */
    private Long memberID;
    private String remark;
    private int status;
    @NotNull
    private String createBy;
    @NotNull
    private Date createTime;
    private String updateBy;
    private Date updateTime;
    private long orgID;

    @ToOne(joinProperty = "shopID")
    private ShopTable shopTable;
    /**
     * Records the shopID that the cached shopTable was loaded for; getShopTable compares it with
     * the current shopID to decide whether to reload. Being transient, it is not stored as a
     * column.
     */
    private transient Long shopTable__resolvedKey;

    @ToOne(joinProperty = "userID")
    private UserTable userTable;
    private transient Long userTable__resolvedKey;

    @ToOne(joinProperty = "memberID")
    private MemberTable memberTable;
    private transient Long memberTable__resolvedKey;

    /**
     * Null until first read; getOrderItemTableList then fills it once from the rows whose
     * orderCode equals code at that moment.
     */
    @ToMany(joinProperties = {@JoinProperty(name = "code", referencedName = "orderCode")})
    private List<OrderItemTable> orderItemTableList;

    @ToMany(joinProperties = {@JoinProperty(name = "code", referencedName = "orderCode")})
    private List<OrderPayTable> orderPayTableList;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /**
     * Fills every column field in declaration order and leaves the relation caches and the session
     * unset, so each relation getter has to load on its first call and throws until
     * __setDaoSession has run.
     */
    public OrderTable(Long id, String code, String returnCode, Long shopID, Long userID, double payPrice,
            double discountPrice, double productDiscount, double memberDiscount, double orderDiscount,
            double promotionDiscount, double erasingPrice, Long memberID, String remark, int status,
            String createBy, Date createTime, String updateBy, Date updateTime, long orgID) {
        this.id = id;
        this.code = code;
        this.returnCode = returnCode;
        this.shopID = shopID;
        this.userID = userID;
        this.payPrice = payPrice;
        this.discountPrice = discountPrice;
        this.productDiscount = productDiscount;
        this.memberDiscount = memberDiscount;
        this.orderDiscount = orderDiscount;
        this.promotionDiscount = promotionDiscount;
        this.erasingPrice = erasingPrice;
        this.memberID = memberID;
        this.remark = remark;
        this.status = status;
        this.createBy = createBy;
        this.createTime = createTime;
        this.updateBy = updateBy;
        this.updateTime = updateTime;
        this.orgID = orgID;
    }

    /**
     * Leaves object fields null and numeric fields 0, including the not-null columns code, shopID,
     * userID, createBy and createTime, which stay null until their setters run.
     */
    public OrderTable() {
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

    /**
     * Changing code after either to-many list has been read does not reload it; the cached list
     * still holds the rows found for the old code.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getReturnCode() {
        return this.returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public Long getShopID() {
        return this.shopID;
    }

    /**
     * Does not touch shopTable itself; the next getShopTable sees that shopID differs from
     * shopTable__resolvedKey and reloads.
     */
    public void setShopID(Long shopID) {
        this.shopID = shopID;
    }

    public Long getUserID() {
        return this.userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public double getPayPrice() {
        return this.payPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public double getDiscountPrice() {
        return this.discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public double getProductDiscount() {
        return this.productDiscount;
    }

    public void setProductDiscount(double productDiscount) {
        this.productDiscount = productDiscount;
    }

    public double getMemberDiscount() {
        return this.memberDiscount;
    }

    public void setMemberDiscount(double memberDiscount) {
        this.memberDiscount = memberDiscount;
    }

    public double getOrderDiscount() {
        return this.orderDiscount;
    }

    public void setOrderDiscount(double orderDiscount) {
        this.orderDiscount = orderDiscount;
    }

    public double getPromotionDiscount() {
        return this.promotionDiscount;
    }

    public void setPromotionDiscount(double promotionDiscount) {
        this.promotionDiscount = promotionDiscount;
    }

    public double getErasingPrice() {
        return this.erasingPrice;
    }

    public void setErasingPrice(double erasingPrice) {
        this.erasingPrice = erasingPrice;
    }

    public Long getMemberID() {
        return this.memberID;
    }

    /**
     * Like setShopID, this only changes the key; the member is reloaded on the next getMemberTable
     * because the resolved key no longer matches.
     */
    public void setMemberID(Long memberID) {
        this.memberID = memberID;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    /** To-one relationship, resolved on first access (and again after shopID changes). */
    public ShopTable getShopTable() {
        // Example: with shopID 7 the first call finds no resolved key, loads shop 7 and records 7.
        // A later call with shopID still 7 returns the cached object, and after setShopID(9) the
        // keys differ, so shop 9 is loaded.
        Long __key = this.shopID;
        if (shopTable__resolvedKey == null || !shopTable__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ShopTableDao targetDao = daoSession.getShopTableDao();
            ShopTable shopTableNew = targetDao.load(__key);
            // The load runs outside the lock, so two threads may both load; the lock only makes
            // the object and its key change together, so the next comparison sees a matching pair.
            synchronized (this) {
                shopTable = shopTableNew;
                shopTable__resolvedKey = __key;
            }
        }
        return shopTable;
    }

    /** Called by the deep load of OrderTableDao; also sets shopID. */
    public void setShopTable(@NotNull ShopTable shopTable) {
        if (shopTable == null) {
            throw new DaoException("To-one property 'shopID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.shopTable = shopTable;
            // The key is copied from the shop itself, so a shop whose id is still null leaves both
            // shopID and the resolved key null, and the next getShopTable goes back to the DAO.
            shopID = shopTable.getId();
            shopTable__resolvedKey = shopID;
        }
    }

    /** Called by the deep load of OrderTableDao; also sets userID. */
    public void setUserTable(@NotNull UserTable userTable) {
        if (userTable == null) {
            throw new DaoException("To-one property 'userID' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.userTable = userTable;
            userID = userTable.getId();
            userTable__resolvedKey = userID;
        }
    }

    /** To-one relationship, resolved on first access (and again after memberID changes). */
    public MemberTable getMemberTable() {
        Long __key = this.memberID;
        // When memberID is null the resolved key is recorded as null after loading, so with no
        // member every call takes this branch and queries the DAO again.
        if (memberTable__resolvedKey == null || !memberTable__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MemberTableDao targetDao = daoSession.getMemberTableDao();
            MemberTable memberTableNew = targetDao.load(__key);
            synchronized (this) {
                memberTable = memberTableNew;
                memberTable__resolvedKey = __key;
            }
        }
        return memberTable;
    }

    /** Called by the deep load of OrderTableDao; also sets memberID (null when no row joined). */
    public void setMemberTable(MemberTable memberTable) {
        synchronized (this) {
            this.memberTable = memberTable;
            // Accepting null here clears both the member and memberID, which suits the nullable
            // column.
            memberID = memberTable == null ? null : memberTable.getId();
            memberTable__resolvedKey = memberID;
        }
    }

    /**
     * To-many relationship: the OrderItemTable rows whose orderCode equals this order's code, loaded on first
     * access and then kept.
     */
    public List<OrderItemTable> getOrderItemTableList() {
        // The unlocked null check skips the lock once the list is loaded; the query itself also
        // runs without the lock.
        if (orderItemTableList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrderItemTableDao targetDao = daoSession.getOrderItemTableDao();
            List<OrderItemTable> orderItemTableListNew = targetDao._queryOrderTable_OrderItemTableList(code);
            synchronized (this) {
                // Checked again under the lock, so if two threads loaded at the same time the
                // first list stored is kept and both callers return that same instance.
                if (orderItemTableList == null) {
                    orderItemTableList = orderItemTableListNew;
                }
            }
        }
        return orderItemTableList;
    }

    /**
     * To-many relationship: the OrderPayTable rows whose orderCode equals this order's code, loaded on first
     * access and then kept.
     */
    public List<OrderPayTable> getOrderPayTableList() {
        // Same load-once pattern as getOrderItemTableList, joining this order's code against the
        // orderCode of OrderPayTable rows; the list is never refreshed by this class after the
        // first load.
        if (orderPayTableList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrderPayTableDao targetDao = daoSession.getOrderPayTableDao();
            List<OrderPayTable> orderPayTableListNew = targetDao._queryOrderTable_OrderPayTableList(code);
            synchronized (this) {
                if (orderPayTableList == null) {
                    orderPayTableList = orderPayTableListNew;
                }
            }
        }
        return orderPayTableList;
    }

    /** Called by the DAO when it attaches this entity. */
    public void __setDaoSession(DaoSession daoSession) {
        // Has to be called before any relation getter that needs to load; passing null detaches
        // the entity again, so those getters throw once more.
        this.daoSession = daoSession;
    }
}

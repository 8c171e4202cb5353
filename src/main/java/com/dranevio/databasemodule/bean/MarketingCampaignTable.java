/*
 * Holds one campaign row of xe_marketing_campaign and links it to its promotion rule. The scalar
 * fields map to columns. The rule is fetched lazily through the DaoSession that the DAO hands over
 * with __setDaoSession, so getPromotionRuleTable works only on an entity that greenDAO loaded or
 * attached. The product and category lists travel beside the row and are never written to the
 * table.
 */
package com.dranevio.databasemodule.bean;

import com.dranevio.databasemodule.dao.DaoSession;
import com.dranevio.databasemodule.dao.PromotionRuleTableDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 营销活动，表 xe_marketing_campaign。
 */
@Entity(nameInDb = "xe_marketing_campaign")
public class MarketingCampaignTable {
    @Id(autoincrement = true)
    private Long id;
    private long code;
    private String name;
    private int type;
    private int productScope;
    /**
     * Both bounds are stored as given, in epoch milliseconds; keeping startTime before endTime is
     * left to the caller.
     */
    private Date startTime;
    private Date endTime;
    private int status;
    private String remark;
    private String createBy;
    private Date createTime;
    private String updateBy;
    private Date updateTime;
    private long orgID;

    /**
     * The join uses this entity's own id rather than a separate foreign-key column, so changing id
     * also changes which rule is loaded.
     */
    @ToOne(joinProperty = "id")
    private PromotionRuleTable promotionRuleTable;
    /**
     * The key that the cached rule was loaded for; null means nothing is cached yet, and the
     * transient modifier keeps greenDAO from mapping it to a column.
     */
    private transient Long promotionRuleTable__resolvedKey;

    /** Filled by the screens from the promotion's product and category rows; not stored. */
    @Transient
    private List<PromotionProductTable> productTableList;
    /**
     * Like productTableList, this is excluded from the table, so it is null on every row read from
     * the database until a caller sets it.
     */
    @Transient
    private List<PromotionCategoryTable> categoryTableList;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /**
     * Takes every column in field order; the relation, the two lists and the session stay unset,
     * so an entity built this way throws on getPromotionRuleTable until a session is attached.
     */
    public MarketingCampaignTable(Long id, long code, String name, int type, int productScope, Date startTime,
            Date endTime, int status, String remark, String createBy, Date createTime, String updateBy,
            Date updateTime, long orgID) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.type = type;
        this.productScope = productScope;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
        this.remark = remark;
        this.createBy = createBy;
        this.createTime = createTime;
        this.updateBy = updateBy;
        this.updateTime = updateTime;
        this.orgID = orgID;
    }

    public MarketingCampaignTable() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCode() {
        return this.code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProductScope() {
        return this.productScope;
    }

    public void setProductScope(int productScope) {
        this.productScope = productScope;
    }

    public Date getStartTime() {
        return this.startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return this.endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public List<PromotionProductTable> getProductTableList() {
        return productTableList;
    }

    public void setProductTableList(List<PromotionProductTable> productTableList) {
        this.productTableList = productTableList;
    }

    public List<PromotionCategoryTable> getCategoryTableList() {
        return categoryTableList;
    }

    public void setCategoryTableList(List<PromotionCategoryTable> categoryTableList) {
        this.categoryTableList = categoryTableList;
    }

    /**
     * The campaign's rule. A campaign and its rule are inserted together in one transaction and
     * deleted together, so their AUTOINCREMENT ids stay equal and the rule is loaded by this id.
     */
    public PromotionRuleTable getPromotionRuleTable() {
        // id is a Long, so a row not yet inserted passes null as the key.
        Long __key = this.id;
        // Loads only when nothing is cached or the key has changed. With id 12, the first call
        // loads rule 12 and records 12, and later calls return it without a query; setId(13)
        // forces a reload. A null key leaves the recorded key null, so every call queries again.
        if (promotionRuleTable__resolvedKey == null || !promotionRuleTable__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // An entity built with new and never attached has no session, so the lookup throws
            // instead of returning no rule.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PromotionRuleTableDao targetDao = daoSession.getPromotionRuleTableDao();
            // The result is null when no rule row carries this id; that null is cached along with
            // the key and is not queried again until id changes.
            PromotionRuleTable promotionRuleTableNew = targetDao.load(__key);
            // Assigns the cached rule and its key together under the entity's lock, so the two are
            // written as a pair.
            synchronized (this) {
                promotionRuleTable = promotionRuleTableNew;
                promotionRuleTable__resolvedKey = __key;
            }
        }
        return promotionRuleTable;
    }

    /** Called by the DAO when it attaches this entity. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}

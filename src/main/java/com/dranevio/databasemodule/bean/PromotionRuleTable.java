/*
 * Stores one rule of a promotion as a greenDAO row, keyed to the promotion by promotionID. A rule
 * carries a numeric type, amount and discount values kept as text, and two int flags about
 * overlap. The audit fields and organization id match the other tables. No rule is applied here;
 * the class only carries the values between the database, JSON and callers.
 */
package com.dranevio.databasemodule.bean;

import java.util.Date;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 营销活动规则，表 xe_promotion_rule。
 */
@Entity(nameInDb = "xe_promotion_rule")
public class PromotionRuleTable {
    /**
     * A null id at insert time lets SQLite assign the key, and autoincrement never hands out a
     * deleted row's id again.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * A boxed Long, so a rule can be saved without a promotion; nothing here checks the link.
     */
    private Long promotionID;
    /**
     * A primitive int that defaults to 0 when unset, so 0 is a value callers receive even if no
     * type was given.
     */
    private int type;
    /**
     * amount and discount are Strings, so they are stored as text and no numeric format is checked
     * here. A value such as "10.5" stays exactly as it was given.
     */
    private String amount;
    private String discount;
    /**
     * overlap and overlapMember are primitive ints, so both read 0 unless set.
     */
    private int overlap;
    private int overlapMember;
    private String createBy;
    private Date createTime;
    private String updateBy;
    private Date updateTime;
    /**
     * A primitive long, so its column is NOT NULL and it holds 0 when no org is set.
     */
    private long orgID;

    /**
     * greenDAO passes column values here in field order; a reordered field must move with its
     * parameter.
     */
    public PromotionRuleTable(Long id, Long promotionID, int type, String amount, String discount,
            int overlap, int overlapMember, String createBy, Date createTime, String updateBy,
            Date updateTime, long orgID) {
        this.id = id;
        this.promotionID = promotionID;
        this.type = type;
        this.amount = amount;
        this.discount = discount;
        this.overlap = overlap;
        this.overlapMember = overlapMember;
        this.createBy = createBy;
        this.createTime = createTime;
        this.updateBy = updateBy;
        this.updateTime = updateTime;
        this.orgID = orgID;
    }

    /**
     * Leaves strings, dates and ids null and numbers at 0.
     */
    public PromotionRuleTable() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPromotionID() {
        return this.promotionID;
    }

    public void setPromotionID(Long promotionID) {
        this.promotionID = promotionID;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDiscount() {
        return this.discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getOverlap() {
        return this.overlap;
    }

    public void setOverlap(int overlap) {
        this.overlap = overlap;
    }

    public int getOverlapMember() {
        return this.overlapMember;
    }

    public void setOverlapMember(int overlapMember) {
        this.overlapMember = overlapMember;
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
}

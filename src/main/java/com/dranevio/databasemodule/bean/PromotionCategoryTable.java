/*
 * Records one product category named by a promotion as a greenDAO row. Each row holds the two
 * linking ids and a copy of the category name, beside the soft-delete flag, audit fields and
 * organization id that the other tables here also carry.
 */
package com.dranevio.databasemodule.bean;

import java.util.Date;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 营销活动指定的商品分类，表 xe_promotion_category。
 */
@Entity(nameInDb = "xe_promotion_category")
public class PromotionCategoryTable {
    /**
     * A null id on insert lets SQLite assign the key, and autoincrement never reuses the id of a
     * deleted row.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * promotionID and categoryID are boxed Longs, so a row can be saved with either one null.
     * Nothing in this class checks that they match existing rows.
     */
    private Long promotionID;
    private Long categoryID;
    /**
     * A copy of the category name, so it does not follow later renames of the category itself.
     */
    private String name;
    /**
     * A primitive int, so a freshly built link starts at 0 and never holds null.
     */
    private int deleteStatus;
    private String createBy;
    private Date createTime;
    private String updateBy;
    private Date updateTime;
    /**
     * Never null, because the column for a primitive long is NOT NULL; 0 when unset.
     */
    private long orgID;

    /**
     * greenDAO calls this with column values in field order when it reads a row.
     */
    public PromotionCategoryTable(Long id, Long promotionID, Long categoryID, String name, int deleteStatus,
            String createBy, Date createTime, String updateBy, Date updateTime, long orgID) {
        this.id = id;
        this.promotionID = promotionID;
        this.categoryID = categoryID;
        this.name = name;
        this.deleteStatus = deleteStatus;
        this.createBy = createBy;
        this.createTime = createTime;
        this.updateBy = updateBy;
        this.updateTime = updateTime;
        this.orgID = orgID;
    }

    /**
     * All fields start null or 0.
     */
    public PromotionCategoryTable() {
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

    public Long getCategoryID() {
        return this.categoryID;
    }

    public void setCategoryID(Long categoryID) {
        this.categoryID = categoryID;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDeleteStatus() {
        return this.deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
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

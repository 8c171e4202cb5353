/*
 * Holds one membership-level row of xe_member_category for greenDAO. Each field is a column, read
 * and written through plain getters and setters, and the class has no relation to other tables.
 */
package com.dranevio.databasemodule.bean;

import java.util.Date;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 会员等级，表 xe_member_category。
 * Rows also arrive as JSON (server download, sync messages) parsed straight into this class, so
 * the field names are the JSON keys.
 */
@Entity(nameInDb = "xe_member_category")
public class MemberCategoryTable {
    @Id(autoincrement = true)
    private Long id;
    private String code;
    private String name;
    /**
     * An int column; the class stores whatever value it is given, with no range check.
     */
    private int discountRate;
    /**
     * A plain int code; the class attaches no meaning to its values and does not filter on it.
     */
    private int deleteStatus;
    private String createBy;
    private Date createTime;
    /**
     * A primitive, so an unset value reads 0.
     */
    private long orgID;

    /**
     * Positional, in field order; code and name may be null because neither carries NotNull,
     * unlike the NotNull columns of DevicesTable.
     */
    public MemberCategoryTable(Long id, String code, String name, int discountRate, int deleteStatus,
            String createBy, Date createTime, long orgID) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.discountRate = discountRate;
        this.deleteStatus = deleteStatus;
        this.createBy = createBy;
        this.createTime = createTime;
        this.orgID = orgID;
    }

    public MemberCategoryTable() {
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

    public int getDiscountRate() {
        return this.discountRate;
    }

    public void setDiscountRate(int discountRate) {
        this.discountRate = discountRate;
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

    public long getOrgID() {
        return this.orgID;
    }

    public void setOrgID(long orgID) {
        this.orgID = orgID;
    }
}

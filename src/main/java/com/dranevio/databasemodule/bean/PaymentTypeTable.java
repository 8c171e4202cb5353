/*
 * Holds one payment method row from xe_payment_type as a plain data object, with a getter and
 * setter per column and no database access of its own. The type field is stored in a column whose
 * name differs from the field name.
 */
package com.dranevio.databasemodule.bean;

import java.util.Date;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;

/**
 * 支付方式，表 xe_payment_type。
 * Rows also arrive as JSON (server download, sync messages) parsed straight into this class, so
 * the field names are the JSON keys.
 */
@Entity(nameInDb = "xe_payment_type")
public class PaymentTypeTable {
    @Id(autoincrement = true)
    private Long id;
    @NotNull
    private String code;
    @NotNull
    private String name;
    @Property(nameInDb = "isSystem")
    private int type;
    private int status;
    private int deleteStatus;
    /**
     * A plain int that reads 0 when unset; this class applies no ordering with it.
     */
    private int sort;
    /**
     * Marked not null for the table, but the setter still accepts null.
     */
    @NotNull
    private String createBy;
    @NotNull
    private Date createTime;
    private String updateBy;
    private Date updateTime;
    private long orgID;

    /**
     * Arguments follow field order; the fourth one, type, fills the isSystem column.
     */
    public PaymentTypeTable(Long id, String code, String name, int type, int status, int deleteStatus,
            int sort, String createBy, Date createTime, String updateBy, Date updateTime, long orgID) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.type = type;
        this.status = status;
        this.deleteStatus = deleteStatus;
        this.sort = sort;
        this.createBy = createBy;
        this.createTime = createTime;
        this.updateBy = updateBy;
        this.updateTime = updateTime;
        this.orgID = orgID;
    }

    public PaymentTypeTable() {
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

    public int getType() {
        return this.type;
    }

    /**
     * Writes the value that ends up in the isSystem column.
     */
    public void setType(int type) {
        this.type = type;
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

    public int getSort() {
        return this.sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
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

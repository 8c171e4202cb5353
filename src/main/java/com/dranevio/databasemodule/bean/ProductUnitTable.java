/*
 * Holds one product-unit row as a greenDAO entity. greenDAO builds the table from this class and
 * fills instances through the all-argument constructor when it reads rows. JSON parsing fills the
 * same fields through the no-argument constructor or the setters instead. Both paths share only
 * the field list, so adding a column or key means adding a field here along with its constructor
 * parameter and accessors.
 */
package com.dranevio.databasemodule.bean;

import java.util.Date;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 商品单位，表 xe_product_unit。
 * Rows also arrive as JSON (server download, sync messages) parsed straight into this class, so
 * the field names are the JSON keys.
 */
@Entity(nameInDb = "xe_product_unit")
public class ProductUnitTable {
    /**
     * Boxed Long so it can stay null. A new unit inserted with a null id gets its key from SQLite,
     * and autoincrement keeps the ids of deleted rows from being handed out again.
     */
    @Id(autoincrement = true)
    private Long id;
    private String code;
    private String name;
    /**
     * status, deleteStatus and isSystem are primitive ints. They read as 0 when a JSON message
     * omits the key or the no-argument constructor is used, so a stored 0 cannot be told apart
     * from an absent value.
     */
    private int status;
    private int deleteStatus;
    private int isSystem;
    private String remark;
    private String createBy;
    /**
     * Date fields may be null, and greenDAO stores a non-null Date as its millisecond timestamp.
     */
    private Date createTime;
    private String updateBy;
    private Date updateTime;
    /**
     * A primitive long is never null. greenDAO makes primitive columns NOT NULL, and a unit built
     * without an org keeps 0.
     */
    private long orgID;

    /**
     * Parameters follow the field order, which is the order greenDAO's reader passes column values
     * in. A field and its parameter must therefore move together.
     */
    public ProductUnitTable(Long id, String code, String name, int status, int deleteStatus, int isSystem,
            String remark, String createBy, Date createTime, String updateBy, Date updateTime, long orgID) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.status = status;
        this.deleteStatus = deleteStatus;
        this.isSystem = isSystem;
        this.remark = remark;
        this.createBy = createBy;
        this.createTime = createTime;
        this.updateBy = updateBy;
        this.updateTime = updateTime;
        this.orgID = orgID;
    }

    /**
     * Leaves every field at its Java default: null for ids, strings and dates, and 0 for ints and
     * longs.
     */
    public ProductUnitTable() {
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

    public int getIsSystem() {
        return this.isSystem;
    }

    public void setIsSystem(int isSystem) {
        this.isSystem = isSystem;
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
}

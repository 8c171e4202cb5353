/*
 * Holds one checkout-device row for greenDAO. The annotations map each field to a column of
 * xe_devices, the all-args constructor fills every column at once, and the getters and setters
 * read or write single fields with no checks.
 */
package com.dranevio.databasemodule.bean;

import java.util.Date;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;

/**
 * 收银设备，表 xe_devices。
 * Rows also arrive as JSON (server download, sync messages) parsed straight into this class, so
 * the field names are the JSON keys.
 */
@Entity(nameInDb = "xe_devices")
public class DevicesTable {
    /**
     * Left null on a new row so the database assigns the next AUTOINCREMENT value on insert;
     * greenDAO then writes that value back into this field.
     */
    @Id(autoincrement = true)
    private Long id;
    private int code;
    /**
     * macCode, createBy and createTime are NOT NULL columns, so a row with any of them null cannot
     * be stored; the no-arg constructor leaves all three null, so set them before saving.
     */
    @NotNull
    private String macCode;
    @NotNull
    private String createBy;
    @NotNull
    private Date createTime;
    private String updateBy;
    private Date updateTime;
    /**
     * A primitive, so a row built with the no-arg constructor that never sets it reads 0 rather
     * than null.
     */
    private long orgID;

    /**
     * Takes one parameter per column in field order and stores each as given; a null id marks the
     * row as not yet inserted.
     */
    public DevicesTable(Long id, int code, String macCode, String createBy, Date createTime, String updateBy,
            Date updateTime, long orgID) {
        this.id = id;
        this.code = code;
        this.macCode = macCode;
        this.createBy = createBy;
        this.createTime = createTime;
        this.updateBy = updateBy;
        this.updateTime = updateTime;
        this.orgID = orgID;
    }

    public DevicesTable() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMacCode() {
        return this.macCode;
    }

    public void setMacCode(String macCode) {
        this.macCode = macCode;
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

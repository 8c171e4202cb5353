/*
 * Holds one merchant organization row from xb_organization as a plain data object. A full
 * constructor fills every column, the no-arg constructor leaves them at defaults, and each column
 * has a getter and setter that reads or writes the field with no checks. It has no relations and
 * no DAO session, so nothing here touches the database on its own.
 */
package com.dranevio.databasemodule.bean;

import java.util.Date;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;

/**
 * 商户（机构），表 xb_organization。
 * Rows also arrive as JSON (server download, sync messages) parsed straight into this class, so
 * the field names are the JSON keys.
 */
@Entity(nameInDb = "xb_organization")
public class OrganizationTable {
    /**
     * The local row id, separate from orgID; it is null on a new object so the database assigns it
     * on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * A primitive long, so a value missing from the source reads 0 rather than null.
     */
    private long orgID;
    @NotNull
    private String code;
    @NotNull
    private String name;
    @NotNull
    private String contact;
    @NotNull
    private String phone;
    private String email;
    @NotNull
    private String password;
    @NotNull
    private String province;
    @NotNull
    private String city;
    @NotNull
    private String district;
    private String address;
    /**
     * industryId is an int while agentId is a long; both read 0 when never set.
     */
    private int industryId;
    @NotNull
    private String industryName;
    private long agentId;
    /**
     * type, status, auditStatus and deleteStatus are bare ints with no range check in this class,
     * and an unset value reads 0.
     */
    private int type;
    private int status;
    private int auditStatus;
    private int deleteStatus;
    private String remark;
    @NotNull
    private String createBy;
    @NotNull
    private Date createTime;
    /**
     * Kept as a String, unlike createTime, regularTime and updateTime, which are Date fields, so
     * its format is whatever text was supplied.
     */
    private String auditTime;
    private Date regularTime;
    private String updateBy;
    private Date updateTime;

    /**
     * Arguments follow field declaration order, for example industryId (int) before industryName
     * and agentId (long) after it, so calls must match this order exactly when a column is added.
     */
    public OrganizationTable(Long id, long orgID, String code, String name, String contact, String phone,
            String email, String password, String province, String city, String district, String address,
            int industryId, String industryName, long agentId, int type, int status, int auditStatus,
            int deleteStatus, String remark, String createBy, Date createTime, String auditTime,
            Date regularTime, String updateBy, Date updateTime) {
        this.id = id;
        this.orgID = orgID;
        this.code = code;
        this.name = name;
        this.contact = contact;
        this.phone = phone;
        this.email = email;
        this.password = password;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.industryId = industryId;
        this.industryName = industryName;
        this.agentId = agentId;
        this.type = type;
        this.status = status;
        this.auditStatus = auditStatus;
        this.deleteStatus = deleteStatus;
        this.remark = remark;
        this.createBy = createBy;
        this.createTime = createTime;
        this.auditTime = auditTime;
        this.regularTime = regularTime;
        this.updateBy = updateBy;
        this.updateTime = updateTime;
    }

    public OrganizationTable() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getOrgID() {
        return this.orgID;
    }

    public void setOrgID(long orgID) {
        this.orgID = orgID;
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

    public String getContact() {
        return this.contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProvince() {
        return this.province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return this.district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIndustryId() {
        return this.industryId;
    }

    public void setIndustryId(int industryId) {
        this.industryId = industryId;
    }

    public String getIndustryName() {
        return this.industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public long getAgentId() {
        return this.agentId;
    }

    public void setAgentId(long agentId) {
        this.agentId = agentId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAuditStatus() {
        return this.auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getDeleteStatus() {
        return this.deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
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

    public String getAuditTime() {
        return this.auditTime;
    }

    /**
     * Stores the text as given; no date format is checked here.
     */
    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public Date getRegularTime() {
        return this.regularTime;
    }

    public void setRegularTime(Date regularTime) {
        this.regularTime = regularTime;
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
}

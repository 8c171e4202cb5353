/*
 * Holds one shop row as a greenDAO entity, with a code and name, a contact person and phone, and
 * an address split into province, city, district and street. Status, soft-delete, audit and
 * organization fields follow the same layout as the other tables. greenDAO fills instances through
 * the all-argument constructor, while JSON parsing uses the no-argument constructor and setters.
 * Both rely only on the fields, so a new key means a new field plus its parameter and accessors.
 */
package com.dranevio.databasemodule.bean;

import java.util.Date;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 门店，表 xe_shop。
 * Rows also arrive as JSON (server download, sync messages) parsed straight into this class, so
 * the field names are the JSON keys.
 */
@Entity(nameInDb = "xe_shop")
public class ShopTable {
    /**
     * Null before insert so SQLite assigns the key; autoincrement keeps ids of deleted shops from
     * returning.
     */
    @Id(autoincrement = true)
    private Long id;
    private String code;
    private String name;
    private String contact;
    /**
     * The phone is a String, so leading zeros and symbols such as "+" are kept as given and
     * nothing checks the format.
     */
    private String phone;
    /**
     * province, city, district and address are separate free-text fields, and nothing here joins
     * or validates them.
     */
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * status and deleteStatus are primitive ints, so a shop parsed from JSON that lacks either key
     * holds 0.
     */
    private int status;
    private int deleteStatus;
    private String createBy;
    /**
     * A null Date is allowed, and a non-null one is stored by greenDAO as milliseconds.
     */
    private Date createTime;
    private String updateBy;
    private Date updateTime;
    /**
     * Never null, because greenDAO makes primitive columns NOT NULL; 0 when no org is set.
     */
    private long orgID;

    /**
     * The order matches the fields, which is the order greenDAO's reader supplies column values
     * in. Sixteen parameters here mean sixteen columns, and each must keep its position.
     */
    public ShopTable(Long id, String code, String name, String contact, String phone, String province,
            String city, String district, String address, int status, int deleteStatus, String createBy,
            Date createTime, String updateBy, Date updateTime, long orgID) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.contact = contact;
        this.phone = phone;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.status = status;
        this.deleteStatus = deleteStatus;
        this.createBy = createBy;
        this.createTime = createTime;
        this.updateBy = updateBy;
        this.updateTime = updateTime;
        this.orgID = orgID;
    }

    /**
     * Every reference field starts null and every number starts at 0.
     */
    public ShopTable() {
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

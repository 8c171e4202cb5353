/*
 * Read-only holder for one shop's code, name, contact, split address, flags, audit stamps and
 * orgID. The class has no setters, so no method here changes a value.
 */
package com.dranevio.usermodule.bean;

/**
 * Shop row of table xe_shop, copied into ShopTable.
 */
public class Shop {
    /**
     * Primitive, so a missing id reads 0, not null.
     */
    private long id;
    private String code;
    private String name;
    private String contact;
    private String phone;
    /**
     * The address is kept in four separate strings; nothing here joins them into one line.
     */
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * status and deleteStatus read 0 when not filled in.
     */
    private int status;
    private int deleteStatus;
    private String createBy;
    /**
     * Times stay plain strings, so no parsing or format check happens here.
     */
    private String createTime;
    private String updateBy;
    private String updateTime;
    private long orgID;

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getContact() {
        return contact;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public int getStatus() {
        return status;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getOrgID() {
        return orgID;
    }
}

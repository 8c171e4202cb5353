/*
 * A read-only xb_organization merchant row with fourteen fields and no setters. Unlike the other
 * row beans, it has no orgID field.
 */
package com.dranevio.usermodule.bean;

/**
 * Merchant row of table xb_organization, copied into OrganizationTable.
 */
public class Organization {
    private long id;
    private String code;
    private String name;
    private String contact;
    private String address;
    private String phone;
    private String email;
    /**
     * Read-only like every other field of this bean: there are no setters.
     */
    private String password;
    private String province;
    private String city;
    /**
     * status and deleteStatus are primitives, so a row without them reads 0.
     */
    private int status;
    private int deleteStatus;
    private String createBy;
    /**
     * createTime is text, as in the other usermodule row beans, and must be parsed before any date
     * use.
     */
    private String createTime;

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

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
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
}

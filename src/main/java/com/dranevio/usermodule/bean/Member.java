/*
 * A read-only xe_member row. It has no setters, so its values come only from deserialisation, and
 * its primitive fields read 0 when a key is missing.
 */
package com.dranevio.usermodule.bean;

/**
 * Member row of table xe_member, copied into MemberTable. Dates arrive as text.
 */
public class Member {
    /**
     * id is a primitive long, unlike Devices' boxed Long, so a missing id reads 0 rather than
     * null.
     */
    private long id;
    private String code;
    private String phone;
    private int memberCategoryID;
    private String name;
    /**
     * birthday and expiryDate are plain text, and any date comparison must parse them first.
     */
    private String birthday;
    private String expiryDate;
    private int gender;
    private int status;
    private int deleteStatus;
    private String createBy;
    private String createTime;
    private long orgID;

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getPhone() {
        return phone;
    }

    public int getMemberCategoryID() {
        return memberCategoryID;
    }

    public String getName() {
        return name;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public int getGender() {
        return gender;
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

    public long getOrgID() {
        return orgID;
    }
}

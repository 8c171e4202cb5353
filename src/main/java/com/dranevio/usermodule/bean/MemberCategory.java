/*
 * A member level row. Only name and discountRate have setters, so a body built in code to add a
 * level carries just those two, with every other field left at 0 or null.
 */
package com.dranevio.usermodule.bean;

/**
 * Member level row of table xe_member_category; also the body that adds a level.
 */
public class MemberCategory {
    private long id;
    private String code;
    private String name;
    /**
     * Kept as an int; no range or unit is checked here.
     */
    private int discountRate;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(int discountRate) {
        this.discountRate = discountRate;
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

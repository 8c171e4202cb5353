/*
 * Holds one product category's fields behind getters; only id and name have setters, so the class
 * itself never changes the code, flags, sort order, audit fields or orgID.
 */
package com.dranevio.usermodule.bean;

/**
 * Product category row of table xe_product_category; also the body of the category calls.
 */
public class ProductCategory {
    /**
     * A boxed Long, so it is null until setId runs or a value is filled in; the primitive int and
     * long fields below read 0 instead.
     */
    private Long id;
    private String code;
    private String name;
    /**
     * status and deleteStatus are plain ints that read 0 when no value is given; the class gives
     * the codes no meaning.
     */
    private int status;
    private int deleteStatus;
    private int sort;
    private String createBy;
    private String createTime;
    private String updateBy;
    private String updateTime;
    private long orgID;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public int getStatus() {
        return status;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public int getSort() {
        return sort;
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

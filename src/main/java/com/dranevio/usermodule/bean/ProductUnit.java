/*
 * Read-only holder for one product unit: every field has a getter and none has a setter, so no
 * method here changes a value.
 */
package com.dranevio.usermodule.bean;

/**
 * Unit row of table xe_product_unit, copied into ProductUnitTable.
 */
public class ProductUnit {
    /**
     * Primitive, so an id that was never filled in reads 0, not null, unlike the boxed id of
     * ProductCategory.
     */
    private long id;
    private String code;
    private String name;
    private int status;
    private int deleteStatus;
    /**
     * An int flag that reads 0 when unset; the class gives its values no meaning.
     */
    private int isSystem;
    private String remark;
    private String createBy;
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

    public int getStatus() {
        return status;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public int getIsSystem() {
        return isSystem;
    }

    public String getRemark() {
        return remark;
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

/*
 * Read-only answer object with getters and no setters or constructor logic, so its fields are set
 * from outside the class and are never changed here. Ids, flags and codes are primitives, except
 * the category id, which is boxed. Prices are double and the timestamps are text.
 */
package com.zenrilix.bean;

/**
 * Product row the server returns after adding a product.
 */
public class CreateProduct {

    private long brandID;
    /**
     * Boxed Long, unlike brandID and orgID, so it stays null when nothing fills it and
     * getCategoriesID returns that null. Unboxing it into a long throws NullPointerException.
     */
    private Long categoriesID;
    private String code;
    private String createBy;
    /**
     * Kept as plain text. No parsing or time zone handling happens in this class, here or for
     * updateTime.
     */
    private String createTime;
    private int createWay;
    private int deleteStatus;
    private int discount;
    private int give;
    private long id;
    private String image;
    private int isStock;
    private String mnemonics;
    private String name;
    private long orgID;
    /**
     * Double, like purchasePrice, so decimal money values are binary approximations. For example,
     * 0.1 + 0.2 evaluates to 0.30000000000000004.
     */
    private double price;
    private int pricingMethod;
    private double purchasePrice;
    private int status;
    private int type;
    private int unitID;
    private String updateBy;
    private String updateTime;

    public long getBrandID() {
        return brandID;
    }

    public Long getCategoriesID() {
        return categoriesID;
    }

    public String getCode() {
        return code;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCreateWay() {
        return createWay;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public int getDiscount() {
        return discount;
    }

    public int getGive() {
        return give;
    }

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIsStock() {
        return isStock;
    }

    public String getMnemonics() {
        return mnemonics;
    }

    public String getName() {
        return name;
    }

    public long getOrgID() {
        return orgID;
    }

    public double getPrice() {
        return price;
    }

    public int getPricingMethod() {
        return pricingMethod;
    }

    public double getPurchasePrice() {
        return purchasePrice;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getUnitID() {
        return unitID;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}

/*
 * A mutable product bean with a getter and a setter for nearly every field. It is Serializable, so
 * a whole Product can be written with Java serialization. unit has only a getter, so it comes only
 * from deserialised rows. orgID has a setter, unlike the other row beans here, so code that builds
 * a product body can stamp the merchant itself.
 */
package com.dranevio.usermodule.bean;

import java.io.Serializable;

/**
 * Product row of table xe_product (and of the cloud library); also the body that adds a product.
 * unitID is written with setUnitID and read with getunitID: both reach the one field.
 */
public class Product implements Serializable {
    /**
     * id is boxed and can be null, while categoriesID and brandID are primitive longs that read 0
     * when unset.
     */
    private Long id;
    private String code;
    private String name;
    private String mnemonics;
    private String image;
    /**
     * price and purchasePrice are doubles, so amounts are held in binary floating point, not as
     * exact decimals.
     */
    private double price;
    private double purchasePrice;
    /**
     * discount and give are ints with no range checks here.
     */
    private int discount;
    private int give;
    private int status;
    private int deleteStatus;
    /**
     * pricingMethod, type and isStock are plain ints; their allowed values are not defined in this
     * class.
     */
    private int pricingMethod;
    private int type;
    private int isStock;
    private long categoriesID;
    /**
     * brandID and brand are separate fields: setting one does not change the other, so both must
     * be kept in step by the caller.
     */
    private long brandID;
    private String brand;
    /**
     * unitID can be set in code, but its name unit has no setter, so a product built in code
     * carries a unit id with a null unit name.
     */
    private int unitID;
    private String unit;
    /**
     * createWay is an int with a setter, set by whoever builds the body.
     */
    private int createWay;
    private String createBy;
    /**
     * createTime and updateTime are text, like the dates of the other row beans.
     */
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

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMnemonics() {
        return mnemonics;
    }

    public void setMnemonics(String mnemonics) {
        this.mnemonics = mnemonics;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getGive() {
        return give;
    }

    public void setGive(int give) {
        this.give = give;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public int getPricingMethod() {
        return pricingMethod;
    }

    public void setPricingMethod(int pricingMethod) {
        this.pricingMethod = pricingMethod;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsStock() {
        return isStock;
    }

    public void setIsStock(int isStock) {
        this.isStock = isStock;
    }

    public long getCategoriesID() {
        return categoriesID;
    }

    public void setCategoriesID(long categoriesID) {
        this.categoriesID = categoriesID;
    }

    public long getBrandID() {
        return brandID;
    }

    public void setBrandID(long brandID) {
        this.brandID = brandID;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setUnitID(int unitID) {
        this.unitID = unitID;
    }

    public int getunitID() {
        return unitID;
    }

    /**
     * unit can only arrive through deserialisation, because no setter writes it.
     */
    public String getUnit() {
        return unit;
    }

    public int getCreateWay() {
        return createWay;
    }

    public void setCreateWay(int createWay) {
        this.createWay = createWay;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public long getOrgID() {
        return orgID;
    }

    /**
     * The only setter for orgID among these row beans; in a product built in code, orgID stays 0
     * unless this is called.
     */
    public void setOrgID(long orgID) {
        this.orgID = orgID;
    }
}

/*
 * Request body that callers fill through setters and then pass on whole. Only the category id can
 * be read back, so the rest of the object works as a one-way container.
 */
package com.zenrilix.bean;

/**
 * Body of the create/update member calls; Gson writes the field names as JSON keys.
 */
public class CreateMember {

    /**
     * The only field with a getter, so code holding the body can check the category it set before
     * sending.
     */
    private int memberCategoryID;
    private String address;
    private String birthday;
    private String code;
    /**
     * Fields whose setter is never called keep Java defaults: createWay, gender, id and status
     * stay 0, generation stays false and the String fields stay null. For example, a body built
     * without setId still carries id 0.
     */
    private int createWay;
    private String expiryDate;
    private int gender;
    private boolean generation;
    private int id;
    private String name;
    private String phone;
    private String remark;
    private int status;

    public int getMemberCategoryID() {
        return memberCategoryID;
    }

    public void setMemberCategoryID(int memberCategoryID) {
        this.memberCategoryID = memberCategoryID;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateWay(int createWay) {
        this.createWay = createWay;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGeneration(boolean generation) {
        this.generation = generation;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

/*
 * Holds one member row of xe_member for greenDAO. Each field maps to a column and is read and
 * written through getters and setters without checks. memberCategoryID holds a level id as a plain
 * int, and no relation getter resolves it, so callers have to look the level up themselves.
 */
package com.dranevio.databasemodule.bean;

import java.util.Date;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 会员，表 xe_member。
 * Rows also arrive as JSON (server download, sync messages) parsed straight into this class, so
 * the field names are the JSON keys.
 */
@Entity(nameInDb = "xe_member")
public class MemberTable {
    /**
     * Null for a new member; the database assigns the AUTOINCREMENT key on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String code;
    private String name;
    private String phone;
    /**
     * A plain int, so it holds values only up to 2147483647, and an unset value reads 0.
     */
    private int memberCategoryID;
    /**
     * birthday and expiryDate are nullable Date columns stored as epoch milliseconds; an unset
     * date stays null rather than 0.
     */
    private Date birthday;
    private Date expiryDate;
    /**
     * gender, status and deleteStatus are int codes whose meanings this class does not define; an
     * unset code reads 0.
     */
    private int gender;
    private int status;
    private int deleteStatus;
    private String createBy;
    private Date createTime;
    private long orgID;

    /**
     * Takes thirteen parameters in field order. Swapping two adjacent arguments of the same type,
     * such as birthday and expiryDate, still compiles but stores each value in the wrong column.
     */
    public MemberTable(Long id, String code, String name, String phone, int memberCategoryID, Date birthday,
            Date expiryDate, int gender, int status, int deleteStatus, String createBy, Date createTime,
            long orgID) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.phone = phone;
        this.memberCategoryID = memberCategoryID;
        this.birthday = birthday;
        this.expiryDate = expiryDate;
        this.gender = gender;
        this.status = status;
        this.deleteStatus = deleteStatus;
        this.createBy = createBy;
        this.createTime = createTime;
        this.orgID = orgID;
    }

    public MemberTable() {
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

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getMemberCategoryID() {
        return this.memberCategoryID;
    }

    public void setMemberCategoryID(int memberCategoryID) {
        this.memberCategoryID = memberCategoryID;
    }

    public Date getBirthday() {
        return this.birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public Date getExpiryDate() {
        return this.expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public int getGender() {
        return this.gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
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

    public long getOrgID() {
        return this.orgID;
    }

    public void setOrgID(long orgID) {
        this.orgID = orgID;
    }
}

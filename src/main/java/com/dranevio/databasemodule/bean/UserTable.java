/*
 * Holds one cashier account row as a greenDAO entity. A local autoincrement id is kept beside a
 * separate userID, and the account carries a login name, display name, type, phone, the password
 * string, status and delete flags, a minimum discount and an owning shop. It also holds last-login
 * values, two openid strings, audit fields and the organization id. Unlike the other tables here,
 * the audit times and last-login date are Strings, so they are stored as text exactly as received.
 */
package com.dranevio.databasemodule.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 收银员（系统用户），表 sys_user。
 * Rows also arrive as JSON (server download, sync messages) parsed straight into this class, so
 * the field names are the JSON keys.
 */
@Entity(nameInDb = "sys_user")
public class UserTable {
    /**
     * The local primary key, which is null until insert, when SQLite assigns it. It is a separate
     * value from userID.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * A boxed Long that comes with the account data and may be null. Nothing here makes it unique
     * or ties it to id.
     */
    private Long userID;
    private String userName;
    private String nickName;
    /**
     * A primitive int, so an account without a type reads 0.
     */
    private int userType;
    private String phoneNumber;
    /**
     * Stored as whatever string is set; this class neither transforms nor checks it.
     */
    private String password;
    private int status;
    /**
     * This table names its delete flag delFlag rather than deleteStatus, and the field name is
     * also the JSON key. It is a primitive int that reads 0 when absent.
     */
    private int delFlag;
    /**
     * A primitive double, so it reads 0.0 when the JSON omits it or the no-argument constructor is
     * used.
     */
    private double minDiscount;
    /**
     * A boxed Long, so an account can exist with no shop at all (null).
     */
    private Long shopID;
    private String lastLoginIp;
    /**
     * A String rather than a Date, so its format is whatever the source sent and no parsing
     * happens here.
     */
    private String lastLoginDate;
    /**
     * manageOpenid and reportOpenid are plain Strings and may be null.
     */
    private String manageOpenid;
    private String reportOpenid;
    private String remark;
    private String createBy;
    /**
     * createTime and updateTime are Strings in this table, stored as text. The other tables here
     * use Date, which greenDAO stores as milliseconds.
     */
    private String createTime;
    private String updateBy;
    private String updateTime;
    /**
     * A primitive long, so its column is NOT NULL and it holds 0 when no org is set.
     */
    private long orgID;

    /**
     * Twenty-one parameters in field order, the order greenDAO's reader uses; any change to the
     * fields must keep the two in step.
     */
    public UserTable(Long id, Long userID, String userName, String nickName, int userType, String phoneNumber,
            String password, int status, int delFlag, double minDiscount, Long shopID, String lastLoginIp,
            String lastLoginDate, String manageOpenid, String reportOpenid, String remark, String createBy,
            String createTime, String updateBy, String updateTime, long orgID) {
        this.id = id;
        this.userID = userID;
        this.userName = userName;
        this.nickName = nickName;
        this.userType = userType;
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.status = status;
        this.delFlag = delFlag;
        this.minDiscount = minDiscount;
        this.shopID = shopID;
        this.lastLoginIp = lastLoginIp;
        this.lastLoginDate = lastLoginDate;
        this.manageOpenid = manageOpenid;
        this.reportOpenid = reportOpenid;
        this.remark = remark;
        this.createBy = createBy;
        this.createTime = createTime;
        this.updateBy = updateBy;
        this.updateTime = updateTime;
        this.orgID = orgID;
    }

    /**
     * Starts with null references, ints at 0, minDiscount at 0.0 and orgID at 0.
     */
    public UserTable() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserID() {
        return this.userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getUserType() {
        return this.userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDelFlag() {
        return this.delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public double getMinDiscount() {
        return this.minDiscount;
    }

    public void setMinDiscount(double minDiscount) {
        this.minDiscount = minDiscount;
    }

    public Long getShopID() {
        return this.shopID;
    }

    public void setShopID(Long shopID) {
        this.shopID = shopID;
    }

    public String getLastLoginIp() {
        return this.lastLoginIp;
    }

    public void setLastLoginIp(String lastLoginIp) {
        this.lastLoginIp = lastLoginIp;
    }

    public String getLastLoginDate() {
        return this.lastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public String getManageOpenid() {
        return this.manageOpenid;
    }

    public void setManageOpenid(String manageOpenid) {
        this.manageOpenid = manageOpenid;
    }

    public String getReportOpenid() {
        return this.reportOpenid;
    }

    public void setReportOpenid(String reportOpenid) {
        this.reportOpenid = reportOpenid;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateBy() {
        return this.createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateBy() {
        return this.updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public long getOrgID() {
        return this.orgID;
    }

    public void setOrgID(long orgID) {
        this.orgID = orgID;
    }
}

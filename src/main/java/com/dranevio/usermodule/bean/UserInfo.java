/*
 * Mutable holder for one user's account data. Its getters and setters only read and assign, with
 * no checks, so null or any other value is stored as given.
 */
package com.dranevio.usermodule.bean;

/**
 * User row of table sys_user; the server's snake_case keys are the field names.
 */
public class UserInfo {
    /**
     * Boxed Long, so null means no id; xe_shop_id is boxed the same way, while orgID is a
     * primitive that reads 0 when unset.
     */
    private Long user_id;
    private String user_name;
    private String nick_name;
    private String phonenumber;
    private Long xe_shop_id;
    private long orgID;
    /**
     * A primitive double, so an absent value and a zero limit both read 0.0.
     */
    private double min_discount;
    /**
     * del_flag and status are Strings here, unlike the int status and deleteStatus fields of
     * ProductCategory, ProductUnit and Shop.
     */
    private String del_flag;
    private String status;
    /**
     * user_type, login_ip and manageOpenid have setters but no getters, so nothing in this class
     * reads them back.
     */
    private String user_type;
    private String create_by;
    /**
     * All times are strings, stored and returned without parsing.
     */
    private String create_time;
    private String update_by;
    private String update_time;
    private String login_date;
    private String login_ip;
    /**
     * Stored and returned exactly as set; the class does not change the value.
     */
    private String password;
    private String remark;
    /**
     * These two names are camelCase, unlike the other fields.
     */
    private String reportOpenid;
    private String manageOpenid;

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public Long getXe_shop_id() {
        return xe_shop_id;
    }

    public void setXe_shop_id(Long xe_shop_id) {
        this.xe_shop_id = xe_shop_id;
    }

    public long getOrgID() {
        return orgID;
    }

    /**
     * Takes a primitive long, so orgID can be reset to 0 but never to null.
     */
    public void setOrgID(long orgID) {
        this.orgID = orgID;
    }

    public double getMin_discount() {
        return min_discount;
    }

    public void setMin_discount(double min_discount) {
        this.min_discount = min_discount;
    }

    public String getDel_flag() {
        return del_flag;
    }

    public void setDel_flag(String del_flag) {
        this.del_flag = del_flag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_by() {
        return update_by;
    }

    public void setUpdate_by(String update_by) {
        this.update_by = update_by;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getLogin_date() {
        return login_date;
    }

    public void setLogin_date(String login_date) {
        this.login_date = login_date;
    }

    public void setLogin_ip(String login_ip) {
        this.login_ip = login_ip;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReportOpenid() {
        return reportOpenid;
    }

    public void setReportOpenid(String reportOpenid) {
        this.reportOpenid = reportOpenid;
    }

    public void setManageOpenid(String manageOpenid) {
        this.manageOpenid = manageOpenid;
    }
}

/*
 * Holds one sys_user row read-only. With no setters or constructor, its private fields can be
 * filled only by reflection, and callers read them through the getters.
 */
package com.dranevio.mqttlibrary.bean;

import java.util.Date;

/**
 * User row (table sys_user) of a pushed table change; the server's snake_case keys are the field names.
 */
public class MqttUserInfo {
    /**
     * user_id and xe_shop_id are boxed, so a row without them reads null. orgID and min_discount
     * are primitives and read 0 instead.
     */
    private Long user_id;
    private String user_name;
    private String nick_name;
    private String phonenumber;
    private Long xe_shop_id;
    private long orgID;
    private double min_discount;
    private String del_flag;
    private String status;
    private String user_type;
    private String create_by;
    /**
     * create_time is a Date, while the usermodule beans keep their dates as text, so whatever
     * fills this bean must be able to parse a date value.
     */
    private Date create_time;
    private String login_ip;
    private String password;
    private String remark;
    private String reportOpenid;
    private String manageOpenid;

    public Long getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public Long getXe_shop_id() {
        return xe_shop_id;
    }

    public long getOrgID() {
        return orgID;
    }

    public double getMin_discount() {
        return min_discount;
    }

    public String getDel_flag() {
        return del_flag;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getCreate_by() {
        return create_by;
    }

    public Date getCreate_time() {
        return create_time;
    }

    public String getLogin_ip() {
        return login_ip;
    }

    public String getPassword() {
        return password;
    }

    public String getRemark() {
        return remark;
    }

    public String getReportOpenid() {
        return reportOpenid;
    }

    public String getManageOpenid() {
        return manageOpenid;
    }
}

/*
 * Registration payload made of public string fields; packageCycleID is an untyped list, so its
 * element type depends on whatever fills it.
 */
package com.dranevio.usermodule.bean;

import java.util.List;

public class Register {

    public String address;
    public String agentCode;
    public String area;
    public String city;
    public String contact;
    public String industryID;
    public String industryName;
    public String name;
    public String password;
    public String phone;
    public String province;
    public String remark;
    public String type;
    public List<?> packageCycleID;
}

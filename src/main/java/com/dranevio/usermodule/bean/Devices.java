/*
 * A read-only xe_devices row with no setters. id is boxed and can be null, while code and orgID
 * fall back to 0 when unset.
 */
package com.dranevio.usermodule.bean;

/**
 * Device row of table xe_devices, copied into DevicesTable.
 */
public class Devices {
    private Long id;
    private int code;
    private String macCode;
    private String createBy;
    private String updateBy;
    private long orgID;

    public Long getId() {
        return id;
    }

    public int getCode() {
        return code;
    }

    public String getMacCode() {
        return macCode;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public long getOrgID() {
        return orgID;
    }
}

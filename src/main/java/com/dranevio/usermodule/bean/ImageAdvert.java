package com.dranevio.usermodule.bean;

/**
 * Advert image row of table xe_image_advert, copied into ImageAdvertTable.
 */
public class ImageAdvert {
    private String name;
    private String address;
    private String type;
    private long orgID;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getType() {
        return type;
    }

    public long getOrgID() {
        return orgID;
    }
}

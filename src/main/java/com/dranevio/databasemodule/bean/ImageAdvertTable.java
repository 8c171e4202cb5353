/*
 * Holds one image-advert row of xe_image_advert for greenDAO; all five columns are plain values
 * set through the constructor or the setters, and no other type is referenced.
 */
package com.dranevio.databasemodule.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 图片广告（副屏轮播），表 xe_image_advert。
 * Rows also arrive as JSON (server download, sync messages) parsed straight into this class, so
 * the field names are the JSON keys.
 */
@Entity(nameInDb = "xe_image_advert")
public class ImageAdvertTable {
    /**
     * Null until inserted; the database then assigns the next AUTOINCREMENT value.
     */
    @Id(autoincrement = true)
    private Long id;
    private String name;
    private String address;
    private String type;
    /**
     * A primitive, so an unset value reads 0, never null.
     */
    private long orgID;

    /**
     * Positional, in field order; name, address and type are taken as given and may be null, since
     * none of them is marked NotNull.
     */
    public ImageAdvertTable(Long id, String name, String address, String type, long orgID) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.type = type;
        this.orgID = orgID;
    }

    public ImageAdvertTable() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getOrgID() {
        return this.orgID;
    }

    public void setOrgID(long orgID) {
        this.orgID = orgID;
    }
}

/*
 * Describes one advert entry with name, address, type and a checked flag, and reports its type as
 * the list view type.
 */
package com.zenrilix.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ImageAdvert2 implements Serializable, MultiItemEntity {

    /**
     * name : xx
     * address : http://images.example/xx
     * type : 1
     * check : false
     */

    public String name;
    public String address;
    public String type;
    public boolean check;

    @Override
    public int getItemType() {
        // A null, empty or "0" type is rewritten to "1" in the field itself, so "0" gives view
        // type 1 and "2" gives 2. A non-numeric type makes parseInt throw.
        if (TextUtils.isEmpty(type) || type.equals("0")) {
            type = "1";
        }
        return Integer.parseInt(type);
    }
}

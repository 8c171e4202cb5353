/*
 * One industry entry with a string id, a display name and a code; the dropdown adapter shows only
 * the name.
 */
package com.dranevio.usermodule.bean;

public class Industry {


    /**
     * id : 0
     * name : 全部
     */

    public String id;
    public String name;
    public String code;

}

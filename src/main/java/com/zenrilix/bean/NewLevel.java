package com.zenrilix.bean;

/**
 * Body of the add product category call.
 */
public class NewLevel {

    private String name;
    private int status;

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

package com.zenrilix.bean;

/**
 * Id and name of an entry in a pick list.
 */
public class SelectBeen {

    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

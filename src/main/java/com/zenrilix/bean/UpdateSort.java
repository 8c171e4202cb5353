package com.zenrilix.bean;

/**
 * Body of the sort calls: the row and its new position.
 */
public class UpdateSort {

    private Long id;
    private int sort;

    public void setId(Long id) {
        this.id = id;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}

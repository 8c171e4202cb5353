package com.zenrilix.main;

/**
 * One line of the bill shown on the customer display: a label and its amount, both as text.
 */
public class BillLVInfo {

    private String name;
    private String price;

    public BillLVInfo(String name, String price) {
        this.name = name;
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}

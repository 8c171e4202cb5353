package com.zenrilix.bean;

/**
 * State of a scan payment as the order query reports it.
 */
public class HFOrderQueryBean {

    private String status;

    public String getStatus() {
        return status;
    }
}

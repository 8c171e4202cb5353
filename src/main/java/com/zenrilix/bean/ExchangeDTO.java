package com.zenrilix.bean;

/**
 * Body of the points exchange call: member id and the points to exchange.
 */
public class ExchangeDTO {

    private String id;
    private String points;

    public void setId(String id) {
        this.id = id;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}

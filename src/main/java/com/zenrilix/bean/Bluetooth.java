package com.zenrilix.bean;

import java.io.Serializable;

/**
 * Plain Serializable holder for a device's name, address, uuid and connection flag.
 */
public class Bluetooth implements Serializable{

    /**
     * name : xxxx
     * isConnect : true
     * address:xxxxxxxxxx
     * uuid: xxxxxxxxxxxxxxxxxxxxxx
     */

    public String name;
    public String address;
    public String uuid;
    public boolean isConnect;
}

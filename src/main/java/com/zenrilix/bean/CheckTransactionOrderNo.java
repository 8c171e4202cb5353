/*
 * Plain holder for an order id and order number plus two boolean flags.
 */
package com.zenrilix.bean;

public class CheckTransactionOrderNo {
    public String id;
    public String no;
    public boolean visible;
    public boolean b;
}

/*
 * Empty base type that lets Order, OrderItem and OrderPay share one element type in UploadOrder.
 */
package com.zenrilix.bean.upload;

public class Base {
}

/*
 * Plain data object pairing a product id with a sale price and a purchase price.
 */
package com.zenrilix.bean;

public class EditProductDTO {
    public long id;
    public double price;
    public double purchasePrice;
}

/*
 * Batch wrapper whose data holds lists of Base rows such as Order, OrderItem or OrderPay.
 */
package com.zenrilix.bean.upload;

import java.util.ArrayList;
import java.util.List;

public class UploadOrder {

    public List<List<Base>> data = new ArrayList<>();
}

/*
 * Single-method listener that hands back a list of products.
 */
package com.zenrilix.module.marketing.callback;

import com.dranevio.databasemodule.bean.ProductTable;

import java.util.List;

public interface AssignGoodsCallBack {
    void getAssignGoodsList(List<ProductTable> list);
}

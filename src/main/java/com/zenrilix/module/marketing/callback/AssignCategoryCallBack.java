/*
 * Single-method listener that receives a list of product categories.
 */
package com.zenrilix.module.marketing.callback;

import com.dranevio.databasemodule.bean.ProductCategoryTable;

import java.util.List;

public interface AssignCategoryCallBack {
    void getAssignCategoryList(List<ProductCategoryTable> list);
}

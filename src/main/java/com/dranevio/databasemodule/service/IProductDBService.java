/*
 * Declares the product queries that ProductDBServiceImpl implements: paged product lists by
 * organisation or category, lookups by ID or code, keyword search, category and unit reads, and a
 * price update.
 */
package com.dranevio.databasemodule.service;

import com.dranevio.databasemodule.base.IBaseDBService;
import com.dranevio.databasemodule.bean.ProductCategoryTable;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.bean.ProductUnitTable;

import java.util.List;

public interface IProductDBService extends IBaseDBService {
    List<ProductTable> selectProductInfoWithCategoriesId(long CategoriesId,long OrgID, int offset, int limit);

    ProductTable selectProductInfo(long Id,long OrgID);

    List<ProductCategoryTable> selectProductCategoryWithOrgID(long OrgID);

    List<ProductCategoryTable> selectProductCategoryNormalWithOrgID(long OrgID);

    List<ProductTable> searchProductInfoWithCode(String Code, long OrgID);

    List<ProductTable> selectProductInfoWithOrgID(long OrgID, int offset, int limit);


    /**
     * offset and limit page the keyword results the same way as the other paged lists.
     */
    List<ProductTable> searchProductInfoWithNameWithNormal(String keyWord, long OrgID, int offset, int limit);

    List<ProductUnitTable> selectProductUnitWithId(long Id);

    List<ProductUnitTable> selectProductUnitWithName(String Name);

    /**
     * In ProductDBServiceImpl, false means init has not run yet.
     */
    boolean updateProductPriceWithId(double price, double purchasePrice, long id, long OrgID);
}

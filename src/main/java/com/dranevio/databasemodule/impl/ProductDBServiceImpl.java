/*
 * Reads and updates product, product category and product unit rows through greenDAO, scoped by
 * organisation for most product queries. init must run first: it takes the three DAOs from the
 * shared DaoSession held by DBHelper, and until then each method returns null, or false for the
 * price update, without querying. Each read first checks DBHelper's isCacheSelectData flag and,
 * when it is off, detaches the cached entities of the DAO it uses. The paged variants add offset
 * and limit to the same filters as their unpaged forms.
 */
package com.dranevio.databasemodule.impl;

import android.content.Context;
import android.util.Log;

import com.dv.baselibrary.SqliteUtils;
import com.dranevio.databasemodule.base.BaseDBServiceImpl;
import com.dranevio.databasemodule.bean.ProductCategoryTable;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.bean.ProductUnitTable;
import com.dranevio.databasemodule.dao.ProductCategoryTableDao;
import com.dranevio.databasemodule.dao.ProductTableDao;
import com.dranevio.databasemodule.dao.ProductUnitTableDao;
import com.dranevio.databasemodule.helper.DBHelper;
import com.dranevio.databasemodule.service.IProductDBService;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ProductDBServiceImpl extends BaseDBServiceImpl implements IProductDBService {
    /**
     * Status value for a normal row; the keyword search writes the same value as the literal 1 in
     * its SQL text, so the two must change together.
     */
    private static final int STATUS_NORMAL = 1;
    /**
     * These DAO fields stay null until init runs, and that null is what each method tests before
     * querying.
     */
    private ProductTableDao productTableDao;
    private ProductCategoryTableDao productCategoryTableDao;
    private ProductUnitTableDao productUnitTableDao;

    @Override
    public void init(Context context) {
        productTableDao = DBHelper.getInstance().getDaoSession().getProductTableDao();
        productCategoryTableDao = DBHelper.getInstance().getDaoSession().getProductCategoryTableDao();
        productUnitTableDao = DBHelper.getInstance().getDaoSession().getProductUnitTableDao();
    }

    @Override
    public List<ProductTable> selectProductInfoWithCategoriesId(long CategoriesId, long OrgID, int offset, int limit) {
        if (productTableDao == null) return null;
        // With caching off, detachAll clears this DAO's identity scope, so the list holds freshly
        // loaded entities rather than instances kept from earlier reads.
        if (!DBHelper.getInstance().isCacheSelectData()) {
            productTableDao.detachAll();
        }
        QueryBuilder queryBuilder = productTableDao.queryBuilder().where(ProductTableDao.Properties.CategoryID.eq(CategoriesId),
                ProductTableDao.Properties.OrgID.eq(OrgID), ProductTableDao.Properties.Status.eq(STATUS_NORMAL))
                .offset(offset)
                .limit(limit);
        Query query = queryBuilder.build();
        List<ProductTable> array = query.list();
        return array;
    }

    /**
     * Same filter as selectProductInfoWithCategoriesId, but it returns every match. It is not
     * declared in IProductDBService, so callers need this class type.
     */
    public List<ProductTable> getProductInfoWithCategoriesId(long CategoriesId, long OrgID) {
        if (productTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            productTableDao.detachAll();
        }
        QueryBuilder queryBuilder = productTableDao.queryBuilder().where(ProductTableDao.Properties.CategoryID.eq(CategoriesId),
                ProductTableDao.Properties.OrgID.eq(OrgID), ProductTableDao.Properties.Status.eq(STATUS_NORMAL));
        Query query = queryBuilder.build();
        List<ProductTable> array = query.list();
        return array;
    }


    /**
     * Returns all normal products of the organisation with no paging; an organisation with no rows
     * gets an empty list, not null.
     */
    public List<ProductTable> getAllProduct(long OrgID) {
        if (productTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            productTableDao.detachAll();
        }
        QueryBuilder queryBuilder = productTableDao.queryBuilder().where(ProductTableDao.Properties.OrgID.eq(OrgID),
                ProductTableDao.Properties.Status.eq(STATUS_NORMAL));
        Query query = queryBuilder.build();
        List<ProductTable> array = query.list();
        return array;
    }

    @Override
    public List<ProductTable> selectProductInfoWithOrgID(long OrgID, int offset, int limit) {
        if (productTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            productTableDao.detachAll();
        }
        QueryBuilder queryBuilder = productTableDao.queryBuilder().where(ProductTableDao.Properties.OrgID.eq(OrgID),
                ProductTableDao.Properties.Status.eq(STATUS_NORMAL))
                .offset(offset)
                .limit(limit);
        Query query = queryBuilder.build();
        List<ProductTable> array = query.list();
        return array;
    }

    /**
     * Returns categories of every status, sorted by Sort ascending and, for equal Sort, by newest
     * CreateTime first. For example, two Sort 1 rows come newest first, and both come before any
     * Sort 2 row.
     */
    @Override
    public List<ProductCategoryTable> selectProductCategoryWithOrgID(long OrgID) {
        if (productCategoryTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            productCategoryTableDao.detachAll();
        }
        QueryBuilder queryBuilder = productCategoryTableDao.queryBuilder().where(ProductCategoryTableDao.Properties.OrgID.eq(OrgID))
                .orderAsc(ProductCategoryTableDao.Properties.Sort)
                .orderDesc(ProductCategoryTableDao.Properties.CreateTime);
        Query query = queryBuilder.build();
        List<ProductCategoryTable> array = query.list();
        return array;
    }

    @Override
    public List<ProductCategoryTable> selectProductCategoryNormalWithOrgID(long OrgID) {
        if (productCategoryTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            productCategoryTableDao.detachAll();
        }
        QueryBuilder queryBuilder = productCategoryTableDao.queryBuilder().where(ProductCategoryTableDao.Properties.OrgID.eq(OrgID),
                ProductCategoryTableDao.Properties.Status.eq(STATUS_NORMAL))
                .orderAsc(ProductCategoryTableDao.Properties.Sort)
                .orderDesc(ProductCategoryTableDao.Properties.CreateTime);
        Query query = queryBuilder.build();
        List<ProductCategoryTable> array = query.list();
        return array;
    }

    /**
     * Matches on Id within the organisation with no status filter. greenDAO's unique returns null
     * when no row matches and throws when several do.
     */
    @Override
    public ProductTable selectProductInfo(long Id, long OrgID) {
        if (productTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            productTableDao.detachAll();
        }
        QueryBuilder queryBuilder = productTableDao.queryBuilder().where(ProductTableDao.Properties.OrgID.eq(OrgID)).where(ProductTableDao.Properties.Id.eq(Id));
        Query query = queryBuilder.build();
        ProductTable result = (ProductTable) query.unique();
        return result;
    }

    @Override
    public List<ProductTable> searchProductInfoWithCode(String Code, long OrgID) {
        if (productTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            productTableDao.detachAll();
        }
        QueryBuilder queryBuilder = productTableDao.queryBuilder().where(ProductTableDao.Properties.OrgID.eq(OrgID), ProductTableDao.Properties.Code.eq(Code));
        Query query = queryBuilder.build();
        List<ProductTable> array = query.list();
        return array;
    }

    @Override
    public List<ProductTable> searchProductInfoWithNameWithNormal(String keyWord, long OrgID, int offset, int limit) {
        if (productTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            productTableDao.detachAll();
        }
        String escape = SqliteUtils.escape(keyWord);

        // The brackets keep the three OR-ed LIKE tests together. Without them, SQL's AND would
        // bind only to the Name test, and Mnemonics or Code matches would skip the status and
        // OrgID checks.
        QueryBuilder queryBuilder = productTableDao.queryBuilder()
                .where(new WhereCondition.StringCondition(" (" + ProductTableDao.Properties.Mnemonics.columnName + " like '%" + escape + "%'"
                        + " or " + ProductTableDao.Properties.Code.columnName + " like '%" + escape + "%'"
                        + " or " + ProductTableDao.Properties.Name.columnName + " like '%" + escape + "%'"
                        + ") and " + ProductTableDao.Properties.Status.columnName + "=1"
                        + " and " + ProductTableDao.Properties.OrgID.columnName + "=" + OrgID)

                ).offset(offset).limit(limit);
        Query query = queryBuilder.build();
        List<ProductTable> array = query.list();
        return array;
    }

    @Override
    public List<ProductUnitTable> selectProductUnitWithId(long Id) {
        if (productUnitTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            productUnitTableDao.detachAll();
        }
        QueryBuilder queryBuilder = productUnitTableDao.queryBuilder().where(ProductUnitTableDao.Properties.Id.eq(Id));
        Query query = queryBuilder.build();
        List<ProductUnitTable> array = query.list();
        return array;
    }

    @Override
    public List<ProductUnitTable> selectProductUnitWithName(String Name) {
        if (productUnitTableDao == null) return null;
        if (!DBHelper.getInstance().isCacheSelectData()) {
            productUnitTableDao.detachAll();
        }
        QueryBuilder queryBuilder = productUnitTableDao.queryBuilder().where(ProductUnitTableDao.Properties.Name.eq(Name));
        Query query = queryBuilder.build();
        List<ProductUnitTable> result = query.list();
        return result;
    }

    @Override
    public boolean updateProductPriceWithId(double price, double purchasePrice, long id, long OrgID) {
        if (productTableDao == null) return false;
        StringBuilder updateSql = new StringBuilder();
        // The doubles are appended with Java's default formatting. So 12.5 is written as 12.5, and
        // 1.0E7 is written in exponent form, which SQLite also reads as a number.
        updateSql.append("update " + "xe_product" + " set ")
                .append(ProductTableDao.Properties.Price.columnName + "= " + price).append(", ")
                .append(ProductTableDao.Properties.PurchasePrice.columnName + "= " + purchasePrice).append(" ")
                .append("where" + " " + ProductTableDao.Properties.Id.columnName + " = " + id);
        // Logs the full statement at debug level before it executes.
        Log.d("TAG", "updateProductPriceWithId: "+updateSql.toString());
        DBHelper.getInstance().getDaoSession().getDatabase().execSQL(updateSql.toString());
        return true;
    }
}

/*
 * Builds a list of product IDs that marketing campaigns already cover, with no duplicates, and
 * answers whether chosen products fall in it. getAllJoinPromotionProductList fills
 * joinPromotionProductList from each campaign. Scope 2 adds the campaign's listed product IDs.
 * Scope 1 queries the database for every product of the user's org in each listed category that
 * has status 1. checkProductListWhetherExist and checkProductWhetherExist only read that list, so
 * they give meaningful answers only after a fill, and repeated fills add to it because nothing
 * clears it after construction.
 */
package com.zenrilix.utils;

import android.util.Log;

import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.bean.PromotionCategoryTable;
import com.dranevio.databasemodule.bean.PromotionProductTable;
import com.dranevio.databasemodule.dao.ProductTableDao;
import com.dranevio.databasemodule.helper.DBHelper;
import com.dranevio.usermodule.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class CheckProductsRepetitionUtil {

    /**
     * The DAO and the user are captured once in the constructor, and every category query filters
     * by this user's org ID, so a different user needs a new instance.
     */
    private final ProductTableDao productTableDao;
    private final UserInfo userInfo;

    /**
     * Product IDs covered by campaigns; the linear scans in getAllJoinPromotionProductList keep
     * each ID at most once.
     */
    List<Long> joinPromotionProductList;
    /**
     * Status value for a normal product; all three category queries keep only products with this
     * status.
     */
    private static final int STATUS_NORMAL = 1;

    /**
     * 初始化
     */
    public CheckProductsRepetitionUtil() {
        if (joinPromotionProductList != null) {
            joinPromotionProductList.clear();
        } else {
            joinPromotionProductList = new ArrayList<>();
        }

        userInfo = UserManager.getInstance().getUserInfo();
        productTableDao = DBHelper.getInstance().getDaoSession().getProductTableDao();
    }

    /**
     * 获得当前活动参与活动的所有商品的集合
     */
    public void getAllJoinPromotionProductList(List<MarketingCampaignTable> marketingCampaignTableList) {
        for (MarketingCampaignTable marketingCampaignTable : marketingCampaignTableList) {
            // Scope 2 means a fixed product list and scope 1 a set of categories; a campaign with
            // any other scope adds nothing.
            if (marketingCampaignTable.getProductScope() == 2) {
                // 指定商品
                List<PromotionProductTable> promotionProductTableList = marketingCampaignTable.getProductTableList();

                for (PromotionProductTable table : promotionProductTableList) {
                    // The flag stays true only when no entry equals the ID. For example, with the
                    // list [5, 9] and product 9, the scan stops at index 1, sets it to false and
                    // skips the add.
                    boolean isHaveSameProduct = true;
                    for (int i = 0; i < joinPromotionProductList.size(); i++) {
                        long productID = table.getProductID();
                        if (productID == joinPromotionProductList.get(i)) {
                            isHaveSameProduct = false;
                            break;
                        }
                    }
                    if (isHaveSameProduct) {
                        joinPromotionProductList.add(table.getProductID());
                    }
                }
            } else if (marketingCampaignTable.getProductScope() == 1) {
                // 指定分类
                List<PromotionCategoryTable> categoryTableList = marketingCampaignTable.getCategoryTableList();

                for (PromotionCategoryTable table : categoryTableList) {
                    // A missing DAO returns from the whole method at once, so later campaigns are
                    // not collected and the size log is skipped.
                    if (productTableDao == null) {
                        return;
                    }
                    if (!DBHelper.getInstance().isCacheSelectData()) productTableDao.detachAll();//需要每次查询前将对象重置

                    // Stores each result's primary key from getId(), whereas the scope 2 branch
                    // stores the listed product ID.
                    List<ProductTable> list = productTableDao.queryBuilder().where(ProductTableDao.Properties.OrgID.eq(userInfo.getOrgID())
                            , ProductTableDao.Properties.CategoryID.eq(table.getCategoryID())
                            , ProductTableDao.Properties.Status.eq(STATUS_NORMAL))
                            .build().list();

                    for (ProductTable tableProduct : list) {
                        boolean isHaveSameProduct = true;
                        for (int i = 0; i < joinPromotionProductList.size(); i++) {
                            // Compares unboxed long values, because == on two Long objects would
                            // compare references.
                            if (tableProduct.getId().longValue() == joinPromotionProductList.get(i).longValue()) {
                                isHaveSameProduct = false;
                                break;
                            } else {
                                isHaveSameProduct = true;
                            }
                        }
                        if (isHaveSameProduct) {
                            joinPromotionProductList.add(tableProduct.getId());
                        }
                    }
                }
            }
        }
        Log.i("", "" + joinPromotionProductList.size());
    }

    /**
     * 查询所选商品是否与拥有活动的商品重复
     *
     * @param productTables 选择的商品列表
     * @param marketingCampaignTable 点击的活动
     *
     * @return 第一个重复商品的下标，没有重复返回-1
     */
    public int checkProductListWhetherExist(List<ProductTable> productTables, MarketingCampaignTable marketingCampaignTable) {
        for (int i = 0; i < productTables.size(); i++) {
            for (int j = 0; j < joinPromotionProductList.size(); j++) {
                if(productTables.get(i).getId().longValue() == joinPromotionProductList.get(j).longValue()){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Linear scan of the collected IDs in which each stored Long is unboxed for the comparison; an
     * empty list gives false.
     */
    public boolean checkProductWhetherExist(long productID) {
        for (int j = 0; j < joinPromotionProductList.size(); j++) {
            if(joinPromotionProductList.get(j) == productID){
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the campaigns in list order and returns the name of the first one whose scope covers
     * the product, running the same category query as the fill for scope 1. Returns "" when none
     * matches or the DAO is missing.
     */
    public String queryWhichActivity(long productID, List<MarketingCampaignTable> marketingCampaignTableList) {
        for (MarketingCampaignTable marketingCampaignTable : marketingCampaignTableList) {
            if (marketingCampaignTable.getProductScope() == 2) {
                // 指定商品
                List<PromotionProductTable> promotionProductTableList = marketingCampaignTable.getProductTableList();

                for (PromotionProductTable table : promotionProductTableList) {
                    if (productID == table.getProductID()) {
                        return marketingCampaignTable.getName();
                    }
                }
            } else if (marketingCampaignTable.getProductScope() == 1) {
                // 指定分类
                List<PromotionCategoryTable> categoryTableList = marketingCampaignTable.getCategoryTableList();

                for (PromotionCategoryTable table : categoryTableList) {
                    if (productTableDao == null) {
                        return "";
                    }
                    if (!DBHelper.getInstance().isCacheSelectData()) productTableDao.detachAll();//需要每次查询前将对象重置

                    List<ProductTable> list = productTableDao.queryBuilder().where(ProductTableDao.Properties.OrgID.eq(userInfo.getOrgID())
                            , ProductTableDao.Properties.CategoryID.eq(table.getCategoryID())
                            , ProductTableDao.Properties.Status.eq(STATUS_NORMAL))
                            .build().list();

                    for (ProductTable tableProduct : list) {
                        // getId() is unboxed here to compare with the primitive productID.
                        if (tableProduct.getId() == productID) {
                            return marketingCampaignTable.getName();
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Runs the category query alone for one category ID. It returns null rather than an empty list
     * when the DAO is missing, so callers must check for null.
     */
    public List<ProductTable> queryCategoryAllProduct(Long productCategoryTableId) {
        if (productTableDao == null) {
            return null;
        }
        if (!DBHelper.getInstance().isCacheSelectData()) productTableDao.detachAll();//需要每次查询前将对象重置

        List<ProductTable> list = productTableDao.queryBuilder().where(ProductTableDao.Properties.OrgID.eq(userInfo.getOrgID())
                , ProductTableDao.Properties.CategoryID.eq(productCategoryTableId)
                , ProductTableDao.Properties.Status.eq(STATUS_NORMAL))
                .build().list();

        return list;
    }
}

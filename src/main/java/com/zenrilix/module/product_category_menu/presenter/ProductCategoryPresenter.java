/*
 * Runs the product category screen. Query state is held in a CategoryList that is created by the
 * first getProductCategoryList call. searchData and getMoreMembersList do nothing until that call
 * has been made. Pages, sort, insert, update and delete go through the model. A response code
 * other than 200 is shown as a message, and code 200 is forwarded to the view. A successful insert
 * or delete is also mirrored into the local category table: inserts go through an
 * IProductDBService obtained from ARouter, deletes through a raw SQL statement.
 */
package com.zenrilix.module.product_category_menu.presenter;

import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.DateConventUtil;
import com.dv.uilibrary.other.BaseObserver;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.BasePresenter;
import com.zenrilix.bean.ProductCategoryList;
import com.zenrilix.bean.UpdateSort;
import com.zenrilix.module.product_category_menu.contract.IProductCategoryContract;
import com.zenrilix.module.product_category_menu.model.ProductCategoryModel;
import com.dranevio.databasemodule.bean.ProductCategoryTable;
import com.dranevio.databasemodule.dao.DaoSession;
import com.dranevio.databasemodule.dao.ProductCategoryTableDao;
import com.dranevio.databasemodule.helper.DBHelper;
import com.dranevio.databasemodule.service.IProductDBService;
import com.dranevio.usermodule.bean.ProductCategory;

import java.util.Date;

/**
 * product_category
 */
public class ProductCategoryPresenter extends BasePresenter<IProductCategoryContract.View, IProductCategoryContract.Model> implements IProductCategoryContract.Presenter {

    /**
     * Local database service looked up once in the constructor and used only by insertDB.
     */
    private IProductDBService provide;
    /**
     * Paging, search and sort state shared by the list, load-more and search calls; null until the
     * first getProductCategoryList.
     */
    private CategoryList categoryList;

    public ProductCategoryPresenter(IProductCategoryContract.View view) {
        super(view);
        provide = ARouterServiceHelper.provide(IProductDBService.class);
    }

    @Override
    public IProductCategoryContract.Model createContentModel() {
        return new ProductCategoryModel();
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

    }

    @Override
    public void getMoreMembersList(boolean isRefresh) {
        // A load-more or refresh before the first list fetch is ignored.
        if (categoryList == null) {
            return;
        }
        // The page number changes before the request and is restored if the request fails.
        // After a failed page 3, the next load-more asks for page 3 again.
        if (isRefresh) {
            categoryList.pageNum = 1;
        } else {
            categoryList.pageNum += 1;
        }
        mContentModel.getProductCategoryList(categoryList.pageNum, categoryList.pageSize,
                categoryList.isAsc, categoryList.name, categoryList.orderByColumn)
                .subscribe(new BaseObserver<ProductCategoryList>() {
                    @Override
                    public void onSuccess(ProductCategoryList data) {
                        if (mContentView != null) {
                            // A code other than 200 leaves the page number advanced even though no
                            // rows reached the view.
                            if (data.getCode() != 200) {
                                mContentView.showMessage(data.getMsg());
                            } else {
                                mContentView.getLoadMoreData(data.getRows());
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // Only a load-more changes the page before the request, so only a
                        // load-more rolls it back; a refresh stays on page 1.
                        if (!isRefresh) {
                            categoryList.pageNum -= 1;
                        }
                        if (mContentView != null) {
                            mContentView.operateFail(errorMessage);
                        }
                    }
                });

    }

    @Override
    public void getProductCategoryList() {
        showLoadingDialogWithDefaultMessage();
        // pageNum is not reset here, so after load-more reaches page 3 this call fetches page 3
        // again; only searchData and a refresh set it back to 1.
        if (categoryList == null) {
            categoryList = new CategoryList();
        }

        mContentModel.getProductCategoryList(categoryList.pageNum, categoryList.pageSize,
                categoryList.isAsc, categoryList.name, categoryList.orderByColumn)
                .subscribe(new BaseObserver<ProductCategoryList>() {
                    @Override
                    public void onSuccess(ProductCategoryList data) {
                        dismissLoadingDialog();
                        if (mContentView != null) {
                            if (data.getCode() != 200) {
                                mContentView.showMessage(data.getMsg());
                            } else {
                                mContentView.getProductCategoryList(data.getRows());
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // The error reaches the view twice, once through operateFail and once as a
                        // message.
                        dismissLoadingDialog();
                        if (mContentView != null) {
                            mContentView.operateFail(errorMessage);
                            mContentView.showMessage(errorMessage);
                        }
                    }
                });

    }

    @Override
    public void searchData(String search) {
        // Search is ignored before the first list fetch because there is no state to hold the text
        // yet.
        if (categoryList == null) {
            return;
        }
        // The text stays in the state, so later load-more requests keep filtering by it until
        // another search replaces it.
        categoryList.name = search;
        categoryList.pageNum = 1;
        getProductCategoryList();
    }

    @Override
    public void updateSort(UpdateSort updateSort) {
        mContentModel.updateSort(updateSort)
                .subscribe(new BaseObserver<BaseResponseInfo<Object>>() {
                    @Override
                    public void onSuccess(BaseResponseInfo<Object> data) {
                        if (mContentView != null) {
                            if (data.getCode() != 200) {
                                mContentView.showMessage(data.getMsg());
                            } else {
                                // -1 tells the view the sort succeeded; no list is refetched here.
                                mContentView.operateSuccess(-1);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (mContentView != null) {
                            mContentView.operateFail(errorMessage);
                            mContentView.showMessage(errorMessage);
                        }
                    }
                });
    }


    @Override
    public void insertCategory(ProductCategory data) {
        showLoadingDialogWithDefaultMessage();
        mContentModel.insertCategory(data)
                .subscribe(new BaseObserver<BaseResponseInfo<ProductCategoryList.RowsBean>>() {
                    @Override
                    public void onSuccess(BaseResponseInfo<ProductCategoryList.RowsBean> data) {
                        if (mContentView != null) {
                            // On 200 the local copy is written before the view gets the row, so
                            // both see the same server data.
                            if (data.getCode() == 200) {
                                mContentView.showMessage(data.getMsg());
                                insertDB(data.getData());
                                mContentView.insertData(data.getData());
                            } else {
                                mContentView.showMessage(data.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (mContentView != null) {
                            mContentView.showMessage(errorMessage);
                        }
                    }

                    // The loading dialog shown for the insert is closed here, not in onSuccess.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Copies a server row into the local category table; a null payload writes nothing. The id is
     * cast to long, updateTime is parsed by DateConventUtil, and createTime is the device's
     * current time rather than a server value.
     */
    private void insertDB(ProductCategoryList.RowsBean data) {
        if (data == null) {
            return;
        }
        ProductCategoryTable categoryTable = new ProductCategoryTable();
        categoryTable.setId((long) data.getId());
        categoryTable.setCode(data.getCode());
        categoryTable.setDeleteStatus(data.getDeletestatus());
        categoryTable.setStatus(data.getStatus());
        categoryTable.setName(data.getName());
        categoryTable.setOrgID(data.getOrgID());
        categoryTable.setUpdateBy(data.getUpdateBy());
        categoryTable.setUpdateTime(DateConventUtil.getDate(data.getUpdateTime()));
        categoryTable.setCreateBy(data.getCreateBy());
        categoryTable.setCreateTime(new Date());

        provide.insertData2Table(categoryTable);
    }

    @Override
    public void updateCategory(ProductCategory data) {
        showLoadingDialogWithDefaultMessage();
        mContentModel.updateCategory(data)
                .subscribe(new BaseObserver<BaseResponseInfo<Object>>() {
                    @Override
                    public void onSuccess(BaseResponseInfo<Object> data2) {
                        dismissLoadingDialog();
                        if (mContentView != null) {
                            // operateSuccess(1) follows only a 200 code; other codes just show the
                            // server message.
                            if (data2.getCode() == 200) {
                                mContentView.showMessage(data2.getMsg());

                                update(data);

                                mContentView.operateSuccess(1);
                            } else {
                                mContentView.showMessage(data2.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (mContentView != null) {
                            mContentView.showMessage(errorMessage);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoadingDialog();
                    }
                });
    }

    private void update(ProductCategory data) {
    }

    @Override
    public void deleteCategory(String data) {
        showLoadingDialogWithDefaultMessage();
        mContentModel.deleteCategory(data)
                .subscribe(new BaseObserver<BaseResponseInfo<Object>>() {
                    @Override
                    public void onSuccess(BaseResponseInfo<Object> data2) {
                        dismissLoadingDialog();
                        if (mContentView != null) {
                            if (data2.getCode() == 200) {
                                mContentView.showMessage(data2.getMsg());
                                // data must be a numeric id; a non-numeric string makes parseLong
                                // throw before operateSuccess(0) is reached.
                                delete(Long.parseLong(data));
                                mContentView.operateSuccess(0);
                            } else {
                                mContentView.showMessage(data2.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (mContentView != null) {
                            mContentView.showMessage(errorMessage);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoadingDialog();
                    }
                });
    }


    /**
     * Removes the local row on a new background thread, so the call returns before the row is
     * gone. The statement is built from the greenDAO Id column name and the numeric id, and it
     * runs on the DBHelper session rather than through the provide service.
     */
    private void delete(long id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DBHelper.getInstance().getDaoSession();
                String sql = "delete from xe_product_category where " + ProductCategoryTableDao.Properties.Id.columnName + "  = " + id ;
                daoSession.getDatabase().execSQL(sql);
            }
        }).start();
    }

    /**
     * Defaults give page 1 with 20 rows per page; isAsc and orderByColumn are never assigned here,
     * so they are always sent as null.
     */
    static class CategoryList {
        String isAsc;
        String orderByColumn;
        String name;
        int pageNum = 1;
        int pageSize = 20;
    }
}

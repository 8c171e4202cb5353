/*
 * Drives the product-creation screen: each action shows a loading dialog, calls a request on the
 * model, and passes the result or the server's message to the view. After a successful commit, the
 * product the server returns is written to the local product table on an IO thread, and only then
 * is commitSuccess sent to the view on the main thread. Image upload takes two steps: it fetches a
 * policy from the model, then posts a multipart form straight to the policy's host with its own
 * OkHttp client and gives the stored key to the view. The cloud-library, unit, category and brand
 * lookups share one pattern: check for code 200, forward the list, and close the dialog in
 * onComplete.
 */
package com.zenrilix.module.Product_menu.persenter;

import android.util.Log;

import com.dv.baselibrary.DateConventUtil;
import com.dv.uilibrary.other.BaseHttpObserver;
import com.dv.uilibrary.other.BaseObserver;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.BasePresenter;
import com.zenrilix.bean.CreateProduct;
import com.zenrilix.bean.Method;
import com.zenrilix.bean.Policy;
import com.zenrilix.bean.SelectBeen;
import com.zenrilix.module.Product_menu.contract.ICreateProductContract;
import com.zenrilix.module.Product_menu.model.CreateProductModel;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.dao.ProductTableDao;
import com.dranevio.databasemodule.helper.DBHelper;
import com.dranevio.usermodule.bean.Product;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CreateProductPresenter extends BasePresenter<ICreateProductContract.View, ICreateProductContract.Model> implements ICreateProductContract.Presenter {
    public CreateProductPresenter(ICreateProductContract.View view) {
        super(view);
    }
    @Override
    public ICreateProductContract.Model createContentModel() {
        return new CreateProductModel();
    }

    /**
     * Nothing is loaded up front; the view starts each lookup through the methods below.
     */
    @Override
    public void initData() {

    }

    /**
     * Both outcomes close the loading dialog first. On error only the server message is shown and
     * nothing is written to the local table.
     */
    @Override
    public void commit(Product product) {
        showLoadingDialogWithDefaultMessage();
        mContentModel.commit(product).subscribe(new BaseHttpObserver<CreateProduct>() {
            @Override
            public void onSuccess(BaseResponseInfo<CreateProduct> responseInfo) {
                dismissLoadingDialog();
                // The view learns of success only after the local insert finishes. If the insert
                // throws, the error is logged and the screen still gets commitSuccess.
                saveProduct(responseInfo.getData());
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                // The screen may already be gone when the response arrives, so the view is checked
                // for null before use.
                if (mContentView != null) {
                    mContentView.showMessage(msg);
                }
            }
        });
    }

    /**
     * 保存数据到本地数据库
     *
     * @param createProduct
     */
    private void saveProduct(CreateProduct createProduct) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // A null product still emits true, so the view is told of success without any
                // database write.
                if (createProduct == null) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                // The DAO comes from the shared DBHelper session; this whole body runs on the IO
                // scheduler set further down.
                ProductTableDao productTableDao = DBHelper.getInstance().getDaoSession().getProductTableDao();
                ProductTable productTable = new ProductTable();
                // The server's id is widened to long and stored as the table's id, so the local
                // row carries the same id as the server record.
                productTable.setId((long) createProduct.getId());
                productTable.setCode(createProduct.getCode());
                productTable.setName(createProduct.getName());
                productTable.setMnemonics(createProduct.getMnemonics());
                productTable.setImage(createProduct.getImage());
                productTable.setPrice(createProduct.getPrice());
                productTable.setPurchasePrice(createProduct.getPurchasePrice());
                productTable.setDiscount(createProduct.getDiscount());
                productTable.setGive(createProduct.getGive());
                productTable.setStatus(createProduct.getStatus());
                productTable.setDeleteStatus(createProduct.getDeleteStatus());
                productTable.setPricingMethod(createProduct.getPricingMethod());
                productTable.setType(createProduct.getType());
                productTable.setIsStock(createProduct.getIsStock());
                productTable.setBrandID(createProduct.getBrandID());
                productTable.setUnitID(createProduct.getUnitID());
                productTable.setCreateWay(createProduct.getCreateWay());
                productTable.setCreateBy(createProduct.getCreateBy());
                // Create and update times pass through DateConventUtil.getDate; any format
                // handling happens inside that helper.
                productTable.setCreateTime(DateConventUtil.getDate(createProduct.getCreateTime()));
                productTable.setUpdateBy(createProduct.getUpdateBy());
                productTable.setUpdateTime(DateConventUtil.getDate(createProduct.getUpdateTime()));
                productTable.setOrgID(createProduct.getOrgID());
                // The names differ here: the source getter is getCategoriesID, while the table
                // field is CategoryID.
                productTable.setCategoryID(createProduct.getCategoriesID());
                // insertInTx does the insert inside a database transaction. A constraint failure,
                // such as an id that is already present, throws and ends up in onError below.
                productTableDao.insertInTx(productTable);
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Runs on the main thread because of the observeOn above.
                        mContentView.commitSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the exception message is logged, without its stack trace.
                        Log.d("TAG", "onError: " + e.getMessage());
                        if (mContentView != null) {
                            mContentView.commitSuccess();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The keyword goes to the model unchanged. A response that arrives with a code other than 200
     * is routed into onError so the server's message reaches the view.
     */
    @Override
    public void getCloudLibData(String keyword) {
        this.showLoadingDialogWithDefaultMessage();
        mContentModel.getCloudLibData(keyword).subscribe(new BaseObserver<BaseResponseInfo<List<Product>>>() {
            @Override
            public void onSuccess(BaseResponseInfo<List<Product>> responseInfo) {
                if (responseInfo.getCode() == 200) {
                    mContentView.getCloudLibData(responseInfo.getData());
                } else {
                    onError(responseInfo.getCode(), responseInfo.getMsg());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mContentView != null) {
                    mContentView.showMessage(msg);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The dialog is closed here rather than in onSuccess, so it stays up until the
                // stream completes.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Same flow as getCloudLibData; the unit list goes to the view's getUnitData.
     */
    @Override
    public void getUnitData() {
        this.showLoadingDialogWithDefaultMessage();
        mContentModel.getUnitData().subscribe(new BaseObserver<BaseResponseInfo<List<SelectBeen>>>() {
            @Override
            public void onSuccess(BaseResponseInfo<List<SelectBeen>> responseInfo) {
                if (responseInfo.getCode() == 200) {
                    mContentView.getUnitData(responseInfo.getData());
                } else {
                    onError(responseInfo.getCode(), responseInfo.getMsg());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mContentView != null) {
                    mContentView.showMessage(msg);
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
     * Same flow as getCloudLibData; the category list goes to the view's getCategoryData.
     */
    @Override
    public void getCategoryData() {
        this.showLoadingDialogWithDefaultMessage();
        mContentModel.getCategoryData().subscribe(new BaseObserver<BaseResponseInfo<List<SelectBeen>>>() {
            @Override
            public void onSuccess(BaseResponseInfo<List<SelectBeen>> responseInfo) {
                if (responseInfo.getCode() == 200) {
                    mContentView.getCategoryData(responseInfo.getData());
                } else {
                    onError(responseInfo.getCode(), responseInfo.getMsg());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mContentView != null) {
                    mContentView.showMessage(msg);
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
     * Same flow as getCloudLibData; the brand list goes to the view's getBrandData.
     */
    @Override
    public void getBrandData() {
        this.showLoadingDialogWithDefaultMessage();
        mContentModel.getBrandData().subscribe(new BaseObserver<BaseResponseInfo<List<SelectBeen>>>() {
            @Override
            public void onSuccess(BaseResponseInfo<List<SelectBeen>> responseInfo) {
                if (responseInfo.getCode() == 200) {
                    mContentView.getBrandData(responseInfo.getData());
                } else {
                    onError(responseInfo.getCode(), responseInfo.getMsg());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mContentView != null) {
                    mContentView.showMessage(msg);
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
     * The policy fields become the form parts of a direct POST to the policy host. The object key
     * is the policy key prefix plus the file name; for example, prefix img/ and file a.jpg give
     * img/a.jpg.
     */
    @Override
    public void uploadImage(final File file) {
        this.showLoadingDialogMessage("上传图片中...");
        mContentModel.getPolicyData().subscribe(new BaseObserver<BaseResponseInfo<Policy>>() {
            @Override
            public void onSuccess(BaseResponseInfo<Policy> responseInfo) {
                Policy data = responseInfo.getData();
                // Without policy data the dialog is closed and nothing is uploaded or reported.
                if (data != null) {
                    // The file is always sent as image/jpeg, whatever its extension.
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                    // success_action_status is set to 201, and onResponse below accepts only code
                    // 201 as success.
                    RequestBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("signature", data.getSignature())
                            .addFormDataPart("ossaccessKeyId", data.getOssaccessKeyId())
                            .addFormDataPart("key", data.getKey() + file.getName())
                            .addFormDataPart("policy", data.getPolicy())
                            .addFormDataPart("success_action_status", "201")
                            .addFormDataPart("file", file.getName(), fileBody).build();
                    // A new client with 30-second connect, read and write timeouts is built for
                    // each upload.
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    clientBuilder.connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS);
                    Request request = new Request.Builder().url(data.getHost()).post(requestBody).build();
                    OkHttpClient okHttpClient = clientBuilder.build();
                    // enqueue runs these callbacks on an OkHttp background thread, so both paths
                    // hand their UI work back to the view before touching any dialogs.
                    okHttpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            mContentView.runTaskOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showErrorDialogMessage("程序出错，上传图片失败！");
                                }
                            });

                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            // The code is read and the response closed on the background thread.
                            // This releases the connection, and only the int is carried into the
                            // lambda.
                            final int code = response.code();
                            response.close();
                            // A zero delay queues the result handling through the view without
                            // waiting.
                            mContentView.postDelayed(() -> {
                                dismissLoadingDialog();
                                if (code == 201) {
                                    // The key is rebuilt exactly as in the form part, so the view
                                    // receives the same object key that was stored.
                                    String key = data.getKey() + file.getName();
                                    mContentView.imageAddress(key);
                                    showSuccessDialogMessage("上传图片成功！");
                                } else {
                                    showErrorDialogMessage("上传图片失败！");
                                }
                            }, 0);
                        }
                    });
                } else {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                if (mContentView != null) {
                    mContentView.showMessage(msg);
                }
            }
        });
    }

    /**
     * On success the Method data is passed on as it is. On error only the dialog is closed, and no
     * message reaches the view.
     */
    @Override
    public void getSaveProductSelect() {
        showLoadingDialogWithDefaultMessage();
        mContentModel.getSaveProductSelect().subscribe(new BaseHttpObserver<Method>() {
            @Override
            public void onSuccess(BaseResponseInfo<Method> responseInfo) {
                dismissLoadingDialog();
                mContentView.getSaveProductSelect(responseInfo.getData());
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
            }
        });
    }
}

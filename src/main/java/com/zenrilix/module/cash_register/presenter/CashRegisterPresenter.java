/*
 * Presenter of the cash-register screen. It turns view requests into model calls, most of them
 * RxJava observables, and hands the results back through the view's callbacks. initData must run
 * first: it looks up this terminal's device code, loads payment types and sets the database
 * service that suspending an order writes through. A page counter is shared across getProducts
 * calls so that later calls append results. A scanned code goes either to a member lookup or to a
 * local product search that falls back to the cloud library, and suspending an order writes a
 * header row, then one row per cart entry, then refreshes the suspended-order count.
 */
package com.zenrilix.module.cash_register.presenter;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.DateConventUtil;
import com.dv.baselibrary.DecimalMathUtils;
import com.dv.baselibrary.DeviceUtils;
import com.dv.baselibrary.GsonUtils;
import com.dv.baselibrary.TimeUtils;
import com.dv.uilibrary.helper.ToastHelper;
import com.dv.uilibrary.other.BaseHttpObserver;
import com.dv.uilibrary.other.BaseObserver;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.BasePresenter;
import com.zenrilix.bean.CacheDeviceConfigure;
import com.zenrilix.bean.CalculateResultInfo;
import com.zenrilix.bean.EditProduct;
import com.zenrilix.bean.MemberCenter;
import com.zenrilix.bean.MemberInfo;
import com.zenrilix.bean.ShopCar;
import com.zenrilix.event.FullOrderDiscountEvent;
import com.zenrilix.helper.CacheDeviceHelper;
import com.zenrilix.helper.CalculateHelper;
import com.zenrilix.module.cash_register.contract.ICashRegisterContract;
import com.zenrilix.module.cash_register.model.CashRegisterModel;
import com.zenrilix.utils.MoneyUtil;
import com.zenrilix.utils.ToastUtil;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.base.IBaseDBService;
import com.dranevio.databasemodule.bean.DevicesTable;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.OrderItemTable;
import com.dranevio.databasemodule.bean.OrderSuspendItemTable;
import com.dranevio.databasemodule.bean.OrderSuspendTable;
import com.dranevio.databasemodule.bean.OrderTable;
import com.dranevio.databasemodule.bean.PaymentTypeTable;
import com.dranevio.databasemodule.bean.ProductCategoryTable;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.dao.DevicesTableDao;
import com.dranevio.databasemodule.helper.DBHelper;
import com.dranevio.databasemodule.service.IProductDBService;
import com.dranevio.devicelibrary.DeviceManager;
import com.dranevio.devicelibrary.listener.OnDeviceListener;
import com.dranevio.devicelibrary.service.IWeightDevice;
import com.dranevio.usermodule.bean.Product;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CashRegisterPresenter extends BasePresenter<ICashRegisterContract
        .View, ICashRegisterContract.Model> implements ICashRegisterContract.Presenter {
    /**
     * Zero-based index of the next product page to request. A refresh resets it to 0 and each
     * delivered page raises it by one, so successive calls ask the model for pages 0, 1, 2 and so
     * on.
     */
    private int page = 0;
    /**
     * Fetched from DeviceManager on the first openWeightDevice call and reused after that.
     * closeWeightDevice does nothing while it is still null.
     */
    private IWeightDevice weightDevice;
    private CacheDeviceConfigure deviceConfigure;//称重设备信息缓存
    /**
     * Stays null until initData runs. Both suspend-order writers insert through it, so they must
     * only be called after initData.
     */
    private IBaseDBService baseService = null;

    public CashRegisterPresenter(ICashRegisterContract.View mContentView) {
        super(mContentView);
    }

    @Override
    public ICashRegisterContract.Model createContentModel() {
        return new CashRegisterModel();
    }

    @Override
    public void initData() {
        // Runs asynchronously, so the device code may not be stored yet when initData returns.
        getDevices();
        autoRegisterAndDestroyEventBus();
        getPaymentTypes();
        baseService = ARouterServiceHelper.provide(IBaseDBService.class);
    }

    @SuppressLint("CheckResult")
    private void getDevices() {
        // Emits exactly one value: the code of the first device row that matches both the current
        // org ID and this machine's MAC address, or an empty string when no row matches.
        // setDeviceCode therefore always receives a value.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // subscribeOn(Schedulers.io()) below moves this database query off the main
                // thread. When several rows match, only the first row's code is used.
                List<DevicesTable> devicesTables = DBHelper.getInstance().getDaoSession().getDevicesTableDao().queryBuilder()
                        .where(DevicesTableDao.Properties.OrgID.eq(UserManager.getInstance().getUserInfo().getOrgID()))
                        .where(DevicesTableDao.Properties.MacCode.eq(DeviceUtils.getMacAddress()))
                        .build()
                        .list();
                Log.d("TAG", "subscribe: " + GsonUtils.objectToJson(devicesTables)+"   "+UserManager.getInstance().getUserInfo().getOrgID()+"   "+DeviceUtils.getMacAddress());
                if (devicesTables.isEmpty())
                    emitter.onNext("");
                else
                    emitter.onNext(String.valueOf(devicesTables.get(0).getCode()));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        UserManager.getInstance().setDeviceCode(s);
                    }
                });
    }

    @Override
    public void getTableData(String table) {
        // The dialog shown here is closed by the callbacks of the category load. On success it can
        // also be closed by the product load that getProductCategoryLabel chains on.
        mContentView.showLoadingDialogWithDefaultMessage();
        getProductCategoryLabel();
        getSuspendCount();
        Log.d("TAG", "getTableData: ");
    }

    @Override
    public boolean openWeightDevice(OnDeviceListener deviceListener) {
        boolean isSuccess = false;

        if (weightDevice == null) {
            weightDevice = DeviceManager.getWeightDevice();
        }
        // The cached configuration is read again on every call, so a change to the weighing
        // settings takes effect on the next open without recreating the presenter.
        deviceConfigure = CacheDeviceHelper.getWeightDeviceInfo();

        // A null connection type means no weighing device has been set up. No device callback will
        // follow in that case, so the loading dialog is closed here.
        if (deviceConfigure.getLastConnectType() == null) {
            ToastHelper.showMessage("未设置称重设备");
            mContentView.dismissLoadingDialog();
        } else {
            weightDevice.openDevice(deviceConfigure.getLastConnectType(), deviceConfigure.getLastConnectDevice(), deviceListener);
            isSuccess = true;
        }

        return isSuccess;
    }

    @Override
    public void closeWeightDevice() {
        if (weightDevice != null) {
            weightDevice.closeDevice();
        }
    }

    @Override
    public void getProductCategoryLabel() {
        ((ICashRegisterContract.Model) mContentModel).getProductCategoryLabel(UserManager.getInstance().getUserInfo().getOrgID()).subscribe(new Observer<List<ProductCategoryTable>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<ProductCategoryTable> productCategoryList) {
                mContentView.initProductCategoryLabel(productCategoryList);
                if (!productCategoryList.isEmpty())
                    getProducts(true, productCategoryList.get(0).getId(),"");
            }

            @Override
            public void onError(Throwable e) {
                mContentView.dismissLoadingDialog();
            }

            @Override
            public void onComplete() {
                if (mContentView != null)
                    mContentView.dismissLoadingDialog();

            }
        });
    }


    @Override
    public void getProducts(boolean isRefresh, long categoryID, String productInfo) {
        // For example, a refresh sets page to 0 and the model returns the first page. onNext sees
        // page 0, replaces the view's list and moves page to 1. The next call without refresh
        // requests page 1, appends the results and moves page to 2.
        if (isRefresh) {
            page = 0;
        }
        ((ICashRegisterContract.Model) mContentModel).getProducts(page, categoryID,  UserManager.getInstance().getUserInfo().getOrgID(),productInfo).subscribe(new Observer<List<ProductTable>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<ProductTable> productLists) {
                // page is only advanced when a view is attached. With no view, the same page is
                // requested again on the next call.
                if (page == 0) {
                    if (mContentView != null) {
                        page++;
                        mContentView.getProductLists(productLists);
                    }
                } else {
                    if (mContentView != null) {
                        mContentView.getLoadMoreProductLists(productLists);
                        page++;
                    }
                }
            }

            // An error passes the message to the view and closes the dialog. Under RxJava,
            // onComplete does not run after onError, so the dialog has to be closed here.
            @Override
            public void onError(Throwable e) {
                mContentView.getProductListsError(e.getMessage());
                mContentView.dismissLoadingDialog();
            }

            @Override
            public void onComplete() {
                mContentView.dismissLoadingDialog();
            }
        });


    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 编辑商品信息
     *
     * @param id            商品ID
     * @param salePrice     销售价格
     * @param purchasePrice 进货价
     */
    @Override
    public void editProduct(final long id, final double salePrice, final double purchasePrice) {
        // The server is updated first. The local product row changes only after the server answers
        // with code 200.
        showLoadingDialogWithDefaultMessage();
        ((ICashRegisterContract.Model) mContentModel).editProduct(id, salePrice, purchasePrice).subscribe(new BaseHttpObserver<EditProduct>() {
            @Override
            public void onSuccess(BaseResponseInfo<EditProduct> baseResponseInfo) {
                // A success response with any other code reaches neither editProductSuccess nor
                // editProductError. onComplete still closes the dialog.
                if (baseResponseInfo.getCode() == 200){
                    // The database update runs on its own thread, so editProductSuccess can be
                    // called before the local row has changed.
                    updateProductInfoInDB(id,salePrice,purchasePrice);//修改本地数据库信息
                    mContentView.editProductSuccess(salePrice,purchasePrice);
                }
            }

            @Override
            public void onError(int code, String msg) {
                mContentView.editProductError(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 存储挂单信息
     *
     * @param shopCarList 挂单的购物车清单
     * @param memberInfo  会员信息
     * @param remark      备注
     */
    @SuppressLint("CheckResult")
    @Override
    public void saveSuspendOrderInfoInDB(final List<ShopCar> shopCarList, final MemberInfo memberInfo, final String remark) {
        // The header row and the item rows are all written inside one Observable on an IO thread.
        // The view hears of success or failure on the main thread.
        showLoadingDialogWithDefaultMessage();

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                ///// 挂单数据库信息 ////
                OrderSuspendTable orderSuspendTable = new OrderSuspendTable();
                // The member rate is a percentage divided by 100: a discountRate of 90 is passed
                // as 0.9, and 0.0 is passed when there is no member. The order code set just below
                // is the current time formatted as yyyyMMddHHmmss, so it has a resolution of one
                // second.
                CalculateResultInfo resultInfo = CalculateHelper.calculateTotalMoney(shopCarList, memberInfo != null ? DecimalMathUtils.div(memberInfo.discountRate, 100.0) : 0.0, 0.0, 0.0);

                ///// 挂单数据信息 /////
                orderSuspendTable.setCode(TimeUtils.getString(System.currentTimeMillis(), "yyyyMMddHHmmss"));
                orderSuspendTable.setShopID(UserManager.getInstance().getUserInfo().getXe_shop_id());
                orderSuspendTable.setUserID(UserManager.getInstance().getUserInfo().getUser_id());
                // Member ID, name, rate and member discount amount are recorded only when a member
                // is attached. The erasing discount is set on both branches.
                if (memberInfo != null) {
                    orderSuspendTable.setMemberID(memberInfo.id);
                    orderSuspendTable.setMemberName(memberInfo.name);
                    orderSuspendTable.setOrderDiscount(memberInfo.discountRate); //会员整单折扣
                    orderSuspendTable.setMemberDiscount(resultInfo.getMemberDiscountPrice());    //会员优惠金额 //折扣优惠+去零优惠
                    // The erasing discount is derived from the pay price, with or without a
                    // member.
                    orderSuspendTable.setErasingDiscount(MoneyUtil.moneyRemoveModel(resultInfo.getPayPrice()));//抹零优惠
                } else
                    orderSuspendTable.setErasingDiscount(MoneyUtil.moneyRemoveModel(resultInfo.getPayPrice()));//抹零优惠
                // Pay price, discount and product discount all come from the single
                // calculateTotalMoney result, so they agree with each other.
                orderSuspendTable.setPayPrice(resultInfo.getPayPrice());    //应付金额
                orderSuspendTable.setDiscountPrice(resultInfo.getDiscountPrice());    //优惠金额
                orderSuspendTable.setProductDiscount(resultInfo.getProductDiscountPrice()); //商品优惠
                orderSuspendTable.setCreateBy(UserManager.getInstance().getUserInfo().getCreate_by());
                orderSuspendTable.setCreateTime(TimeUtils.millis2Date(System.currentTimeMillis()));
                orderSuspendTable.setRemark(remark);
                orderSuspendTable.setOrgID(UserManager.getInstance().getUserInfo().getOrgID());
                // The header must be inserted before the items. Each item row takes its order ID
                // from orderSuspendTable.getId(), which is read after this insert.
                baseService.insertData2Table(orderSuspendTable);

                ///// 挂单商品中间表数据 /////
                saveSuspendOrderItemInDB(shopCarList, orderSuspendTable.getId());

                // These lines are reached only if every insert returns without throwing. Any
                // exception from this block goes to onError instead.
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
                    public void onNext(Boolean isSuccess) {
                        mContentView.saveSuspendOrderInfoInDBSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Under RxJava, onComplete is not called after an error. The count refresh
                        // and the dialog dismissal in onComplete therefore run only after a
                        // successful save.
                        mContentView.showMessage("挂单失败：" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // The count is queried again after a successful save so that the view
                        // receives the new number of suspended orders.
                        getSuspendCount();
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 保存挂单商品数据
     *
     * @param shopCarList      购物车数据
     * @param suspendOrderCode 挂单ID
     */
    private void saveSuspendOrderItemInDB(List<ShopCar> shopCarList, long suspendOrderCode) {
        // Writes one item row per cart entry, in cart order. It runs on the calling thread, which
        // is the IO thread when it is called from saveSuspendOrderInfoInDB.
        for (int i = 0; i < shopCarList.size(); i++) {
            OrderSuspendItemTable orderSuspendItemTable = new OrderSuspendItemTable();
            ShopCar shopCar = shopCarList.get(i);

            orderSuspendItemTable.setOrderID(suspendOrderCode);
            orderSuspendItemTable.setProductID(shopCar.productID);
            // A tag of 0 or below is stored as a null status; any other tag is stored one lower.
            // For example, tag 3 becomes status 2.
            orderSuspendItemTable.setStatus(shopCar.tag <= 0 ? null : shopCar.tag - 1);//商品标签
            orderSuspendItemTable.setOldPrice(shopCar.originalPrice);//商品原价
            orderSuspendItemTable.setPayPrice(shopCar.totalPrice);//商品小计
            // Type 0 stores the piece count as the amount; every other type stores the weight.
            if (shopCar.type == 0)
                orderSuspendItemTable.setAmount(shopCar.count);//数量
            else
                orderSuspendItemTable.setAmount(shopCar.weight);
            orderSuspendItemTable.setNewPrice(shopCar.currentPrice);//现价
            orderSuspendItemTable.setDiscountPrice(shopCar.discountMoney);//折扣优惠
            // Item rows record the user name as their creator, while the header row uses
            // getCreate_by.
            orderSuspendItemTable.setCreateBy(UserManager.getInstance().getUserInfo().getUser_name());//创建人标记
            orderSuspendItemTable.setCreateTime(TimeUtils.millis2Date(System.currentTimeMillis()));//创建时间
            orderSuspendItemTable.setOrgID(UserManager.getInstance().getUserInfo().getOrgID());

            baseService.insertData2Table(orderSuspendItemTable);
        }
    }

    /**
     * 获取挂单总量
     */
    @SuppressLint("CheckResult")
    @Override
    public void getSuspendCount() {
        // With no user info, for example before login, the method returns without querying. This
        // also covers calls made from the save callback.
        if (UserManager.getInstance().getUserInfo() == null) {
            return;
        }

        ((ICashRegisterContract.Model) mContentModel).getSuspendCount(UserManager.getInstance().getUserInfo().getUser_id(), UserManager.getInstance().getUserInfo().getOrgID()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer suspendCount) {
                mContentView.getSuspendCount(suspendCount);
            }

            // Errors while counting are dropped, and the view keeps its previous count.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 更新数据库商品信息
     *
     * @param id            商品ID
     * @param purchasePrice 进货价
     * @param salePrice     销售价格
     */
    private void updateProductInfoInDB(final long id, final double salePrice, final double purchasePrice) {
        // Runs on a plain new thread. Its outcome is not reported back to the view. The service
        // takes its arguments in the order sale price, purchase price, product ID, org ID.
        new Thread(new Runnable() {
            @Override
            public void run() {
                IProductDBService productDBService = ARouterServiceHelper.provide(IProductDBService.class);
                productDBService.updateProductPriceWithId(salePrice, purchasePrice, id, UserManager.getInstance().getUserInfo().getOrgID());
            }
        }).start();
    }

    /**
     * 获取商品的单位信息
     */

    @Override
    public void getProductUnitName(ProductTable productTables) {
        // No query is made here. The unit name is read from the product's unit relation, so
        // getUnitTable() must not be null.
        mContentView.addShopCar(productTables, productTables.getUnitTable().getName());
    }

    @SuppressLint("CheckResult")
    @Override
    public void getPreSaleOrder() {
        ((ICashRegisterContract.Model) mContentModel).getPreSaleOrder().subscribe(new Observer<OrderTable>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(OrderTable orderTable) {
                // With no pending pre-sale order, the view receives a count of 0 and a price of
                // 0.0.
                if (orderTable == null && mContentView != null) {
                    mContentView.getPreSaleOrder(0,0.0);
                } else {
                    List<OrderItemTable> items = orderTable.getOrderItemTableList();
                    int total = 0;
                    // Adds up the item count for the order. Items whose product relation is null
                    // are skipped.
                    for (int i = 0; i < items.size(); i++) {
                        ProductTable productTable = items.get(i).getProductTable();
                        if (productTable != null) {
                            // Looks the product up by name. A pricing method of 0 on the first
                            // match adds the line's amount; anything else, including no match,
                            // adds 1. For example, a standard line with amount 3 plus a weighed
                            // line gives a total of 4.
                            List<ProductTable> list = ((ICashRegisterContract.Model) mContentModel).getScanGoods(productTable.getName());//判断是称重商品数量+1  还是 当前商品的数量加上
                            Log.i("", "");
                            if (list != null && !list.isEmpty() && list.get(0).getPricingMethod() == 0) {
                                total+=items.get(i).getAmount();
                            } else {
                                total++;
                            }
                        }
                    }
                    if (mContentView != null){
                        mContentView.getPreSaleOrder(total,orderTable.getPayPrice());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 扫码查商品信息
     *
     * @param result
     */
    @Override
    public void getScanProducts(final String result) {
        showLoadingDialogWithDefaultMessage();
        // A code containing '|' is treated as a member code; any other code is treated as a
        // product barcode.
        if (result.contains("|")) {
            // On the member path the dialog is closed straight away. The dismissal in the observer
            // below closes it again.
            dismissLoadingDialog();
            long code = UserManager.getInstance().getUserInfo().getOrgID();
            // The pipe is placed in a character class because split takes a regex. A bare "|" is
            // an empty alternation that would split between every character.
            String[] codes = result.split("[|]");
            // The code needs at least four fields. The first must be the literal prefix, the
            // second must equal the current org ID, and the fourth must be non-empty. For example,
            // with org ID 15, "DTHY|15|x|M001" looks up member M001.
            if (codes.length > 3 && codes[0].equals("DTHY") && codes[1].equals(String.valueOf(code)) && !codes[3].isEmpty()) {
                ((ICashRegisterContract.Model) mContentModel).getMemberCenterData(codes[3]).subscribe(new BaseObserver<BaseResponseInfo<MemberCenter>>() {
                    @Override
                    public void onSuccess(BaseResponseInfo<MemberCenter> baseResponseInfo) {
                        dismissLoadingDialog();
                        MemberCenter memberCenter = baseResponseInfo.getData();
                        if (memberCenter == null) {
                            ToastHelper.showMessage("查找不到该数据");
                        } else {
                            if (mContentView != null) {
                                // The member record is copied into a MemberInfo, with categoryID
                                // set empty. The percentage discountRate is kept as is;
                                // saveSuspendOrderInfoInDB later divides it by 100.
                                MemberInfo memberInfo = new MemberInfo();
                                memberInfo.balance = memberCenter.getBalance();
                                memberInfo.id = memberCenter.getId();
                                memberInfo.discountRate = memberCenter.getDiscountRate();
                                memberInfo.code = memberCenter.getCode();
                                memberInfo.categoryID = "";
                                memberInfo.createTime = memberCenter.getCreateTime();
                                memberInfo.name = memberCenter.getName();
                                memberInfo.phone = memberCenter.getPhone();
                                memberInfo.points = memberCenter.getPoints();
                                mContentView.getMemberCenterData(memberInfo);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        mContentView.showMessage(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoadingDialog();
                    }
                });
            } else {
                mContentView.showMessage("请出示正确的会员码");
            }
        } else {
            ((ICashRegisterContract.Model) mContentModel).getScanProducts(result).subscribe(new Observer<List<ProductTable>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(List<ProductTable> productLists) {
                    // An empty local result triggers a cloud lookup with the same code, and that
                    // lookup shows its own loading dialog. Otherwise every local match is passed
                    // to the view.
                    if (productLists.isEmpty()) {
                        getCloudLibData(result);
                    } else
                        mContentView.getScanProducts(productLists);
                }

                @Override
                public void onError(Throwable e) {
                    mContentView.showMessage("查询获取扫码商品失败");
                }

                @Override
                public void onComplete() {
                    dismissLoadingDialog();
                }
            });
        }
    }

    //云库查询商品
    public void getCloudLibData(String barcode) {
        // Converts each cloud Product into a ProductTable field by field and hands the list to the
        // same getScanProducts callback as the local search. A null or empty data list gives the
        // view an empty list.
        showLoadingDialogWithDefaultMessage();
        ((ICashRegisterContract.Model) mContentModel).getCloudLibData(barcode).subscribe(new BaseObserver<BaseResponseInfo<List<Product>>>() {
            @Override
            public void onSuccess(BaseResponseInfo<List<Product>> response) {
                if (response.getCode() == 200) {
                    List<ProductTable> products = new ArrayList<>();
                    if (response.getData() != null && response.getData().size() > 0) {
                        for (int i = 0; i < response.getData().size(); i++) {
                            ProductTable productEntity = new ProductTable();
                            productEntity.setImage(response.getData().get(i).getImage());
                            productEntity.setGive(response.getData().get(i).getGive());//赠
                            productEntity.setPricingMethod(response.getData().get(i).getPricingMethod());//定价方式（0标准，1不定价，2称重，3时价）
                            productEntity.setDiscount(response.getData().get(i).getDiscount());//折扣率
                            productEntity.setUpdateTime(DateConventUtil.getDate(response.getData().get(i).getUpdateTime()));//更新时间
                            productEntity.setPurchasePrice(response.getData().get(i).getPurchasePrice());//进货价
                            productEntity.setType(response.getData().get(i).getType());//商品类型（0第三方，1标准，2称重，3打包）
                            productEntity.setOrgID(response.getData().get(i).getOrgID());//机构ID
                            productEntity.setCreateBy(response.getData().get(i).getCreateBy());//创建人
                            productEntity.setCreateWay(response.getData().get(i).getCreateWay());//创建方式（手动，还是同步）
                            productEntity.setCreateTime(DateConventUtil.getDate(response.getData().get(i).getCreateTime()));//创建时间
                            productEntity.setUpdateBy(response.getData().get(i).getUpdateBy());//更新人
                            productEntity.setPrice(response.getData().get(i).getPrice());//销售价
                            productEntity.setDeleteStatus(response.getData().get(i).getDeleteStatus());//删除状态
                            productEntity.setBrandID(response.getData().get(i).getBrandID());//品牌ID
                            productEntity.setBrand(response.getData().get(i).getBrand());//品牌
                            productEntity.setName(response.getData().get(i).getName());//商品名称
                            productEntity.setMnemonics(response.getData().get(i).getMnemonics());//助记码
                            productEntity.setCategoryID(response.getData().get(i).getCategoriesID());//类别ID
                            productEntity.setUnitID(response.getData().get(i).getunitID());//单位ID
                            productEntity.setId(response.getData().get(i).getId());//商品ID
                            // Every product converted from the cloud response gets a status of -1.
                            productEntity.setStatus(-1);//自定义字段
                            productEntity.setIsStock(response.getData().get(i).getIsStock());//自定义字段
                            products.add(productEntity);
                        }
                    }
                    mContentView.getScanProducts(products);
                } else {
                    // A response code other than 200 goes through the same onError as a transport
                    // error and shows an error dialog with the server message.
                    onError(response.getCode(), response.getMsg());
                }

            }

            @Override
            public void onError(int code, String msg) {
                showErrorDialogMessage(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                dismissLoadingDialog();
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    public void onFullOrderDiscountEvent(FullOrderDiscountEvent fullOrderDiscountEvent) {
        mContentView.calcMoney();
    }

    @SuppressLint("CheckResult")
    @Override
    public void saveSaleOrderInfoInDB(final Long memberID, final long orgID, final int appID, final CalculateResultInfo calculateResultInfo, final double payMoney, final double changeValue, final double discountValue, final String orderId, final List<ShopCar> shopCarList, final String operator) {
        showLoadingDialogWithDefaultMessage();
        ((ICashRegisterContract.Model) mContentModel).saveSaleOrderInfoInDB(memberID, orgID, appID, calculateResultInfo, payMoney, changeValue, discountValue, orderId, shopCarList, operator).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean isSuccess) {
                mContentView.paySuccess();
            }

            @Override
            public void onError(Throwable e) {
                mContentView.payFail("交易失败");
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 获取交易方式
     */
    @Override
    public void getPaymentTypes() {
        ((ICashRegisterContract.Model) mContentModel).getPaymentTypes().subscribe(new Observer<List<PaymentTypeTable>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<PaymentTypeTable> paymentTypeTable) {
                // The types are passed to the view as delivered. A failure shows the error
                // message.
                mContentView.getPaymentTypes(paymentTypeTable);
            }

            @Override
            public void onError(Throwable e) {
                mContentView.showMessage("获取支付方式失败：" + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void getMemberData(String memberCode) {
        ((ICashRegisterContract.Model) mContentModel).getMemberData(memberCode).subscribe(new BaseObserver<BaseResponseInfo<MemberCenter>>() {
            @Override
            public void onSuccess(BaseResponseInfo<MemberCenter> baseResponseInfo) {
                dismissLoadingDialog();
                MemberCenter memberCenter = baseResponseInfo.getData();
                if (memberCenter == null) {
                    ToastUtil.showFailToast(mContext, "会员不存在");
                } else {
                    if (mContentView != null) {
                        mContentView.getMemberData(memberCenter);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                mContentView.showMessage(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                dismissLoadingDialog();
            }
        });

    }

    //获取正在开启的营销活动
    @Override
    public void getMarKetingEvent() {
        // Reads the org ID from the current user before subscribing, so user info must already be
        // set when this is called.
        long orgID = UserManager.getInstance().getUserInfo().getOrgID();
        ((ICashRegisterContract.Model) mContentModel).getMarKetingEvent(orgID).subscribe(new Observer<List<MarketingCampaignTable>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<MarketingCampaignTable> marketingCampaignVOS) {
                if (mContentView != null) {
                    // Campaigns are delivered only while a view is attached. Errors are ignored.
                    mContentView.getMarKetingEvent(marketingCampaignVOS);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

}

/*
 * Presenter for the main menu screen that syncs the local database with the server, builds upload
 * payloads from locally stored orders, and handles password change, phone binding and shop-name
 * lookup. getUploadTableData resets a shared progress counter, subscribes to the model's
 * pending-order stream and then calls getTableData, which replaces local tables with server data
 * one table at a time. Both paths add steps to the same counter, and the view's syncComplete
 * callback fires once the counter is clamped at 100. updateTable reuses the same table dispatch
 * for data changed since a given time and reports through the loading-dialog callbacks instead of
 * the progress bar. uploadSaleDates and its three helpers turn OrderTable rows with their item and
 * pay rows into header, item and pay groups for each order.
 */
package com.zenrilix.main.presenter;

import android.util.Log;
import android.widget.Toast;

import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.DateConventUtil;
import com.dv.baselibrary.DecimalMathUtils;
import com.dv.baselibrary.GsonUtils;
import com.dv.baselibrary.TimeUtils;
import com.dv.uilibrary.other.BaseHttpObserver;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.BasePresenter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrilix.bean.upload.Base;
import com.zenrilix.bean.upload.Order;
import com.zenrilix.bean.upload.OrderItem;
import com.zenrilix.bean.upload.OrderPay;
import com.zenrilix.bean.upload.UploadOrder;
import com.zenrilix.main.contract.IMenuContract;
import com.zenrilix.main.model.MenuModel;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.base.IBaseDBService;
import com.dranevio.databasemodule.bean.OrderItemTable;
import com.dranevio.databasemodule.bean.OrderPayTable;
import com.dranevio.databasemodule.bean.OrderTable;
import com.dranevio.databasemodule.bean.ShopTable;
import com.dranevio.databasemodule.bean.UserTable;
import com.dranevio.databasemodule.dao.ShopTableDao;
import com.dranevio.databasemodule.dao.UserTableDao;
import com.dranevio.databasemodule.helper.DBHelper;
import com.dranevio.usermodule.bean.Devices;
import com.dranevio.usermodule.bean.ImageAdvert;
import com.dranevio.usermodule.bean.Member;
import com.dranevio.usermodule.bean.MemberCategory;
import com.dranevio.usermodule.bean.Organization;
import com.dranevio.usermodule.bean.PaymentType;
import com.dranevio.usermodule.bean.Product;
import com.dranevio.usermodule.bean.ProductCategory;
import com.dranevio.usermodule.bean.ProductUnit;
import com.dranevio.usermodule.bean.Shop;
import com.dranevio.usermodule.bean.UserInfo;
import com.dranevio.usermodule.helper.InsertDBDataHelper;
import com.dranevio.usermodule.manager.UserModuleManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class MenuPresenter extends BasePresenter<IMenuContract.View, IMenuContract.Model>
        implements IMenuContract.Presenter {
    /**
     * Database service looked up through ARouterServiceHelper in the constructor; every
     * InsertDBDataHelper call and the user-table transaction write through it, so it must be
     * resolved before any sync method runs.
     */
    private IBaseDBService baseService = null;
    /**
     * Shared progress counter, 0 to 100, written by both the pending-order observer and each table
     * step in getTableData; getUploadTableData resets it to 0 at the start of a full sync.
     */
    private volatile int progress;//进度条
    /**
     * Size of one progress step, about 9.09. Because progress is an int, each compound add
     * truncates, so 0 becomes 9, then 18, then 27, and so on, nine points per step in effect.
     */
    private volatile double progressStep = 100 / 11d;

    private String stringTime;

    public MenuPresenter(IMenuContract.View view) {
        super(view);
        baseService = ARouterServiceHelper.provide(IBaseDBService.class);
    }

    @Override
    public IMenuContract.Model createContentModel() {
        return new MenuModel();
    }

    /**
     * Nothing to prepare here; all loading starts from the explicit calls below.
     */
    @Override
    public void initData() {

    }


    /**
     * 获取需要同步的订单数据
     *
     */
    @Override
    public void getUploadTableData() {
        // Reset before either stream reports, so a repeated sync starts the bar from zero instead
        // of adding to the previous run.
        progress = 0;

        //获取需要上传的订单数据
        ((IMenuContract.Model) mContentModel).getNotUploadData()
                .subscribe(new Observer<List<OrderTable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<OrderTable> orderTableList) {
                        // The emitted order list is not read here; each emission only counts as
                        // one step toward 100. The int narrowing of the compound add applies, so
                        // from 0 this gives 9.
                        progress += progressStep;
                        // Clamp so the bar never shows more than 100, and signal completion the
                        // first time the total reaches or passes it. For example, twelve steps of
                        // nine give 108, which becomes 100.
                        if (progress >= 100) {
                            progress = 100;
                            mContentView.syncComplete();
                        }
                        mContentView.uploadProgress(progress);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Switches to the UI thread so the message and the failure callback can
                        // touch views whatever thread reported the error.
                        mContentView.runTaskOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mContentView.showMessage("同步订单数据失败: " + e.getMessage());
                                mContentView.syncFail();
                            }
                        });
                    }

                    // Completion needs no action; progress is driven only by onNext and the table
                    // steps.
                    @Override
                    public void onComplete() {
                    }
                });

        //获取所有需要更新的数据表
        getTableData();
    }

    /**
     * Fetches only the tables the server reports as changed since the given time and writes each
     * one locally through the same per-table dispatch as getTableData. It reports through
     * showMessage, dismissLoadingDialog and updateTableSuccess rather than the progress bar.
     */
    @Override
    public void updateTable(String time) {

        ((IMenuContract.Model) mContentModel).getSpecifyTableData(time)
                .subscribe(new BaseHttpObserver<JsonArray>() {
                    @Override
                    public void onSuccess(BaseResponseInfo<JsonArray> baseResponseInfo) {
                        // Each array element is an object with a tableName string and a dataList
                        // array. The list is serialized back to JSON so GsonUtils can map it onto
                        // the bean type that matches the table.
                        JsonArray tableArray = baseResponseInfo.getData();
                        for (int i = 0; i < tableArray.size(); i++) {
                            JsonObject embeddedObject = tableArray.get(i).getAsJsonObject();

                            String tableName = embeddedObject.get("tableName").getAsString();
                            String dataListString = GsonUtils.objectToJson(embeddedObject.getAsJsonArray("dataList"));

                            // sys_user is the only table whose write result is checked. On failure
                            // the loop stops at once, so later tables in the array are not written
                            // and updateTableSuccess is not called.
                            if ("sys_user".equals(tableName)) {
                                List<UserInfo> list = GsonUtils.getModelArrayNotNull(dataListString, UserInfo.class);
                                if (!insertUserDB(list)) {
                                    if (mContentView != null) {
                                        mContentView.runTaskOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mContentView.showMessage("更新数据库失败");
                                                mContentView.dismissLoadingDialog();
                                            }
                                        });
                                    }
                                    return;
                                }
                            } else if ("xb_organization".equals(tableName)) {
                                List<Organization> list = GsonUtils.getModelArrayNotNull(dataListString, Organization.class);
                                InsertDBDataHelper.insertOrganizationDB(baseService, list);
                            } else if ("xe_product_category".equals(tableName)) {
                                List<ProductCategory> list = GsonUtils.getModelArrayNotNull(dataListString, ProductCategory.class);
                                InsertDBDataHelper.insertProductCategory(baseService, list);
                            } else if ("xe_product".equals(tableName)) {
                                List<Product> list = GsonUtils.getModelArrayNotNull(dataListString, Product.class);
                                InsertDBDataHelper.insertProduct(baseService, list);
                            } else if ("xe_product_unit".equals(tableName)) {
                                List<ProductUnit> list = GsonUtils.getModelArrayNotNull(dataListString, ProductUnit.class);
                                InsertDBDataHelper.insertProductUnitTable(baseService, list);
                            } else if ("xe_shop".equals(tableName)) {
                                List<Shop> list = GsonUtils.getModelArrayNotNull(dataListString, Shop.class);
                                InsertDBDataHelper.insertShop(baseService, list);
                            } else if ("xe_member".equals(tableName)) {
                                List<Member> list = GsonUtils.getModelArrayNotNull(dataListString, Member.class);
                                InsertDBDataHelper.insertMember(baseService, list);
                            } else if ("xe_member_category".equals(tableName)) {
                                List<MemberCategory> list = GsonUtils.getModelArrayNotNull(dataListString, MemberCategory.class);
                                InsertDBDataHelper.insertMemberCategory(baseService, list);
                            } else if ("xe_image_advert".equals(tableName)) {
                                List<ImageAdvert> list = GsonUtils.getModelArrayNotNull(dataListString, ImageAdvert.class);
                                InsertDBDataHelper.insertImageAdvert(baseService, list);
                            } else if ("xe_payment_type".equals(tableName)) {
                                List<PaymentType> list = GsonUtils.getModelArrayNotNull(dataListString, PaymentType.class);
                                InsertDBDataHelper.insertPaymentType(baseService, list);
                            } else if (tableName.equals("xe_devices")) {
                                List<Devices> list = GsonUtils.getModelArrayNotNull(dataListString, Devices.class);
                                InsertDBDataHelper.insertDevices(baseService, list);
                            }
                        }
                        // Reached only after every array element has been handled without an early
                        // return; the success callback is posted to the UI thread.
                        if (mContentView != null) {
                            mContentView.runTaskOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mContentView.updateTableSuccess();
                                }
                            });
                        }
                    }

                    // A failed request or server error leaves the local tables as they were, shows
                    // the server message and closes the loading dialog the caller opened.
                    @Override
                    public void onError(int code, String errMsg) {
                        if (mContentView != null) {
                            mContentView.runTaskOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mContentView.showMessage("更新数据库失败: " + errMsg);
                                    mContentView.dismissLoadingDialog();
                                }
                            });
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取所有表数据
     */
    private void getTableData() {
        ((IMenuContract.Model) mContentModel).getTableData()
                .subscribe(new BaseHttpObserver<JsonArray>() {
                    @Override
                    public void onSuccess(BaseResponseInfo<JsonArray> baseResponseInfo) {
                        JsonArray tableArray = baseResponseInfo.getData();
                        for (int i = 0; i < tableArray.size(); i++) {
                            JsonObject embeddedObject = tableArray.get(i).getAsJsonObject();

                            String tableName = embeddedObject.get("tableName").getAsString();
                            String dataListString = GsonUtils.objectToJson(embeddedObject.getAsJsonArray("dataList"));

                            // Same dispatch as in updateTable. A failed sys_user write posts
                            // syncFail and returns, so the tables after it get no write and no
                            // progress step.
                            if (tableName.equals("sys_user")) {
                                List<UserInfo> list = GsonUtils.getModelArrayNotNull(dataListString, UserInfo.class);
                                if (!insertUserDB(list)) {
                                    mContentView.runTaskOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mContentView.showMessage("更新数据库失败");
                                            mContentView.syncFail();
                                        }
                                    });
                                    return;
                                }
                            } else if ("xb_organization".equals(tableName)) {
                                List<Organization> list = GsonUtils.getModelArrayNotNull(dataListString, Organization.class);
                                InsertDBDataHelper.insertOrganizationDB(baseService, list);
                            } else if ("xe_product_category".equals(tableName)) {
                                List<ProductCategory> list = GsonUtils.getModelArrayNotNull(dataListString, ProductCategory.class);
                                InsertDBDataHelper.insertProductCategory(baseService, list);
                            } else if ("xe_product".equals(tableName)) {
                                // Logs the raw product JSON before it is mapped.
                                Log.d("TAG", "onSuccess: " + dataListString);
                                List<Product> list = GsonUtils.getModelArrayNotNull(dataListString, Product.class);
                                InsertDBDataHelper.insertProduct(baseService, list);
                            } else if ("xe_product_unit".equals(tableName)) {
                                List<ProductUnit> list = GsonUtils.getModelArrayNotNull(dataListString, ProductUnit.class);
                                InsertDBDataHelper.insertProductUnitTable(baseService, list);
                            } else if ("xe_shop".equals(tableName)) {
                                List<Shop> list = GsonUtils.getModelArrayNotNull(dataListString, Shop.class);
                                InsertDBDataHelper.insertShop(baseService, list);
                            } else if ("xe_member".equals(tableName)) {
                                List<Member> list = GsonUtils.getModelArrayNotNull(dataListString, Member.class);
                                InsertDBDataHelper.insertMember(baseService, list);
                            } else if ("xe_member_category".equals(tableName)) {
                                List<MemberCategory> list = GsonUtils.getModelArrayNotNull(dataListString, MemberCategory.class);
                                InsertDBDataHelper.insertMemberCategory(baseService, list);
                            } else if ("xe_image_advert".equals(tableName)) {
                                List<ImageAdvert> list = GsonUtils.getModelArrayNotNull(dataListString, ImageAdvert.class);
                                InsertDBDataHelper.insertImageAdvert(baseService, list);
                            } else if ("xe_payment_type".equals(tableName)) {
                                List<PaymentType> list = GsonUtils.getModelArrayNotNull(dataListString, PaymentType.class);
                                InsertDBDataHelper.insertPaymentType(baseService, list);
                            } else if (tableName.equals("xe_devices")) {
                                List<Devices> list = GsonUtils.getModelArrayNotNull(dataListString, Devices.class);
                                InsertDBDataHelper.insertDevices(baseService, list);
                            }

                            // Posted after every element, including elements whose tableName
                            // matched no branch, so the step count equals the number of tables in
                            // the response rather than the number written.
                            mContentView.runTaskOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the UI thread while the pending-order observer may
                                    // also add steps. Both share the same counter and clamp, so
                                    // completion fires on whichever step first reaches 100.
                                    progress += progressStep;
                                    if (progress >= 100) {
                                        progress = 100;
                                        mContentView.syncComplete();
                                    }
                                    mContentView.uploadProgress(progress);
                                }
                            });
                        }
                    }

                    // Network or server failure ends the sync with syncFail; the progress already
                    // shown is left as it was.
                    @Override
                    public void onError(int code, String errMsg) {
                        mContentView.runTaskOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mContentView.showMessage("更新数据库失败: " + errMsg);
                                mContentView.syncFail();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Builds the upload body with one inner list per order, in the same order as orderList. Each
     * inner list holds three entries in a fixed order: the xe_order header, the xe_order_item
     * group and the xe_order_pay group. updateTime is stamped on every record so the whole batch
     * carries one update time.
     */
    private UploadOrder uploadSaleDates(List<OrderTable> orderList, String updateTime) {
        UploadOrder uploadOrder = new UploadOrder();
        for (int i = 0; i < orderList.size(); i++) {
            // Adds the inner list for this order first. get(i) then relies on data holding exactly
            // one entry per order already processed, so index i points at the list just added.
            uploadOrder.data.add(new ArrayList<Base>());

            List<Base> dataList = uploadOrder.data.get(i);
            if (dataList == null) {
                dataList = new ArrayList<>();
            }

            Order orderBase = new Order();
            orderBase.tableName = "xe_order";

            //添加订单头数据
            OrderTable orderRealm = orderList.get(i);
            // The header record holds a single bean; the order's items and payments go into their
            // own groups so each group carries its own target table name.
            Order.OrderBean order = getOrderInfo(orderRealm, updateTime);
            orderBase.dataList.add(order);

            OrderItem orderItem = getOrderItemInfo(orderRealm, updateTime, orderRealm.getStatus());
            //获取订单支付信息
            OrderPay orderPay = getOrderPayInfo(orderRealm, updateTime);


            // Adds the three groups in this order, header first, so the receiver sees the same
            // layout for every order.
            dataList.add(orderBase);
            dataList.add(orderItem);
            dataList.add(orderPay);
        }

        return uploadOrder;
    }

    /**
     * Maps one OrderTable row onto the xe_order upload bean. Numbers become strings: money goes
     * through DecimalMathUtils.format2Show and ids and status use string concatenation. updateBy,
     * userID, orgID and shopID come from the logged-in user, not from the stored row.
     */
    private Order.OrderBean getOrderInfo(OrderTable orderRealm, String updateTime) {
        Order.OrderBean order = new Order.OrderBean();

        order.updateBy = UserManager.getInstance().getUserInfo().getUpdate_by();
        order.createBy = orderRealm.getCreateBy();
        order.status = orderRealm.getStatus() + "";//订单状态
        order.remark = orderRealm.getRemark();//订单小记
        order.updateTime = updateTime;
        order.memberID = orderRealm.getMemberID() + "";//会员id
        order.erasingPrice = DecimalMathUtils.format2Show(orderRealm.getErasingPrice());
        order.id = orderRealm.getId();
        // Status 1 sends the order's own code; any other status sends its return code instead.
        if (orderRealm.getStatus() == 1) {
            order.code = orderRealm.getCode();
        } else {
            order.code = orderRealm.getReturnCode();
        }
        order.userID = UserManager.getInstance().getUserInfo().getUser_id() + "";
        order.createTime = TimeUtils.date2String(orderRealm.getCreateTime());
        order.payPrice = DecimalMathUtils.format2Show(orderRealm.getPayPrice());
        // The total is rebuilt as pay price plus discount price. For example, a pay price of 18.50
        // with a discount of 1.50 gives 20.00, and that sum is then formatted by format2Show.
        order.totalPrice = DecimalMathUtils.format2Show(DecimalMathUtils.add(orderRealm.getPayPrice(), orderRealm.getDiscountPrice()));
        // Every uploaded header carries uploadstatus "1", whatever the local row holds.
        order.uploadstatus = "1";

        order.orderDiscount = DecimalMathUtils.format2Show(orderRealm.getOrderDiscount());
        order.productDiscount = DecimalMathUtils.format2Show(orderRealm.getProductDiscount());
        order.orgID = UserManager.getInstance().getUserInfo().getOrgID() + "";
        order.shopID = UserManager.getInstance().getUserInfo().getXe_shop_id() + "";

        order.memberDiscount = DecimalMathUtils.format2Show(orderRealm.getMemberDiscount());
        order.discountPrice = DecimalMathUtils.format2Show(orderRealm.getDiscountPrice());
        return order;
    }

    /**
     * Turns each OrderItemTable row of the order into one bean of the xe_order_item group, in list
     * order. An order with no items gives a group with an empty dataList. Prices and amounts are
     * sent as their plain string form rather than through format2Show.
     */
    private OrderItem getOrderItemInfo(OrderTable orderRealm, String updateTime, int orderStatus) {
        OrderItem orderItem = new OrderItem();
        orderItem.tableName = "xe_order_item";

        List<OrderItemTable> orderItemList = orderRealm.getOrderItemTableList();

        for (int m = 0; m < orderItemList.size(); m++) {
            OrderItemTable orderItemRealm = orderItemList.get(m);

            OrderItem.OrderItemBean itemBeanList = new OrderItem.OrderItemBean();

            itemBeanList.orgID = orderItemRealm.getOrgID() + "";
            itemBeanList.createBy = orderItemRealm.getCreateBy();
            itemBeanList.id = orderItemRealm.getId();
            itemBeanList.uuid = orderItemRealm.getUuid();
            itemBeanList.orderCode = orderItemRealm.getOrderCode();
            // The shared batch time replaces the row's own update time, while createTime keeps the
            // row's original time.
            itemBeanList.updateTime = updateTime;
            itemBeanList.amount = orderItemRealm.getAmount() + "";
            itemBeanList.createTime = TimeUtils.date2String(orderItemRealm.getCreateTime());
            itemBeanList.payPrice = orderItemRealm.getPayPrice() + "";
            // updateBy is the current user's value, not the item row's, matching the header
            // record.
            itemBeanList.updateBy = UserManager.getInstance().getUserInfo().getUpdate_by();
            itemBeanList.uuid = orderItemRealm.getUuid();
            itemBeanList.discountPrice = orderItemRealm.getDiscountPrice() + "";
            itemBeanList.status = orderItemRealm.getStatus() + "";
            itemBeanList.productID = orderItemRealm.getProductID() + "";
            itemBeanList.oldPrice = orderItemRealm.getOldPrice() + "";
            itemBeanList.newPrice = orderItemRealm.getNewPrice() + "";
            itemBeanList.costPrice = orderItemRealm.getCostPrice() + "";

            orderItem.dataList.add(itemBeanList);
        }
        return orderItem;
    }

    /**
     * Turns each OrderPayTable row into one bean of the xe_order_pay group. An order with no
     * payments gives a group with an empty dataList.
     */
    private OrderPay getOrderPayInfo(OrderTable orderRealm, String updateTime) {
        OrderPay orderPay = new OrderPay();
        orderPay.tableName = "xe_order_pay";

        List<OrderPayTable> orderPayList = orderRealm.getOrderPayTableList();

        for (int m = 0; m < orderPayList.size(); m++) {
            OrderPayTable orderPayRealm = orderPayList.get(m);

            OrderPay.PayItemBean payItemBeanList = new OrderPay.PayItemBean();
            payItemBeanList.orgID = orderPayRealm.getOrgID() + "";
            payItemBeanList.updateTime = updateTime;
            payItemBeanList.uuid = orderPayRealm.getUuid();
            // The id field is taken from the parent order, so every pay bean of one order carries
            // the same id; uuid is what tells the pay rows apart.
            payItemBeanList.id = orderRealm.getId();
            payItemBeanList.orderCode = orderPayRealm.getOrderCode();
            payItemBeanList.createBy = orderPayRealm.getCreateBy();
            payItemBeanList.updateBy = UserManager.getInstance().getUserInfo().getUpdate_by();
            payItemBeanList.uuid = orderPayRealm.getUuid();
            payItemBeanList.payID = orderPayRealm.getPayID() + "";
            payItemBeanList.smallChange = orderPayRealm.getSmallChange() + "";
            // clientSn is always sent as an empty string.
            payItemBeanList.clientSn = "";
            payItemBeanList.tradeNo = orderPayRealm.getTradeNo();
            payItemBeanList.payPrice = orderPayRealm.getPayPrice() + "";
            // Pay rows format createTime with DateConventUtil.dateToStrLong, while header and item
            // rows use TimeUtils.date2String.
            payItemBeanList.createTime = DateConventUtil.dateToStrLong(orderPayRealm.getCreateTime());

            orderPay.dataList.add(payItemBeanList);
        }
        return orderPay;
    }


    /**
     * Replaces the local sys_user rows with the given list. While scanning, it updates the
     * logged-in user's info from the entry that matches the login account. Returns false when
     * the write failed, so the caller can stop and report it.
     */
    private boolean insertUserDB(final List<UserInfo> userInfoList) {
        // The login mode decides which field is matched against the login account: phone number
        // for quick login, user name otherwise.
        boolean quickLogin = UserManager.getInstance().isQuickLogin();
        String loginAccount = UserManager.getInstance().getLoginAccount();

        final List<UserTable> userTableList = new ArrayList<>();

        for (int i = 0; i < userInfoList.size(); i++) {
            UserInfo userInfo = userInfoList.get(i);

            // Every matching entry calls setUserInfo, so if more than one entry matches, the last
            // match in the list is the one kept.
            if (quickLogin) {
                if (loginAccount.equals(userInfo.getPhonenumber())) {
                    UserModuleManager.getInstance().setUserInfo(userInfo);
                }
            } else {
                if (loginAccount.equals(userInfo.getUser_name())) {
                    UserModuleManager.getInstance().setUserInfo(userInfo);
                }
            }

            // Copies the server fields onto a new UserTable. id and userID both take user_id.
            UserTable userTable = new UserTable();
            userTable.setId(userInfo.getUser_id());
            userTable.setCreateBy(userInfo.getCreate_by());
            userTable.setCreateTime(userInfo.getCreate_time());
            // del_flag and status arrive as strings and are parsed to int here. A non-numeric
            // value throws before the try below, so it propagates to the caller instead of turning
            // into a false return.
            userTable.setDelFlag(Integer.parseInt(userInfo.getDel_flag()));
            userTable.setUserID(userInfo.getUser_id());
            userTable.setOrgID(userInfo.getOrgID());
            userTable.setShopID(userInfo.getXe_shop_id());
            userTable.setUserName(userInfo.getUser_name());
            userTable.setNickName(userInfo.getNick_name());
            userTable.setReportOpenid(userInfo.getReportOpenid());
            userTable.setPhoneNumber(userInfo.getPhonenumber());
            userTable.setPassword(userInfo.getPassword());
            userTable.setStatus(Integer.parseInt(userInfo.getStatus()));
            userTable.setMinDiscount(userInfo.getMin_discount());
            userTable.setLastLoginDate(userInfo.getLogin_date());
            userTable.setUpdateTime(userInfo.getUpdate_time());
            userTable.setUpdateBy(userInfo.getUpdate_by());
            userTable.setRemark(userInfo.getRemark());
            userTableList.add(userTable);
        }


        // Any exception thrown out of callInTx is caught and reported as false, which makes the
        // callers stop their table loop.
        try {
            baseService.callInTx(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    //先删除旧的用户数据，再插入本次获取的数据
                    InsertDBDataHelper.deleteSpecify("sys_user", UserTableDao.Properties.OrgID.columnName);


                    baseService.insertData2Table(userTableList);

                    return true;
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends the old and new password through the model with the default loading dialog shown.
     * Success calls changePSWSuccess, and an error shows the server message.
     */
    @Override
    public void changePSW(final String oldPsw, final String newPsw) {
        showLoadingDialogWithDefaultMessage();
        ((IMenuContract.Model) mContentModel).changePSW(oldPsw, newPsw)
                .subscribe(new BaseHttpObserver<Object>() {
                    @Override
                    public void onSuccess(BaseResponseInfo<Object> baseResponseInfo) {
                        mContentView.changePSWSuccess();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        mContentView.showMessage(msg);
                    }

                    // The dialog opened before the request is dismissed here, after the base
                    // class's own completion handling.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Looks up the current shop's name locally and passes it to the view. The query runs on the io
     * scheduler and the result is observed on the main thread, so both shopName and the Toast run
     * on the UI thread.
     */
    @Override
    public void getShopName() {
        Observable.create(new ObservableOnSubscribe<ShopTable>() {
            @Override
            public void subscribe(ObservableEmitter<ShopTable> emitter) throws Exception {
                // Matches the logged-in user's orgID and shop id and takes the first result. An
                // empty result makes get(0) throw; RxJava routes an exception thrown inside
                // subscribe to onError, which shows the failure Toast.
                ShopTable shopTable = DBHelper.getInstance().getDaoSession().getShopTableDao()
                        .queryBuilder()
                        .where(ShopTableDao.Properties.OrgID.eq(UserManager.getInstance().getUserInfo().getOrgID()))
                        .where(ShopTableDao.Properties.Id.eq(UserManager.getInstance().getUserInfo().getXe_shop_id()))
                        .build().list().get(0);
                emitter.onNext(shopTable);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShopTable>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ShopTable shopTable) {
                        mContentView.shopName(shopTable.getName());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mContext, "查询商品数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the new phone number through the model with the loading dialog shown; the dialog is
     * closed in onComplete.
     */
    @Override
    public void bindPhone(String phone) {
        showLoadingDialogWithDefaultMessage();
        ((IMenuContract.Model) mContentModel).changePhone(phone)
                .subscribe(new BaseHttpObserver<Object>() {
                    @Override
                    public void onSuccess(BaseResponseInfo<Object> baseResponseInfo) {
                        // Updates the cached user info before notifying the view, so anything that
                        // reads UserManager after bindPhoneSuccess sees the new number.
                        UserManager.getInstance().getUserInfo().setPhonenumber(phone);
                        mContentView.bindPhoneSuccess(phone);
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
}

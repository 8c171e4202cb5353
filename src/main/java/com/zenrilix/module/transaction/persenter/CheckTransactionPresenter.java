/*
 * Backs a screen that lists sale and return orders. It loads them page by page from the server or
 * from the local database, turns the first order of a first page (or a clicked order) into display
 * rows, submits returns, uploads local orders, and prints receipts. Paging state lives in salePage
 * and returnPage. Both are reset on refresh and advanced only when a page arrives, not when it is
 * requested. Printing first opens the configured printer and builds the receipt only after the
 * device reports a connection. The receipt comes from the local order, or from the server ticket
 * passed in when that lookup yields nothing or fails. Uploads bundle order, item and payment
 * records for each local order, and on success stamp and persist the local rows.
 */
package com.zenrilix.module.transaction.persenter;

import android.text.TextUtils;

import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.DateConventUtil;
import com.dv.baselibrary.DecimalMathUtils;
import com.dv.baselibrary.SPUtils;
import com.dv.baselibrary.TimeUtils;
import com.dv.baselibrary.Utils;
import com.dv.uilibrary.helper.ToastHelper;
import com.dv.uilibrary.other.BaseHttpObserver;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.top.BasePresenter;
import com.zenrilix.bean.CTOrderItem;
import com.zenrilix.bean.CacheDeviceConfigure;
import com.zenrilix.bean.OrderHeadResponse;
import com.zenrilix.bean.OrderItem;
import com.zenrilix.bean.upload.Base;
import com.zenrilix.bean.upload.Order;
import com.zenrilix.bean.upload.OrderPay;
import com.zenrilix.bean.upload.UploadOrder;
import com.zenrilix.helper.CacheDeviceHelper;
import com.zenrilix.helper.EnumHelper;
import com.zenrilix.module.transaction.contract.ICheckTransactionContract;
import com.zenrilix.module.transaction.model.CheckTransactionModel;
import com.zenrilix.utils.CodeUtil;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.bean.MemberTable;
import com.dranevio.databasemodule.bean.OrderItemTable;
import com.dranevio.databasemodule.bean.OrderPayTable;
import com.dranevio.databasemodule.bean.OrderTable;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.bean.ProductUnitTable;
import com.dranevio.databasemodule.bean.ShopTable;
import com.dranevio.databasemodule.dao.ShopTableDao;
import com.dranevio.databasemodule.helper.DBHelper;
import com.dranevio.databasemodule.service.IOrderDBService;
import com.dranevio.databasemodule.service.IProductDBService;
import com.dranevio.devicelibrary.DeviceManager;
import com.dranevio.devicelibrary.base.IBaseDevice;
import com.dranevio.devicelibrary.listener.OnDeviceListener;
import com.dranevio.devicelibrary.service.IPrintDevice;
import com.dranevio.devicelibrary.template.PrintTicketTemplate;
import com.dranevio.devicelibrary.type.DeviceErrorType;
import com.dranevio.devicelibrary.type.PrintTicketType;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CheckTransactionPresenter extends BasePresenter<ICheckTransactionContract.View, ICheckTransactionContract.Model> implements ICheckTransactionContract.Presenter {
    /**
     * Next sale page to request. Online pages start at 1 and offline pages at 0. onNext compares
     * against that starting value to tell a first page, which replaces the list, from a load-more
     * page, which appends.
     */
    private int salePage = 0;
    /**
     * Next return page to request, with the same 1-based online and 0-based offline numbering and
     * first-page test as salePage.
     */
    private int returnPage = 0;
    /**
     * Receipt printer settings, reloaded on every openPrintDevice call. printTicket reads the
     * print count, connect type and ticket type code from it inside device callbacks, so it is
     * only valid after openPrintDevice has run.
     */
    private CacheDeviceConfigure deviceConfigure;
    /**
     * Label printer settings, reloaded by openPrintLabelDevice and read by printLabel while
     * printing each label.
     */
    private CacheDeviceConfigure deviceLabelConfigure;
    /**
     * Receipt printer handle, obtained from DeviceManager on first use and reused on later calls.
     */
    private IPrintDevice printDevice;
    private IPrintDevice printLabelDevice;
    /**
     * Database services are looked up through the router helper once, when the presenter is
     * constructed, and held for its lifetime.
     */
    private final IProductDBService productDBService = ARouterServiceHelper.provide(IProductDBService.class);
    private final IOrderDBService iOrderDBService = ARouterServiceHelper.provide(IOrderDBService.class);

    public CheckTransactionPresenter(ICheckTransactionContract.View contentView) {
        super(contentView);
    }

    @Override
    public ICheckTransactionContract.Model createContentModel() {
        return new CheckTransactionModel();
    }

    /**
     * Loads nothing up front; data arrives only when the view calls the list, click and print
     * methods.
     */
    @Override
    public void initData() {

    }

    /**
     * Loads one page of sale orders between the two times, online or offline. A refresh resets the
     * page counter; a non-refresh call requests the page after the last one delivered. Example: an
     * online refresh sets salePage to 1, the first page arrives while it is 1, so the view gets a
     * full list and salePage becomes 2. The next load-more call then requests page 2 and takes the
     * append branch.
     */
    @Override
    public void getSaleOrders(boolean isRefresh, String dateTime1, String dateTime2, boolean isOnline) {
        // Only online refreshes show the loading dialog, which the online observer dismisses on
        // error or completion.
        if (isRefresh && isOnline) {
            showLoadingDialogWithDefaultMessage();
        }
        if (isRefresh && isOnline) {
            salePage = 1;
        } else if (!isOnline && isRefresh) {
            // Offline paging restarts at 0, matching the first-page test in the offline observer.
            salePage = 0;
        }
        if (isOnline) {
            mContentModel.getOnlineSaleOrders(salePage, dateTime1, dateTime2).subscribe(new Observer<OrderHeadResponse>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(OrderHeadResponse orderHeadResponse) {
                    // On the first online page, the first order's details are requested with type
                    // "1", which opens its own loading dialog and fills the item panel. The list
                    // itself is handed to the view right after.
                    List<OrderHeadResponse.RowsBean> orders = orderHeadResponse.rows;
                    if (salePage == 1) {
                        if (!orders.isEmpty()) {
                            // orderID arrives as a string and must be a decimal integer, or
                            // parseInt throws inside onNext.
                            getOrderItems(Integer.parseInt(orders.get(0).orderID), "1");
                        }
                        // The counter advances before the view is told, so a load-more triggered
                        // from the view callback already asks for the next page.
                        salePage++;
                        mContentView.getOnlineSaleOrders(orders);
                    } else {
                        salePage++;
                        mContentView.getOnlineLoadMoreSaleOrders(orders);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the counter is left unchanged, so the next call requests the same
                    // page again.
                    dismissLoadingDialog();
                    mContentView.getOnlineSaleOrdersFail();
                }

                @Override
                public void onComplete() {
                    dismissLoadingDialog();
                }
            });
        } else {
            mContentModel.getOfflineSaleOrders(salePage, dateTime1, dateTime2).subscribe(new Observer<List<OrderTable>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(List<OrderTable> orderTables) {
                    // On the first offline page, the first order is also shown in full: its
                    // member, its first payment (with isReturn false) and its item rows. The same
                    // steps run when an order is clicked in itemClickSaleOrder.
                    if (salePage == 0) {
                        if (mContentView != null) {
                            mContentView.getOfflineSaleOrders(orderTables);
                            if (!orderTables.isEmpty()) {
                                List<OrderItemTable> orderItemTables = orderTables.get(0).getOrderItemTableList();
                                MemberTable memberTable = orderTables.get(0).getMemberTable();
                                mContentView.getOrderMemberInfo(memberTable);
                                // Only the first payment record is shown, so every listed order is
                                // expected to carry at least one.
                                OrderPayTable orderPayTables = orderTables.get(0).getOrderPayTableList().get(0);
                                mContentView.getPayOrder(orderPayTables, false);
                                List<CTOrderItem> itemTables = new ArrayList<>();
                                for (int i = 0; i < orderItemTables.size(); i++) {
                                    OrderItemTable item = orderItemTables.get(i);
                                    ProductTable table = item.getProductTable();
                                    // Items whose product row is missing produce no display row,
                                    // so the item panel can be shorter than the order's item list.
                                    if (table != null) {
                                        ProductUnitTable productUnitTable = table.getUnitTable();
                                        CTOrderItem orderItem = new CTOrderItem();
                                        // Each price is formatted with two decimals in the default
                                        // locale; for example 3.5 becomes "3.50" and 12 becomes
                                        // "12.00".
                                        orderItem.originalPrice = String.format("%.2f", item.getOldPrice());
                                        orderItem.price = String.format("%.2f", item.getNewPrice());
                                        orderItem.subPrice = String.format("%.2f", item.getPayPrice());
                                        orderItem.productNo = table.getCode();
                                        orderItem.productName = table.getName();
                                        // The amount's own string form is followed directly by the
                                        // unit name, with no separator or rounding.
                                        orderItem.unitValue = item.getAmount() + productUnitTable.getName();
                                        orderItem.unitName = productUnitTable.getName();
                                        orderItem.amount = String.valueOf(item.getAmount());
                                        itemTables.add(orderItem);
                                    }
                                }
                                mContentView.getOfflineSaleItems(itemTables);
                            }
                        }
                    } else {
                        if (mContentView != null) {
                            mContentView.getLoadMoreOfflineSaleOrders(orderTables);
                        }
                    }
                    // The counter advances for both the first page and later pages, but only after
                    // the view has been updated.
                    salePage++;
                }

                @Override
                public void onError(Throwable e) {
                    if (mContentView != null) {
                        // Offline query errors only show a message. The counter stays put, so a
                        // retry asks for the same page.
                        mContentView.showMessage("离线查询销售单错误");
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Shows a clicked order's member, first payment and item rows. isReturn is passed through so
     * the view can label the payment, and a null order is ignored. The rows are built as on the
     * first offline sale page, and items without a product row are skipped.
     */
    @Override
    public void itemClickSaleOrder(OrderTable orderTables, boolean isReturn) {
        if (orderTables != null) {
            List<OrderItemTable> orderItemTables = orderTables.getOrderItemTableList();
            MemberTable memberTable = orderTables.getMemberTable();
            mContentView.getOrderMemberInfo(memberTable);
            OrderPayTable orderPayTables = orderTables.getOrderPayTableList().get(0);
            mContentView.getPayOrder(orderPayTables, isReturn);
            List<CTOrderItem> itemTables = new ArrayList<>();
            for (int i = 0; i < orderItemTables.size(); i++) {
                OrderItemTable item = orderItemTables.get(i);
                ProductTable table = item.getProductTable();
                // Items whose product row is missing are left out, as in the first order's list.
                if (table == null) {
                    continue;
                }
                ProductUnitTable productUnitTable = table.getUnitTable();
                CTOrderItem orderItem = new CTOrderItem();
                orderItem.originalPrice = String.format("%.2f", item.getOldPrice());
                orderItem.price = String.format("%.2f", item.getNewPrice());
                orderItem.subPrice = String.format("%.2f", item.getPayPrice());
                orderItem.productNo = table.getCode();
                orderItem.productName = table.getName();
                orderItem.unitValue = item.getAmount() + productUnitTable.getName();
                orderItem.unitName = productUnitTable.getName();
                orderItem.amount = String.valueOf(item.getAmount());
                itemTables.add(orderItem);
            }
            mContentView.getOfflineSaleItems(itemTables);
        }
    }

    /**
     * Uploads the given local orders with the given status, then marks them as updated locally.
     * One timestamp string is used both in the request body and for the local update time, so both
     * sides carry the same value.
     */
    @Override
    public void getUploadTableData(List<OrderTable> orderTables, int status) {
        String updateTime = TimeUtils.getStringTime(System.currentTimeMillis());
        mContentModel.getUploadTableData(uploadSaleDates(orderTables, status, updateTime)).subscribe(new BaseHttpObserver<Object>() {
            @Override
            public void onSuccess(BaseResponseInfo<Object> data) {
                // Local rows are stamped and saved only after the server accepts the upload. The
                // user name of the logged-in user is recorded as the updater, and all rows are
                // written in one bulk call.
                for (OrderTable orderTable : orderTables) {
                    orderTable.setUpdateTime(DateConventUtil.getDate(updateTime));
                    orderTable.setUpdateBy(UserManager.getInstance().getUserInfo().getUser_name());
                }
                iOrderDBService.updateData2Table(orderTables);
                mContentView.uploadDateSuccess();
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            // Upload failures are not reported to the view, and the local rows keep their previous
            // update time.
            @Override
            public void onError(int code, String message) {

            }
        });
    }

    @Override
    public void itemClickReturnOrder(OrderTable orderTables) {

    }

    @Override
    public void getReturnPayInfo(Long payID) {

    }

    /**
     * Submits a return. It first queries the model's offline sale orders with page 0, dataTime and
     * code, to find the payment ID of the first match. Then it calls the server. On success it
     * rewrites the matched local order and its items as returned.
     */
    @Override
    public void returnGoods(String orderNo, String code, String remark, String dataTime) {
        showLoadingDialogWithDefaultMessage();
        mContentModel.getOfflineSaleOrders(0, dataTime, code).subscribe(new Observer<List<OrderTable>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<OrderTable> orderTables) {
                // -101 marks that no local order was found. It then turns into an empty payment ID
                // string: zero rows leaves -101 in place, and "" is sent.
                Long payID = -101L;
                if (orderTables.size() != 0) {
                    OrderPayTable orderPayTables = orderTables.get(0).getOrderPayTableList().get(0);
                    payID = orderPayTables.getPayID();
                }
                // The Long is unboxed for this comparison, so it compares values, not references.
                String payUuid = payID != -101L ? String.valueOf(payID) : "";
                mContentModel.returnGoods(payUuid, code, remark).subscribe(new BaseHttpObserver<String>() {
                    @Override
                    public void onSuccess(BaseResponseInfo<String> data) {
                        // The stored return code is updated on every successful response, even
                        // when no local row is changed below.
                        UserManager.getInstance().updateReturnCode();
                        Date updateTime = DateConventUtil.getNowDate();
                        // Local rows change only when the server returned a non-empty string and a
                        // local order was found. That string becomes the order's return code and
                        // each item's order code. Order and items get status 2, and both create
                        // and update times are set to now.
                        if (!TextUtils.isEmpty(data.getData()) && orderTables.size() > 0) {
                            OrderTable orderTable = orderTables.get(0);
                            orderTable.setUpdateTime(updateTime);
                            orderTable.setCreateTime(updateTime);
                            orderTable.setUpdateBy(UserManager.getInstance().getUserInfo().getUser_name());
                            orderTable.setStatus(2);
                            orderTable.setReturnCode(data.getData());
                            orderTable.setRemark(remark);
                            List<OrderItemTable> orderItemTables = orderTable.getOrderItemTableList();
                            for (int i = 0; i < orderItemTables.size(); i++) {
                                OrderItemTable item = orderItemTables.get(i);
                                item.setStatus(2);
                                item.setUpdateTime(updateTime);
                                item.setCreateTime(updateTime);
                                item.setOrderCode(data.getData());
                                item.setUpdateBy(UserManager.getInstance().getUserInfo().getUser_name());
                            }
                            // The order row is saved before its items, each with its own service
                            // call.
                            iOrderDBService.updateData2Table(orderTable);
                            iOrderDBService.updateData2Table(orderItemTables);
                        }
                        if (mContentView != null) {
                            mContentView.returnSuccess();
                        }
                    }

                    // A server rejection hides the dialog through the view and shows the server's
                    // message after the fixed prefix.
                    @Override
                    public void onError(int code, String message) {
                        if (mContentView != null) {
                            mContentView.dismissLoadingDialog();
                            mContentView.showMessage("退货失败：" + message);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoadingDialog();
                    }
                });
            }

            // If the local lookup itself fails, the dialog is hidden and no return request is
            // sent.
            @Override
            public void onError(Throwable e) {
                mContentView.dismissLoadingDialog();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void returnOrder(String code, int payWay) {

    }

    /**
     * Return-order counterpart of getSaleOrders, driven by returnPage. Its details use type "2"
     * through getReturnOrderItems, and the payment is shown with isReturn true.
     */
    @Override
    public void getReturnOrders(boolean isRefresh, String startTime, String endTime, boolean isOnline) {
        if (isRefresh && isOnline) {
            showLoadingDialogWithDefaultMessage();
        }
        if (isRefresh && isOnline) {
            returnPage = 1;
        } else if (!isOnline && isRefresh) {
            returnPage = 0;
        }
        if (isOnline) {
            mContentModel.getOnlineReturnOrders(returnPage, startTime, endTime).subscribe(new Observer<OrderHeadResponse>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(OrderHeadResponse orderHeadResponse) {
                    List<OrderHeadResponse.RowsBean> orders = orderHeadResponse.rows;
                    // Unlike the sale path, the view gets the list before the detail request for
                    // the first order is sent.
                    if (returnPage == 1) {
                        mContentView.getOnlineReturnOrders(orders);
                        if (!orders.isEmpty()) {
                            getReturnOrderItems(Integer.parseInt(orders.get(0).orderID), "2");
                        }
                    } else {
                        mContentView.getOnlineLoadMoreReturnOrders(orders);
                    }
                    // Advances once per delivered page, whether it was the first page or a
                    // load-more page.
                    returnPage++;
                }

                @Override
                public void onError(Throwable e) {
                    dismissLoadingDialog();
                    mContentView.getOnlineReturnOrdersFail();
                }

                @Override
                public void onComplete() {
                    dismissLoadingDialog();
                }
            });
        } else {
            mContentModel.getOfflineReturnOrders(returnPage, startTime, endTime).subscribe(new Observer<List<OrderTable>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(List<OrderTable> orderTables) {
                    // On the first offline return page, the first order's member, first payment
                    // and item rows are shown. Item rows here carry prices, code, name and
                    // unitValue, but leave unitName and amount unset.
                    if (returnPage == 0) {
                        mContentView.getOfflineReturnOrders(orderTables);
                        if (!orderTables.isEmpty()) {
                            List<OrderItemTable> orderItemTables = orderTables.get(0).getOrderItemTableList();
                            MemberTable memberTable = orderTables.get(0).getMemberTable();
                            mContentView.getOrderMemberInfo(memberTable);
                            OrderPayTable orderPayTables = orderTables.get(0).getOrderPayTableList().get(0);
                            mContentView.getPayOrder(orderPayTables, true);
                            List<CTOrderItem> itemTables = new ArrayList<>();
                            for (int i = 0; i < orderItemTables.size(); i++) {
                                // Re-reads the item from the order on each pass; this is the same
                                // element as orderItemTables.get(i).
                                OrderItemTable item = orderTables.get(0).getOrderItemTableList().get(i);
                                ProductTable table = item.getProductTable();
                                if (table == null) {
                                    continue;
                                }
                                ProductUnitTable productUnitTable = table.getUnitTable();
                                CTOrderItem orderItem = new CTOrderItem();
                                orderItem.originalPrice = String.format("%.2f", item.getOldPrice());
                                orderItem.price = String.format("%.2f", item.getNewPrice());
                                orderItem.subPrice = String.format("%.2f", item.getPayPrice());
                                orderItem.productNo = table.getCode();
                                orderItem.productName = table.getName();
                                orderItem.unitValue = item.getAmount() + productUnitTable.getName();
                                itemTables.add(orderItem);
                            }
                            mContentView.getOfflineSaleItems(itemTables);
                        }
                    } else {
                        // Later offline pages are appended through the load-more callback; the
                        // detail panel is left as it is.
                        mContentView.getLoadMoreOfflineReturnOrders(orderTables);
                    }
                    returnPage++;
                }

                // Offline return query errors are silently dropped, and returnPage is not
                // advanced.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Loads one online order's details. The sale list sends type "1" here. On success the view
     * gets the details; on failure it gets the sale failure callback and a message. The dialog is
     * dismissed in onComplete.
     */
    @Override
    public void getOrderItems(int id, String type) {
        showLoadingDialogWithDefaultMessage();
        mContentModel.getOrderItems(id, type).subscribe(new BaseHttpObserver<OrderItem>() {

            @Override
            public void onError(int code, String message) {
                mContentView.getOnlineSaleOrdersFail();
                mContentView.showMessage("获取销售单详情失败：" + message);
            }

            @Override
            public void onSuccess(BaseResponseInfo<OrderItem> data) {
                mContentView.getOnlineSaleItems(data.getData());
            }

            @Override
            public void onComplete() {
                super.onComplete();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Return counterpart of getOrderItems. It uses the same model call and reports to the return
     * callbacks, and it also dismisses the dialog inside onError.
     */
    @Override
    public void getReturnOrderItems(int id, String type) {
        showLoadingDialogWithDefaultMessage();
        mContentModel.getOrderItems(id, type).subscribe(new BaseHttpObserver<OrderItem>() {
            @Override
            public void onError(int code, String message) {
                mContentView.getOnlineReturnItemsFail();
                mContentView.showMessage("获取退货单详情失败：" + message);
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponseInfo<OrderItem> data) {
                mContentView.getOnlineReturnItems(data.getData());
            }

            @Override
            public void onComplete() {
                super.onComplete();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Prints a receipt for orderCode. ticket is the server-side order used when no local order is
     * found.
     */
    @Override
    public void print(String orderCode, OrderItem ticket) {
        printTicket(orderCode, ticket);
    }

    /**
     * Reloads the printer settings, then opens the device, which calls the listener when it
     * connects. With no connect type saved, it shows a toast and returns without opening, so the
     * listener never fires and nothing prints.
     */
    public void openPrintDevice(OnDeviceListener listener) {
        if (printDevice == null) {
            printDevice = DeviceManager.getPrintDevice();
        }
        deviceConfigure = CacheDeviceHelper.getPrintDeviceInfo();
        if (deviceConfigure.getLastConnectType() == null) {
            ToastHelper.showMessage("未设置打印设备");
            return;
        }
        printDevice.openDevice(deviceConfigure.getLastConnectType(), deviceConfigure.getLastConnectDevice(), listener);
    }

    /**
     * Label printer counterpart of openPrintDevice. It keeps its own handle and settings, so the
     * receipt and label printers are configured separately.
     */
    public void openPrintLabelDevice(OnDeviceListener listener) {
        if (printLabelDevice == null) {
            printLabelDevice = DeviceManager.getPrintDevice();
        }
        deviceLabelConfigure = CacheDeviceHelper.getPrintLabelDeviceInfo();
        if (deviceLabelConfigure.getLastConnectType() == null) {
            ToastHelper.showMessage("未设置标签打印设备");
            return;
        }
        printLabelDevice.openDevice(deviceLabelConfigure.getLastConnectType(), deviceLabelConfigure.getLastConnectDevice(), listener);

    }

    /**
     * Looks up the shop rows that match the logged-in user's org and shop IDs before connecting.
     * Only the fallback paths read shopTable.get(0) for the shop name, and they need at least one
     * match.
     */
    private void printTicket(String orderCode, OrderItem ticket) {
        List<ShopTable> shopTable = DBHelper.getInstance().getDaoSession().getShopTableDao().queryBuilder()
                .where(ShopTableDao.Properties.OrgID.eq(UserManager.getInstance().getUserInfo().getOrgID()))
                .where(ShopTableDao.Properties.Id.eq(UserManager.getInstance().getUserInfo().getXe_shop_id()))
                .build().list();
        openPrintDevice(new OnDeviceListener() {
            @Override
            public <T extends IBaseDevice> void connectSuccess(T iBaseDevice) {
                // The receipt is built only after the printer connects. The local order with this
                // code is looked up first.
                mContentModel.queryCodeOrderTable(orderCode).subscribe(new Observer<OrderTable>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(OrderTable orderTable) {
                        // Local path: every field comes from the database rows, and the shop name
                        // comes from the order's own shop row.
                        if (orderTable != null) {
                            OrderPayTable orderPayTables = orderTable.getOrderPayTableList().get(0);
                            PrintTicketTemplate template = new PrintTicketTemplate();
                            template.setShopName(orderTable.getShopTable().getName());
                            if (orderTable.getMemberTable() != null) {
                                template.setMember(orderTable.getMemberTable().getName());
                            }
                            template.setRemark(orderTable.getRemark());
                            template.setProductInfoList(getProductInfos(orderTable.getOrderItemTableList()));
                            // Order total is the amount paid plus the total discount. For example,
                            // 90 paid with 10 discount prints 100.
                            template.setOrderTotalMoney(DecimalMathUtils.format2Show(DecimalMathUtils.add(orderTable.getPayPrice(), orderTable.getDiscountPrice())));
                            // Each discount line is filled only when its value is positive, so
                            // zero discounts stay unset on the template.
                            if (orderTable.getProductDiscount() > 0.0) {
                                template.setProductDiscount(DecimalMathUtils.format2Show(orderTable.getProductDiscount()) + "");
                            }
                            if (orderTable.getMemberDiscount() > 0.0) {
                                template.setMemberDiscount(DecimalMathUtils.format2Show(orderTable.getMemberDiscount()) + "");
                            }
                            if (orderTable.getOrderDiscount() > 0.0) {
                                template.setOrderDiscountMoney(DecimalMathUtils.format2Show(orderTable.getOrderDiscount()) + "");
                            }
                            if (orderTable.getPromotionDiscount() > 0.0) {
                                template.setPromotionDiscount(DecimalMathUtils.format2Show(orderTable.getPromotionDiscount()) + "");
                            }
                            if (orderTable.getErasingPrice() > 0.0) {
                                template.setErasingPrice(DecimalMathUtils.format2Show(orderTable.getErasingPrice()) + "");
                            }
                            template.setRealPayMoney(DecimalMathUtils.format2Show(orderTable.getPayPrice()) + "");
                            // Only the first payment record supplies the payment method, amount
                            // and change.
                            template.setPayWay(orderPayTables.getPaymentTypeTable().getName());
                            template.setPayMoney(DecimalMathUtils.format2Show(orderPayTables.getPayPrice()) + "");
                            if (orderPayTables.getSmallChange() > 0) {
                                template.setSmallChange(DecimalMathUtils.format2Show(orderPayTables.getSmallChange()) + "");
                            }
                            template.setOrderCode(orderTable.getCode());
                            template.setDateTime(DateConventUtil.dateToStrLong(orderTable.getCreateTime()));
                            // The footer text comes from the "dranevio" preferences under
                            // "printContent", and is empty when not set.
                            template.setBottomContent(SPUtils.getInstance("dranevio").getString("printContent",""));
                            // The same template is sent once per configured print count. A count
                            // of 0 prints nothing.
                            for (int i = 0; i < deviceConfigure.getPrintCount(); i++) {
                                printDevice.printTicketData(deviceConfigure.getLastConnectType(), template, EnumHelper.getTypeWithCode(PrintTicketType.class, deviceConfigure.getTypeCode()), null);
                            }

                        } else {
                            // When the lookup delivers no order, the server ticket is used
                            // instead. Its money fields are strings parsed with
                            // Double.parseDouble, which throws on null or non-numeric text. So
                            // totalPrice, payPrice, every discount field and the first payment's
                            // payPrice and smallChange must all be numeric.
                            if (ticket != null) {
                                PrintTicketTemplate template = new PrintTicketTemplate();
                                if (ticket != null) {
                                    template.setShopName(shopTable.get(0).getName());
                                    if (!TextUtils.isEmpty(ticket.memberName)) {
                                        template.setMember(ticket.memberName);
                                    }
                                    // Server tickets carry no remark, so an empty one is printed.
                                    template.setRemark("");
                                    template.setProductInfoList(getOnLineProductInfos(ticket));
                                    template.setOrderTotalMoney(DecimalMathUtils.format2Show(Double.parseDouble(ticket.totalPrice)));
                                    if (Double.parseDouble(ticket.productDiscount) > 0.0) {
                                        template.setProductDiscount(DecimalMathUtils.format2Show(Double.parseDouble(ticket.productDiscount)) + "");
                                    }
                                    if (Double.parseDouble(ticket.memberDiscount) > 0.0) {
                                        template.setMemberDiscount(DecimalMathUtils.format2Show(Double.parseDouble(ticket.memberDiscount)) + "");
                                    }
                                    if (Double.parseDouble(ticket.orderDiscount) > 0.0) {
                                        template.setOrderDiscountMoney(DecimalMathUtils.format2Show(Double.parseDouble(ticket.orderDiscount)) + "");
                                    }
                                    if (Double.parseDouble(ticket.promotionDiscount) > 0.0) {
                                        template.setPromotionDiscount(DecimalMathUtils.format2Show(Double.parseDouble(ticket.promotionDiscount)) + "");
                                    }
                                    if (Double.parseDouble(ticket.erasingPrice) > 0.0) {
                                        template.setErasingPrice(DecimalMathUtils.format2Show(Double.parseDouble(ticket.erasingPrice)) + "");
                                    }
                                    template.setRealPayMoney(DecimalMathUtils.format2Show(Double.parseDouble(ticket.payPrice)) + "");
                                    // Only the first entry of payList is printed, so the ticket
                                    // must have at least one payment.
                                    template.setPayWay(ticket.payList.get(0).payName);
                                    template.setPayMoney(DecimalMathUtils.format2Show(Double.parseDouble(ticket.payList.get(0).payPrice)) + "");
                                    if (Double.parseDouble(ticket.payList.get(0).smallChange) > 0) {
                                        template.setSmallChange(DecimalMathUtils.format2Show(Double.parseDouble(ticket.payList.get(0).smallChange)) + "");
                                    }
                                    template.setOrderCode(ticket.orderCode);
                                    // The server's createTime string is printed as it is, without
                                    // the local date formatting.
                                    template.setDateTime(ticket.createTime);
                                    template.setBottomContent(SPUtils.getInstance("dranevio").getString("printContent",""));
                                    for (int i = 0; i < deviceConfigure.getPrintCount(); i++) {
                                        printDevice.printTicketData(deviceConfigure.getLastConnectType(), template, EnumHelper.getTypeWithCode(PrintTicketType.class, deviceConfigure.getTypeCode()), null);
                                    }

                                }
                            }
                        }
                    }

                    // If the local lookup fails, the same server-ticket receipt is built. Without
                    // a ticket, only a failure toast is shown.
                    @Override
                    public void onError(Throwable e) {
                        if (ticket != null) {
                            PrintTicketTemplate template = new PrintTicketTemplate();
                            if (ticket != null) {
                                template.setShopName(shopTable.get(0).getName());
                                if (!TextUtils.isEmpty(ticket.memberName)) {
                                    template.setMember(ticket.memberName);
                                }
                                template.setRemark("");
                                template.setProductInfoList(getOnLineProductInfos(ticket));
                                template.setOrderTotalMoney(DecimalMathUtils.format2Show(Double.parseDouble(ticket.totalPrice)));
                                if (Double.parseDouble(ticket.productDiscount) > 0.0) {
                                    template.setProductDiscount(DecimalMathUtils.format2Show(Double.parseDouble(ticket.productDiscount)) + "");
                                }
                                if (Double.parseDouble(ticket.memberDiscount) > 0.0) {
                                    template.setMemberDiscount(DecimalMathUtils.format2Show(Double.parseDouble(ticket.memberDiscount)) + "");
                                }
                                if (Double.parseDouble(ticket.orderDiscount) > 0.0) {
                                    template.setOrderDiscountMoney(DecimalMathUtils.format2Show(Double.parseDouble(ticket.orderDiscount)) + "");
                                }
                                if (Double.parseDouble(ticket.promotionDiscount) > 0.0) {
                                    template.setPromotionDiscount(DecimalMathUtils.format2Show(Double.parseDouble(ticket.promotionDiscount)) + "");
                                }
                                if (Double.parseDouble(ticket.erasingPrice) > 0.0) {
                                    template.setErasingPrice(DecimalMathUtils.format2Show(Double.parseDouble(ticket.erasingPrice)) + "");
                                }
                                template.setRealPayMoney(DecimalMathUtils.format2Show(Double.parseDouble(ticket.payPrice)) + "");
                                template.setPayWay(ticket.payList.get(0).payName);
                                template.setPayMoney(DecimalMathUtils.format2Show(Double.parseDouble(ticket.payList.get(0).payPrice)) + "");
                                if (Double.parseDouble(ticket.payList.get(0).smallChange) > 0) {
                                    template.setSmallChange(DecimalMathUtils.format2Show(Double.parseDouble(ticket.payList.get(0).smallChange)) + "");
                                }
                                template.setOrderCode(ticket.orderCode);
                                template.setDateTime(ticket.createTime);
                                template.setBottomContent(SPUtils.getInstance("dranevio").getString("printContent",""));
                                for (int i = 0; i < deviceConfigure.getPrintCount(); i++) {
                                    printDevice.printTicketData(deviceConfigure.getLastConnectType(), template, EnumHelper.getTypeWithCode(PrintTicketType.class, deviceConfigure.getTypeCode()), null);
                                }

                            }
                        } else {
                            ToastHelper.showMessage("打印小票失败");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }

            @Override
            public void readData(byte[] data) {

            }

            // Device errors are shown as the description mapped from the error type's code.
            @Override
            public void anyError(DeviceErrorType deviceErrorType) {
                showMessage(Utils.getApp().getApplicationContext(), EnumHelper.getDescriptionWithCode(DeviceErrorType.class, deviceErrorType.getCode()));
            }
        });
    }

    /**
     * Builds receipt lines from the server ticket's product list. Each line shows the original
     * price and original total, amount times oldPrice. A per-line discount is added only when any
     * order-level discount is positive. Example: oldPrice 10, newPrice 8, amount 3 gives price 10,
     * total 30 and discount (10 − 8) × 3 = 6, each passed through format2Show.
     */
    private List<PrintTicketTemplate.ProductInfo> getOnLineProductInfos(OrderItem ticket) {
        List<OrderItem.ProductListBean> productList = ticket.productList;
        List<PrintTicketTemplate.ProductInfo> infos = new ArrayList<>();
        for (OrderItem.ProductListBean item : productList) {
            PrintTicketTemplate.ProductInfo info = new PrintTicketTemplate.ProductInfo();
            info.setProductName(item.productName);
            if (Double.parseDouble(ticket.productDiscount) > 0.0 || Double.parseDouble(ticket.memberDiscount) > 0.0 || Double.parseDouble(ticket.promotionDiscount) > 0.0 || Double.parseDouble(ticket.orderDiscount) > 0.0) {
                info.setDiscount(DecimalMathUtils.format2Show(
                        DecimalMathUtils.mul(DecimalMathUtils.sub(Double.parseDouble(item.oldPrice), Double.parseDouble(item.newPrice)), Double.parseDouble(item.amount))) + "");
            }
            // Number is the formatted amount followed by the unit name.
            info.setNumber(DecimalMathUtils.format2Show(Double.parseDouble(item.amount)) + item.unitName);
            info.setTotalPrice(DecimalMathUtils.format2Show(DecimalMathUtils.mul(Double.parseDouble(item.amount), Double.parseDouble(item.oldPrice))));
            info.setPrice(DecimalMathUtils.format2Show(Double.parseDouble(item.oldPrice)));
            infos.add(info);
        }
        return infos;
    }

    /**
     * Prints one label per item, repeated by the label print count. Each label gets the shop name,
     * the product name and the item's new price rounded to two decimals. The order comes from the
     * local lookup after the label printer connects.
     */
    private void printLabel(String orderCode) {
        openPrintLabelDevice(new OnDeviceListener() {
            @Override
            public <T extends IBaseDevice> void connectSuccess(T iBaseDevice) {
                mContentModel.queryCodeOrderTable(orderCode).subscribe(new Observer<OrderTable>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(OrderTable orderTables) {
                        if (orderTables != null) {
                            List<OrderItemTable> orderItemTables = orderTables.getOrderItemTableList();
                            for (int i = 0; i < orderItemTables.size(); i++) {
                                OrderItemTable orderItemTable = orderItemTables.get(i);
                                ProductTable productTable = orderItemTable.getProductTable();
                                // Unlike the display paths, items are not skipped here, so each
                                // item needs a product row.
                                String shopName = orderTables.getShopTable().getName();
                                String productName = productTable.getName();
                                double productPrice = DecimalMathUtils.format(orderItemTable.getNewPrice(), 2);
                                for (int j = 0; j < deviceLabelConfigure.getPrintCount(); j++) {
                                    printLabelDevice.printLabelData(deviceLabelConfigure.getLastConnectType(), EnumHelper.getTypeWithCode(PrintTicketType.class, deviceLabelConfigure.getTypeCode()), shopName, productName, productPrice);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.showMessage("打印标签失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }

            @Override
            public void readData(byte[] data) {

            }

            @Override
            public void anyError(DeviceErrorType deviceErrorType) {
                showMessage(Utils.getApp().getApplicationContext(), EnumHelper.getDescriptionWithCode(DeviceErrorType.class, deviceErrorType.getCode()));
            }
        });
    }

    /**
     * Builds receipt lines from local order items. A line's total is payPrice plus discountPrice,
     * and its unit price is the product's current price from the product table. A discount line
     * appears only when the item's discount is positive.
     */
    private List<PrintTicketTemplate.ProductInfo> getProductInfos(List<OrderItemTable> orderItemTableList) {
        List<PrintTicketTemplate.ProductInfo> infos = new ArrayList<>();
        for (OrderItemTable item : orderItemTableList) {
            PrintTicketTemplate.ProductInfo info = new PrintTicketTemplate.ProductInfo();
            info.setProductName(item.getProductTable().getName());
            if (item.getDiscountPrice() > 0) {
                info.setDiscount(DecimalMathUtils.format2Show(item.getDiscountPrice()) + "");
            }
            // Pricing method 1 keeps a decimal amount; any other method truncates it to an int, so
            // 2.7 prints as 2.
            if (item.getProductTable().getPricingMethod() == 1) {
                // When the unit name equals the 斤 literal, the amount is doubled before
                // formatting: 1.5 becomes 3 followed by that unit name.
                if ("斤".equals(item.getProductTable().getUnitTable().getName())) {
                    info.setNumber(DecimalMathUtils.format(item.getAmount() * 2) + item.getProductTable().getUnitTable().getName());
                } else {
                    info.setNumber(DecimalMathUtils.format(item.getAmount()) + item.getProductTable().getUnitTable().getName());
                }
            } else {
                info.setNumber((int) item.getAmount() + item.getProductTable().getUnitTable().getName());
            }
            info.setTotalPrice(DecimalMathUtils.format2Show(DecimalMathUtils.add(item.getPayPrice(), item.getDiscountPrice())) + "");
            info.setPrice(DecimalMathUtils.format2Show(item.getProductTable().getPrice()) + "");
            infos.add(info);
        }
        return infos;
    }

    /**
     * Builds a return code: "R", the org ID padded to four digits by makeUpZero, the device code,
     * the current time, and the stored return code.
     */
    private String code() {
        String orgCode = CodeUtil.makeUpZero(String.valueOf(UserManager.getInstance().getUserInfo().getOrgID()), 4);
        String deviceCode = UserManager.getInstance().getDeviceCode();
        String orderCode = UserManager.getInstance().getReturnCode();
        String dateTime = TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMddHHmmss");
        // Drops the first two digits of the year, leaving a 12-digit yyMMddHHmmss string.
        dateTime = dateTime.substring(2);
        return "R" + orgCode + deviceCode + dateTime + orderCode;
    }

    /**
     * Builds the upload body. Each order gets its own list at the same index in body.data, holding
     * three groups in a fixed order: the order record, its items and its payments. Each group is
     * tagged with its table name. An empty order list gives an empty body.
     */
    private UploadOrder uploadSaleDates(List<OrderTable> orderTables, int status, String updateTime) {
        UploadOrder body = new UploadOrder();
        for (int i = 0; i < orderTables.size(); i++) {
            body.data.add(new ArrayList<>());
            List<Base> bases = body.data.get(i);
            if (bases == null) {
                bases = new ArrayList<>();
            }
            Order order = new Order();
            order.tableName = "xe_order";
            OrderTable orderTable = orderTables.get(i);
            // The status and update time given to getUploadTableData go into the order record. The
            // item and payment builders receive them too, but items carry their own status.
            Order.OrderBean orderBean = getOrderInfo(orderTable, updateTime, status);
            order.dataList.add(orderBean);
            com.zenrilix.bean.upload.OrderItem orderItem = getOrderItemInfo(orderTable, updateTime, status);
            OrderPay orderPay = getOrderPayInfo(orderTable, updateTime, status);
            bases.add(order);
            bases.add(orderItem);
            bases.add(orderPay);
        }
        return body;
    }

    /**
     * Maps a local order to its upload record. The code is the sale code when status is 1 and the
     * return code otherwise. Total is pay plus discount, as on the receipt. The updater, user, org
     * and shop IDs come from the logged-in user, while createBy and createTime come from the
     * order.
     */
    private Order.OrderBean getOrderInfo(OrderTable orderTable, String updateTime, int status) {
        Order.OrderBean orderBean = new Order.OrderBean();
        orderBean.updateBy = UserManager.getInstance().getUserInfo().getUpdate_by();
        orderBean.createBy = orderTable.getCreateBy();
        orderBean.status = status + "";
        orderBean.remark = orderTable.getRemark();
        orderBean.updateTime = updateTime;
        // memberID is sent only for a non-zero member ID. A "0" means no member, and the field is
        // left unset.
        String memberId = String.valueOf(orderTable.getMemberID());
        if (!TextUtils.isEmpty(memberId) && !memberId.equals("0")) {
            orderBean.memberID = memberId;
        }
        orderBean.erasingPrice = DecimalMathUtils.format2Show(orderTable.getErasingPrice());
        orderBean.id = orderTable.getId();
        if (status == 1) {
            orderBean.code = orderTable.getCode();
        } else {
            orderBean.code = orderTable.getReturnCode();
        }
        orderBean.userID = UserManager.getInstance().getUserInfo().getUser_id() + "";
        orderBean.createTime = DateConventUtil.dateToStrLong(orderTable.getCreateTime());
        orderBean.payPrice = DecimalMathUtils.format2Show(orderTable.getPayPrice());
        orderBean.totalPrice = DecimalMathUtils.format2Show(DecimalMathUtils.add(orderTable.getPayPrice(), orderTable.getDiscountPrice()));
        // Every uploaded order is marked with uploadstatus "1".
        orderBean.uploadstatus = "1";
        orderBean.orderDiscount = DecimalMathUtils.format2Show(orderTable.getOrderDiscount());
        orderBean.productDiscount = DecimalMathUtils.format2Show(orderTable.getProductDiscount());
        orderBean.promotionDiscount = DecimalMathUtils.format2Show(orderTable.getPromotionDiscount());
        orderBean.orgID = UserManager.getInstance().getUserInfo().getOrgID() + "";
        orderBean.shopID = UserManager.getInstance().getUserInfo().getXe_shop_id() + "";
        orderBean.memberDiscount = DecimalMathUtils.format2Show(orderTable.getMemberDiscount());
        orderBean.discountPrice = DecimalMathUtils.format2Show(orderTable.getDiscountPrice());
        return orderBean;
    }

    /**
     * Maps each local item to one upload bean. Prices and the amount use the number's plain string
     * form rather than format2Show, so 3.5 is sent as "3.5". Status comes from the item itself,
     * not from the status argument.
     */
    private com.zenrilix.bean.upload.OrderItem getOrderItemInfo(OrderTable orderTable, String updateTime, int status) {
        com.zenrilix.bean.upload.OrderItem orderItem = new com.zenrilix.bean.upload.OrderItem();
        orderItem.tableName = "xe_order_item";
        List<OrderItemTable> orderItemTables = orderTable.getOrderItemTableList();
        for (int j = 0; j < orderItemTables.size(); j++) {
            OrderItemTable item = orderItemTables.get(j);
            com.zenrilix.bean.upload.OrderItem.OrderItemBean orderItemBean = new com.zenrilix.bean.upload.OrderItem.OrderItemBean();
            orderItemBean.orgID = item.getOrgID() + "";
            orderItemBean.createBy = item.getCreateBy();
            orderItemBean.id = item.getId();
            orderItemBean.uuid = item.getUuid();
            orderItemBean.orderCode = item.getOrderCode();
            orderItemBean.updateTime = updateTime;
            orderItemBean.amount = item.getAmount() + "";
            orderItemBean.createTime = DateConventUtil.dateToStrLong(item.getCreateTime());
            orderItemBean.payPrice = item.getPayPrice() + "";
            orderItemBean.updateBy = UserManager.getInstance().getUserInfo().getUpdate_by();
            orderItemBean.uuid = item.getUuid();
            orderItemBean.discountPrice = item.getDiscountPrice() + "";
            orderItemBean.status = item.getStatus() + "";
            orderItemBean.productID = item.getProductID() + "";
            orderItemBean.oldPrice = item.getOldPrice() + "";
            orderItemBean.newPrice = item.getNewPrice() + "";
            orderItemBean.costPrice = item.getCostPrice() + "";
            orderItemBean.status = item.getStatus() + "";
            orderItem.dataList.add(orderItemBean);
        }
        return orderItem;
    }

    /**
     * Maps each local payment to one upload bean. The id field carries the parent order's ID, and
     * clientSn is always sent empty.
     */
    private OrderPay getOrderPayInfo(OrderTable orderTable, String updateTime, int status) {
        OrderPay orderPay = new OrderPay();
        orderPay.tableName = "xe_order_pay";
        List<OrderPayTable> orderPayTables = orderTable.getOrderPayTableList();
        for (int i = 0; i < orderPayTables.size(); i++) {
            OrderPayTable item = orderPayTables.get(i);
            OrderPay.PayItemBean payItemBean = new OrderPay.PayItemBean();
            payItemBean.orgID = item.getOrgID() + "";
            payItemBean.uuid = item.getUuid();
            payItemBean.id = orderTable.getId();
            payItemBean.orderCode = item.getOrderCode();
            payItemBean.createBy = item.getCreateBy();
            payItemBean.payID = item.getPayID() + "";
            payItemBean.smallChange = item.getSmallChange() + "";
            payItemBean.clientSn = "";
            payItemBean.tradeNo = item.getTradeNo();
            // The uploaded amount is the amount paid minus change: 100 paid with 20 change is sent
            // as 80.
            payItemBean.payPrice = DecimalMathUtils.sub(item.getPayPrice(), item.getSmallChange()) + "";
            payItemBean.createTime = DateConventUtil.dateToStrLong(item.getCreateTime());
            orderPay.dataList.add(payItemBean);
        }
        return orderPay;
    }
}

/*
 * Exercises the transactions tab against orders written straight into the till's database by sale,
 * checking the list, the details panel, returns, reprinting, manual upload and refunds. sale
 * writes an order, one item and one payment that share a code. The tests then expect the app to
 * upload these in the background to the TestMainApp server, and tests that need the server's copy
 * wait until the local order gets an updateBy value. The cb_double toggle switches to online data,
 * and server-side results are read back through the Api service or TestMainApp tables.
 * closePrinter runs after every test so a Bluetooth printer connection does not carry over.
 */
package com.zenrilix.module.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dranevio.databasemodule.bean.OrderItemTable;
import com.dranevio.databasemodule.bean.OrderPayTable;
import com.dranevio.databasemodule.bean.OrderTable;
import com.dranevio.databasemodule.service.IOrderDBService;
import com.dranevio.devicelibrary.bean.DeviceInfo;
import com.dranevio.devicelibrary.helper.BluetoothHelper;
import com.dranevio.devicelibrary.type.PrintTicketType;
import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.networklibrary.NetWorkManager;
import com.dv.uilibrary.ui.view.NavigationTabStripView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrilix.Api;
import com.zenrilix.R;
import com.zenrilix.Screens;
import com.zenrilix.TestMainApp;
import com.zenrilix.adapter.CheckTransactionOrderNoAdapter;
import com.zenrilix.helper.CacheDeviceHelper;
import com.zenrilix.main.MainActivity;
import com.zenrilix.module.cash_register.BillJobsTest;
import com.zenrilix.utils.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/** Jobs: the transactions tab (local and online lists, details, returns, reprint, upload, refunds). */
@RunWith(RobolectricTestRunner.class)
public class TransactionJobsTest {

    @After
    public void closePrinter() {
        BluetoothHelper.getInstance().realCloseDevice();
    }

    /** A one-line sale saved through the order service the way the till saves it. */
    public static void sale(String code, long productId, double price, double amount, long payId, long memberId, Date when) {
        // Every order has status 1, shop 11, user 101 and creator cashier01. The order, item and
        // payment totals all equal price × amount, e.g. 8.5 × 2 = 17.00, as the details later
        // show.
        OrderTable order = new OrderTable();
        order.setCode(code);
        order.setStatus(1);
        order.setShopID(11L);
        order.setMemberID(memberId);
        order.setPayPrice(price * amount);
        order.setUserID(101L);
        order.setCreateTime(when);
        order.setCreateBy("cashier01");
        order.setOrgID(1);
        OrderItemTable item = new OrderItemTable();
        // The item and payment uuids are the code plus 1 and plus 2, so one code yields exactly
        // one item row and one payment row.
        item.setUuid(code + "1");
        item.setOrderCode(code);
        item.setProductID(productId);
        item.setOldPrice(price);
        item.setNewPrice(price);
        item.setAmount(amount);
        item.setPayPrice(price * amount);
        item.setStatus(1);
        item.setCreateTime(when);
        item.setCreateBy("cashier01");
        item.setOrgID(1);
        OrderPayTable pay = new OrderPayTable();
        pay.setUuid(code + "2");
        pay.setOrderCode(code);
        pay.setPayPrice(price * amount);
        pay.setPayID(payId);
        pay.setCreateTime(when);
        pay.setCreateBy("cashier01");
        pay.setOrgID(1);
        IOrderDBService orders = ARouterServiceHelper.provide(IOrderDBService.class);
        orders.insertData2Table(order);
        orders.insertData2Table(item);
        orders.insertData2Table(pay);
    }

    @Test
    public void todaysSalesAreListedFromTheLocalDatabaseWithTheFirstOrdersDetails() throws Exception {
        MainActivity main = Screens.signIn();
        // 86400000 ms is 24 hours, which puts this sale on the previous day and out of today's
        // list.
        Date yesterday = new Date(System.currentTimeMillis() - 86400000L);
        sale("000101YESTERDAY", 51, 2, 1, 82, 0, yesterday);
        sale("000101NOPRODUCT", 999, 3, 1, 82, 0, new Date());
        sale("000101TODAY0001", 53, 6, 1, 82, 0, new Date());
        // Inserted last, this is the newest order, so it heads the list. 8.5 × 2 gives the 17.00
        // shown, member 71 gives the member name, and payment 83 gives the 储值卡 line.
        sale("000101TODAY0002", 52, 8.5, 2, 83, 71, new Date());
        Screens.click(main.findViewById(R.id.rl_queryTransaction));
        Screens.waitUntil("today's sales", () -> Screens.texts().contains("000101TODAY0001"));
        String screen = Screens.texts();
        assertTrue(screen.contains("000101TODAY0002"));
        assertFalse(screen.contains("000101YESTERDAY"));
        // the newest order comes first and its details are shown: items, member, payment
        assertEquals("000101TODAY0002", ((CheckTransactionOrderNoAdapter) Screens.<RecyclerView>byId(R.id.rv_orderInfo).getAdapter()).getItem(0).no);
        for (String text : new String[]{"橙汁1L", "17.00", "会员姓名：张三", "储值卡"}) {
            assertTrue(text, screen.contains(text));
        }

        // tapping the other order shows its details
        Screens.click(Screens.withText("000101TODAY0001"));
        screen = Screens.texts();
        // Product 53 and payment 82 show as 薯片 and 现金, and with member 0 no member line appears.
        assertTrue(screen.contains("薯片"));
        assertTrue(screen.contains("现金"));
        assertFalse(screen.contains("会员姓名：张三"));

        // an item whose product row is gone is left out of the details
        Screens.click(Screens.withText("000101NOPRODUCT"));
        // 薯片 from the previously shown order must not remain on screen.
        assertFalse(Screens.texts().contains("薯片"));
    }

    @Test
    public void salesListedOnlineWithTheServersDetails() throws Exception {
        MainActivity main = Screens.signIn();
        sale("000101ONLINE001", 52, 8.5, 2, 82, 72, new Date());
        IOrderDBService orders = ARouterServiceHelper.provide(IOrderDBService.class);
        // Waits until the background upload has set updateBy on the local order, the sign that the
        // server holds it.
        Screens.waitUntil("uploaded in the background", () -> orders.searchNormalOrderInfoWithOrderCode("000101ONLINE001", 1).get(0).getUpdateBy() != null);
        Screens.click(main.findViewById(R.id.rl_queryTransaction));
        Screens.waitUntil("sale listed", () -> Screens.texts().contains("000101ONLINE001"));
        // cb_double switches to the online list, whose details come from the server and add the
        // barcode and the member's phone number.
        Screens.click(Screens.byId(R.id.cb_double));
        Screens.waitUntil("online details", () -> Screens.texts().contains("会员姓名：李四"));
        String screen = Screens.texts();
        for (String text : new String[]{"000101ONLINE001", "橙汁1L", "6901234567002", "现金", "17.00", "手机号：13900000002"}) {
            assertTrue(text, screen.contains(text));
        }
    }

    @Test
    public void searchByOrderNumberAndPickADay() throws Exception {
        MainActivity main = Screens.signIn();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);
        sale("000101SEARCH111", 51, 2, 1, 82, 0, new Date());
        sale("000101SEARCH222", 51, 2, 1, 82, 0, new Date());
        // This sale is three days old, so it is listed only after that day is picked.
        sale("000101EARLIER33", 53, 6, 1, 82, 0, day.getTime());
        Screens.click(main.findViewById(R.id.rl_queryTransaction));
        // a search that keeps both highlights the first row again, and a return acts on that row
        CheckTransactionOrderNoAdapter rows = (CheckTransactionOrderNoAdapter) Screens.<RecyclerView>byId(R.id.rv_orderInfo).getAdapter();
        Screens.waitUntil("both listed", () -> rows.getData().size() >= 2);
        // Highlighting the second row first gives the later check its point: after the search, the
        // return dialog must name row 0's order.
        Screens.click(Screens.withText(rows.getItem(1).no));
        Screens.type(R.id.ed_searchOrderNo, "SEARCH");
        Screens.waitUntil("both found", () -> rows.getData().size() >= 2);
        Screens.click(Screens.byId(R.id.tv_return));
        assertTrue(Screens.texts().contains("订单号：" + rows.getItem(0).no));
        Screens.click(Screens.withText("取消"));
        // Narrowing the search to 222 drops SEARCH111.
        Screens.type(R.id.ed_searchOrderNo, "222");
        Screens.waitUntil("searched", () -> Screens.texts().contains("000101SEARCH222") && !Screens.texts().contains("000101SEARCH111"));

        // Clearing the search before picking a date keeps the text filter from hiding the earlier
        // sale.
        Screens.type(R.id.ed_searchOrderNo, "");
        Screens.click(Screens.byId(R.id.ll_date));
        // If three days ago lies in the previous month, the calendar steps back one month first.
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            Screens.click(Screens.byId(R.id.iv_left));
        }
        View month = ((ViewGroup) Screens.byId(R.id.calendarView)).getChildAt(0);
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888))); // lays out its cells
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // cell is the day's index in a seven-column grid that starts on Sunday. If the 1st falls
        // on a Wednesday (DAY_OF_WEEK 4) and the day is the 10th, cell = 3 + 9 = 12, which gives x
        // at 5.5/7 of the width (column 5) and y at 1.5/6 of the height (row 1, out of six rows).
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
        float x = (cell % 7 + 0.5f) * month.getWidth() / 7, y = (cell / 7 + 0.5f) * month.getHeight() / 6;
        // A down and an up at the same point, with the same timestamp, form a tap on that cell.
        long t = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        Screens.click(Screens.byId(R.id.tv_confirm));
        Screens.waitUntil("that day's sale", () -> Screens.texts().contains("000101EARLIER33"));
        // The picked day replaces today, so today's sales drop out.
        assertFalse(Screens.texts().contains("000101SEARCH222"));
    }

    @Test
    public void returnOrdersNeedTheOnlineLookup() throws Exception {
        MainActivity main = Screens.signIn();
        sale("000101RETURN001", 52, 8.5, 2, 82, 0, new Date());
        IOrderDBService orders = ARouterServiceHelper.provide(IOrderDBService.class);
        Screens.waitUntil("uploaded in the background", () -> orders.searchNormalOrderInfoWithOrderCode("000101RETURN001", 1).get(0).getUpdateBy() != null);
        Screens.click(main.findViewById(R.id.rl_queryTransaction));
        Screens.waitUntil("sale listed", () -> Screens.texts().contains("000101RETURN001"));
        // The return is made directly through the server API with the sale's code and payment 82,
        // not through the screen.
        Dto dto = new Dto();
        dto.orderCode = "000101RETURN001";
        dto.paymentTypeID = "82";
        dto.remark = "";
        dto.deviceCode = UserManager.getInstance().getDeviceCode();
        NetWorkManager.getInstance().getApiService(Api.class).returnGoods(UserManager.getInstance().getToken(), dto).blockingFirst();
        // Tab 1 holds return orders, which show only a message that they need the online lookup
        // until cb_double is checked.
        Screens.<NavigationTabStripView>byId(R.id.tabStrip).setTabIndex(1);
        Screens.settle();
        assertTrue(Screens.texts().contains("退货订单需要联网才能查看"));

        Screens.click(Screens.byId(R.id.cb_double));
        // The return order's code is the sale code prefixed with T.
        Screens.waitUntil("return details", () -> Screens.texts().contains("(销售单000101RETURN001的退款)"));
        String screen = Screens.texts();
        for (String text : new String[]{"T000101RETURN001", "退款记录", "退款方式", "现金", "实退金额", "橙汁1L"}) {
            assertTrue(text, screen.contains(text));
        }
    }

    @Test
    public void reprintNeedsAPrinterThenPrintsTheLocalOrder() throws Exception {
        MainActivity main = Screens.signIn();
        sale("000101PRINT0001", 52, 8.5, 2, 82, 0, new Date());
        Screens.click(main.findViewById(R.id.rl_queryTransaction));
        Screens.waitUntil("sale listed", () -> Screens.texts().contains("000101PRINT0001"));
        Screens.click(Screens.byId(R.id.tv_print));
        // With no printer saved, reprint stops with a toast.
        assertEquals("未设置打印设备", Screens.toast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        String mac = "00:11:22:33:44:66";
        // A Bluetooth printer is saved straight into the cache with the 58 mm paper code and one
        // copy; 9600 and 500 are passed to bluetoothDevice2DeviceInfo as they stand.
        CacheDeviceHelper.savePrintDeviceInfo(DeviceInfo.bluetoothDevice2DeviceInfo(adapter.getRemoteDevice(mac), 9600, 500),
                PrintTicketType.TYPE_58.getCode(), 1);
        Screens.click(Screens.byId(R.id.tv_print));
        // The printed bytes are read from the output sink of the shadow socket created for this
        // device and UUID.
        InputStream paper = shadowOf(adapter.getRemoteDevice(mac)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getOutputStreamSink();
        StringBuilder printed = new StringBuilder();
        Screens.waitUntil("receipt printed", () -> {
            try {
                byte[] chunk = new byte[4096];
                // available is checked first so the poll never blocks on an empty stream. Each
                // pass appends what has arrived, and the condition turns true once the order code
                // has come through.
                int n = paper.available() > 0 ? paper.read(chunk) : 0;
                printed.append(new String(chunk, 0, n, Charset.forName("GBK")));
            } catch (Exception e) {
                // The wait condition cannot throw checked exceptions, so a failed read becomes an
                // assertion failure.
                throw new AssertionError(e);
            }
            return printed.toString().contains("000101PRINT0001");
        });
        for (String text : new String[]{"青禾便利(科技园店)", "橙汁1L", "17.00", "现金"}) {
            assertTrue(text, printed.toString().contains(text));
        }
    }

    @Test
    public void notYetUploadedOrdersAreUploadedByHand() throws Exception {
        MainActivity main = Screens.signIn();
        // The port is kept so the server can be restarted at the same address later.
        int port = TestMainApp.server().port();
        // With the server stopped, the background upload of the next sale cannot reach it, so the
        // row's b flag stays false.
        TestMainApp.server().stop();
        sale("000101UPLOAD001", 52, 8.5, 1, 82, 0, new Date());
        Screens.click(main.findViewById(R.id.rl_queryTransaction));
        Screens.waitUntil("sale listed", () -> Screens.texts().contains("000101UPLOAD001"));
        Screens.settle();
        CheckTransactionOrderNoAdapter rows = (CheckTransactionOrderNoAdapter) Screens.<RecyclerView>byId(R.id.rv_orderInfo).getAdapter();
        assertFalse(rows.getItem(0).b);

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // Removing the active network makes the upload button show the needs-network dialog. The
        // original network info is restored afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        Screens.click(Screens.byId(R.id.tv_update));
        assertTrue(Screens.texts().contains("该功能需联网操作，请检查网络"));
        Screens.click(Screens.withText("知道了"));

        shadowOf(cm).setActiveNetworkInfo(network);
        TestMainApp.server().start(port);
        Screens.click(Screens.byId(R.id.tv_update));
        // After the manual upload, the row's b flag turns true and the local order's updateBy is
        // set to the cashier.
        Screens.waitUntil("marked uploaded", () -> rows.getData().size() > 0 && rows.getItem(0).b);
        assertEquals("cashier01", ARouterServiceHelper.provide(IOrderDBService.class)
                .searchNormalOrderInfoWithOrderCode("000101UPLOAD001", 1).get(0).getUpdateBy());
        // A second upload finds nothing left to send.
        Screens.click(Screens.byId(R.id.tv_update));
        assertEquals("没有可上传的数据", Screens.toast());
    }

    @Test
    public void storedValueSaleIsRefundedToTheCard() throws Exception {
        MainActivity main = Screens.signIn();
        sale("000101CARD00001", 52, 8.5, 2, 83, 71, new Date());
        IOrderDBService orders = ARouterServiceHelper.provide(IOrderDBService.class);
        Screens.waitUntil("uploaded in the background", () -> orders.searchNormalOrderInfoWithOrderCode("000101CARD00001", 1).get(0).getUpdateBy() != null);
        Screens.click(main.findViewById(R.id.rl_queryTransaction));
        Screens.waitUntil("sale listed", () -> Screens.texts().contains("000101CARD00001"));
        Screens.click(Screens.byId(R.id.tv_return));
        // For a stored-value sale, the return dialog says the money goes back to the customer's
        // account, and confirming there completes the refund with no method screen.
        assertTrue(Screens.texts().contains("退款金额将原路退回至客户账户"));
        Screens.click(Screens.withText("确定"));
        // The refund adds a status-2 order under the same code whose return code is the sale code
        // prefixed with T; the list then reloads to its empty message.
        Screens.waitUntil("returned", () -> !orders.searchNormalOrderInfoWithOrderCodeAndStatus("000101CARD00001", 2, 1).isEmpty());
        assertEquals("T000101CARD00001", orders.searchNormalOrderInfoWithOrderCodeAndStatus("000101CARD00001", 2, 1).get(0).getReturnCode());
        Screens.waitUntil("list reloaded", () -> Screens.texts().contains("暂无订单..."));
        for (JsonElement member : TestMainApp.server().table("xe_member")) {
            if (((JsonObject) member).get("id").getAsInt() == 71) {
                // Member 71's balance must equal 200 plus the 17.00 (8.5 × 2) paid from the card.
                assertEquals(200 + 17, ((JsonObject) member).get("balance").getAsDouble(), 0.001);
            }
        }
    }

    @Test
    public void cashSaleIsRefundedThroughTheChosenMethod() throws Exception {
        MainActivity main = Screens.signIn();
        sale("000101CASH00001", 52, 8.5, 2, 82, 0, new Date());
        IOrderDBService orders = ARouterServiceHelper.provide(IOrderDBService.class);
        Screens.waitUntil("uploaded in the background", () -> orders.searchNormalOrderInfoWithOrderCode("000101CASH00001", 1).get(0).getUpdateBy() != null);
        Screens.click(main.findViewById(R.id.rl_queryTransaction));
        Screens.waitUntil("sale listed", () -> Screens.texts().contains("000101CASH00001"));
        Screens.click(Screens.byId(R.id.tv_return));
        String dialog = Screens.texts();
        assertTrue(dialog.contains("订单号：000101CASH00001"));
        assertTrue(dialog.contains("商品种数：1种"));
        // The dialog shows one kind of item and 17.00 due back, from 8.5 × 2.
        assertTrue(dialog.contains("应退金额：17.00元"));
        Screens.click(Screens.withText("去退款"));
        Activity refund = Screens.openStarted();
        Screens.settle();
        String screen = Screens.texts();
        assertTrue(screen.contains("17.00"));
        // For this cash sale the refund screen offers neither 扫码付 nor 储值卡.
        assertFalse(screen.contains("扫码付"));
        assertFalse(screen.contains("储值卡"));
        Screens.click(Screens.withText("银行卡"));
        assertTrue(Screens.texts().contains("将通过银行卡退回金额"));
        Screens.click(Screens.byId(R.id.tv_remarks));
        // The remark is typed with surrounding spaces and must be stored trimmed.
        Screens.type(R.id.ed_remark, " 包装破损 ");
        Screens.click(Screens.withText("确定"));
        Screens.click(Screens.byId(R.id.tv_confirm));
        Screens.waitUntil("refund screen closed", refund::isFinishing);
        // Confirming finishes the refund screen with result code 8, and closeFinished returns to
        // the transactions screen.
        assertEquals(8, shadowOf(refund).getResultCode());
        Screens.closeFinished();
        Screens.waitUntil("list reloaded", () -> Screens.texts().contains("暂无订单..."));
        OrderTable order = orders.searchNormalOrderInfoWithOrderCodeAndStatus("000101CASH00001", 2, 1).get(0);
        assertEquals("T000101CASH00001", order.getReturnCode());
        assertEquals("包装破损", order.getRemark());
        Api api = NetWorkManager.getInstance().getApiService(Api.class);
        String token = UserManager.getInstance().getToken();
        // Finds the server's return order by its T-prefixed code to get its id, then checks that
        // its payment list records 银行卡 as the refund method.
        String id = api.getReturnOrders(token, 1, 30, "desc", "", "T000101CASH00001", "").blockingFirst().rows.get(0).orderID;
        assertEquals("银行卡", api.getOrderItems(token, Integer.parseInt(id), "2").blockingFirst().getData().payList.get(0).payName);
    }
}

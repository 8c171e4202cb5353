package com.zenrilix.module.cash_register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevio.databasemodule.bean.OrderPayTable;
import com.dranevio.databasemodule.bean.OrderSuspendTable;
import com.dranevio.databasemodule.bean.OrderTable;
import com.dranevio.databasemodule.helper.DBHelper;
import com.dranevio.databasemodule.dao.DaoSession;
import com.dranevio.databasemodule.service.IProductDBService;
import com.dranevio.devicelibrary.DeviceManager;
import com.dranevio.devicelibrary.bean.DeviceInfo;
import com.dranevio.devicelibrary.type.DeviceConnectType;
import com.dranevio.usermodule.bean.Product;
import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.SPStaticUtils;
import com.dv.baselibrary.SPUtils;
import com.zenrilix.R;
import com.zenrilix.Screens;
import com.zenrilix.TestMainApp;
import com.zenrilix.bean.MemberInfo;
import com.zenrilix.constans.SPKeyConstants;
import com.zenrilix.helper.CacheDeviceHelper;
import com.zenrilix.main.MainActivity;
import com.zenrilix.module.Product_menu.ui.CreateProductActivity;
import com.zenrilix.module.cash_register.ui.BillActivity;
import com.zenrilix.module.cash_register.ui.SelectMemberActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/**
 * Jobs of the till (products, cart, scale, scanner, member, remark, cancel, suspend, checkout)
 * and of the customer screen, the LED pole display and the scanner as keyboard.
 */
@RunWith(RobolectricTestRunner.class)
public class TillJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void releaseDevices() {
        System.clearProperty("serialport.dir");
        DeviceManager.getWeightDevice().closeDevice();
        DeviceManager.releaseWeightInstance();
    }

    private static MainActivity till() throws Exception {
        MainActivity main = Screens.signIn();
        Screens.waitUntil("the products", () -> Screens.texts().contains("¥ 2.00/瓶"));
        return main;
    }

    private static String total() {
        return Screens.<TextView>byId(R.id.tv_memory).getText().toString();
    }

    private static DaoSession db() {
        return DBHelper.getInstance().getDaoSession();
    }

    /** Taps the keys on the shown on-screen keypad with this id (digits, ".", "清空"). */
    private static void press(int keypad, String... keys) {
        View pad = Screens.byId(keypad);
        pad.draw(new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888)));
        String labels = "1234567890.清";
        for (String key : keys) {
            int at = labels.indexOf(key.charAt(0));
            float x = pad.getWidth() * (2 * (at % 3) + 1) / 6f;
            float y = pad.getHeight() * (2 * (at / 3) + 1) / 8f;
            long now = SystemClock.uptimeMillis();
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        }
        Screens.settle();
    }

    @Test
    public void categoriesShowTheirProducts() throws Exception {
        till();
        assertTrue(Screens.texts().contains("橙汁1L"));
        assertFalse("stopped products are not offered", Screens.texts().contains("老式汽水"));
        Screens.click(Screens.withText("零食"));
        Screens.waitUntil("snacks", () -> Screens.texts().contains("薯片"));
        assertFalse(Screens.texts().contains("橙汁1L"));
    }

    @Test
    public void searchByName() throws Exception {
        till();
        Screens.click(Screens.byId(R.id.fl_search));
        Screens.type(R.id.ed_search, "薯");
        Screens.waitUntil("found", () -> Screens.texts().contains("薯片") && !Screens.texts().contains("橙汁1L"));
        Screens.click(Screens.byId(R.id.tv_searchCancel));
        Screens.waitUntil("category again", () -> Screens.texts().contains("橙汁1L"));
        assertTrue(Screens.byId(R.id.rv_label).isShown());
    }

    @Test
    public void tappedProductsGoIntoTheCart() throws Exception {
        till();
        Screens.click(Screens.withText("¥ 2.00/瓶"));
        Screens.click(Screens.withText("¥ 2.00/瓶"));
        Screens.click(Screens.withText("¥ 8.50/瓶"));
        assertEquals("12.50", total());
        assertEquals("3件 共¥", Screens.<TextView>byId(R.id.tv_tag).getText().toString());
        assertEquals("each tap is a row of its own", 2, Screens.texts().split("单价:¥ 2.00").length - 1);
    }

    @Test
    public void weighedProductTakesTheScaleReading() throws Exception {
        File port = folder.newFile("ttyS3");
        Files.write(port.toPath(), "=52.1000".getBytes(StandardCharsets.US_ASCII)); // a TCC scale's frame: 1.25 kg
        System.setProperty("serialport.dir", folder.getRoot().getPath());
        till();
        DeviceInfo scale = DeviceManager.getWeightDevice().getUsbSerialDevices(DeviceConnectType.serial, true).get(0);
        scale.setDatatype("TCC");
        // kept as JSON by Gson, which must reach into DeviceInfo's java.io.File: needs --add-opens java.base/java.io
        CacheDeviceHelper.saveWeightDeviceInfo(scale);
        Screens.click(Screens.withText("水果"));
        Screens.waitUntil("fruit", () -> Screens.texts().contains("苹果"));
        Screens.click(Screens.withText("¥ 12.00/千克"));
        Screens.waitUntil("weighed", () -> "15.00".equals(total()));
        assertTrue(Screens.texts().contains("1.25千克"));

        Screens.click(Screens.withText("¥ 12.00/千克"));
        Files.write(port.toPath(), "=00.0000".getBytes(StandardCharsets.US_ASCII), StandardOpenOption.APPEND);
        Screens.waitUntil("no weight", () -> "获取商品重量失败".equals(Screens.toast()));
        assertEquals("an empty scale adds nothing", "15.00", total());
    }

    @Test
    public void scaleChecksAndWeightTypedByHand() throws Exception {
        till();
        Screens.click(Screens.withText("水果"));
        Screens.waitUntil("fruit", () -> Screens.texts().contains("苹果"));
        Screens.click(Screens.withText("¥ 12.00/千克"));
        assertEquals("未设置称重设备", Screens.toast());
        assertEquals("0.00", total());

        SPUtils.getInstance("dranevio").put("WEIGH_MODE101", true);
        Screens.click(Screens.withText("¥ 12.00/千克"));
        Screens.click(Screens.withText("手动输入"));
        Screens.click(Screens.byId(R.id.tv_determine));
        assertEquals("输入重量有误", Screens.toast());
        press(R.id.cv, "0", ".", "5");
        Screens.click(Screens.byId(R.id.tv_determine));
        assertEquals("6.00", total());
    }

    @Test
    public void scannedBarcodeAddsTheProduct() throws Exception {
        MainActivity main = till();
        Screens.typeKeys(main, "6901234567002\n");
        Screens.waitUntil("scanned", () -> "8.50".equals(total()));
        assertTrue(Screens.texts().contains("橙汁1L"));
    }

    @Test
    public void scannedCodesOfStoppedAndUnknownProducts() throws Exception {
        MainActivity main = till();
        Screens.typeKeys(main, "6901234567005\n");
        Screens.waitUntil("stopped", () -> Screens.texts().contains("货号为6901234567005的商品已经停售了，请到后台的商品档案中启用"));
        Screens.click(Screens.withText("知道了"));

        Screens.typeKeys(main, "6909000000011\n");
        Screens.waitUntil("offer", () -> Screens.texts().contains("没有找到货号为6909000000011的商品\n是否要创建商品？"));
        Screens.click(Screens.withText("去创建"));
        Intent create = Screens.started();
        assertEquals(CreateProductActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("6909000000011", create.getStringExtra("code"));
        assertEquals("清泉纯净水500ml", ((Product) create.getSerializableExtra("product")).getName());
        assertEquals("0.00", total());
    }

    @Test
    public void scannedMemberCodeSetsTheMember() throws Exception {
        MainActivity main = till();
        Screens.click(Screens.withText("¥ 8.50/瓶"));
        Screens.typeKeys(main, "DTHY|1|X|M0001\n");
        Screens.waitUntil("member", () -> Screens.texts().contains("张三"));
        assertEquals("member discount is taken at the bill", "8.50", total());
        Screens.click(Screens.withText("收款"));
        assertEquals("M0001", ((MemberInfo) Screens.started().getSerializableExtra("MEMBER_INFO")).code);
    }

    @Test
    public void memberCodeOfAnotherShopOrUnknownMember() throws Exception {
        MainActivity main = till();
        Screens.typeKeys(main, "DTHY|2|X|M0001\n");
        assertEquals("请出示正确的会员码", Screens.toast());
        Screens.typeKeys(main, "DTHY|1|X|M0404\n");
        Screens.waitUntil("no member", () -> "查找不到该数据".equals(Screens.toast()));
        assertFalse(Screens.byId(R.id.ll_selectMember).findViewById(R.id.tv_memberName).isShown());
    }

    @Test
    public void quantityChangedInTheCart() throws Exception {
        till();
        Screens.click(Screens.withText("¥ 2.00/瓶"));
        Screens.click(Screens.byId(R.id.tv_add));
        assertEquals("4.00", total());
        TextView count = Screens.byId(R.id.ed_count);
        count.requestFocus();
        count.setText("3");
        Screens.settle();
        assertEquals("6.00", total());
        for (int i = 0; i < 3; i++) {
            Screens.click(Screens.byId(R.id.tv_less));
        }
        assertEquals("0.00", total());
        assertTrue(Screens.byId(R.id.ll_orderEmptyContent).isShown());
    }

    @Test
    public void cartLineEditedGivenAwayAndDeleted() throws Exception {
        till();
        Screens.click(Screens.withText("¥ 8.50/瓶"));
        Screens.click(Screens.withText("单价:¥ 8.50"));
        press(R.id.cv, "清空", "5");
        assertEquals("59.00", Screens.<TextView>byId(R.id.ed_goodDiscount).getText().toString());
        // back on the price, whose text is selected, a point cannot start it
        Screens.byId(R.id.ed_goodDiscount).requestFocus();
        Screens.byId(R.id.ed_currentPrice).requestFocus();
        press(R.id.cv, ".");
        assertEquals("5", Screens.<TextView>byId(R.id.ed_currentPrice).getText().toString());
        Screens.click(Screens.byId(R.id.tv_determine));
        assertEquals("5.00", total());
        assertTrue(Screens.texts().contains("¥8.50"));

        Screens.click(Screens.withText("单价:¥ 5.00"));
        Screens.click(Screens.byId(R.id.tv_giveaway));
        assertEquals("0.00", total());
        Screens.click(Screens.withText("单价:¥ 0.00"));
        Screens.click(Screens.byId(R.id.tv_del));
        assertTrue(Screens.byId(R.id.ll_orderEmptyContent).isShown());
    }

    @Test
    public void cartLineChecks() throws Exception {
        till();
        Screens.click(Screens.withText("¥ 8.50/瓶"));
        Screens.click(Screens.withText("单价:¥ 8.50"));
        press(R.id.cv, "清空", "4");
        Screens.click(Screens.byId(R.id.tv_determine));
        assertEquals("当前用户允许最低折扣50.0%", Screens.toast());
        Screens.byId(R.id.ed_goodUnit).requestFocus();
        press(R.id.cv, "清空");
        Screens.byId(R.id.ed_goodDiscount).requestFocus();
        press(R.id.cv, "清空", "9", "0");
        Screens.click(Screens.byId(R.id.tv_determine));
        assertEquals("请输入单位值", Screens.toast());
        Screens.click(Screens.byId(R.id.iv_exit));
        assertEquals("8.50", total());

        Screens.click(Screens.withText("零食"));
        Screens.waitUntil("snacks", () -> Screens.texts().contains("薯片"));
        Screens.click(Screens.withText("¥ 6.00/袋"));
        Screens.click(Screens.withText("单价:¥ 6.00"));
        assertTrue(Screens.texts().contains("该商品已设置不允许进行折扣和赠送"));
        assertFalse(Screens.byId(R.id.tv_giveaway).isEnabled());
        assertFalse(Screens.byId(R.id.ed_currentPrice).isEnabled());
    }

    @Test
    public void productPriceEditedByLongPress() throws Exception {
        till();
        View tile = Screens.withText("¥ 2.00/瓶");
        while (!tile.isLongClickable()) {
            tile = (View) tile.getParent();
        }
        tile.performLongClick();
        Screens.settle();
        press(R.id.calculationView, "3");
        Screens.click(Screens.byId(R.id.tv_determine));
        Screens.waitUntil("saved", () -> "修改商品信息成功".equals(Screens.toast()));
        Screens.waitUntil("new price", () -> Screens.texts().contains("¥ 3.00/瓶"));
        assertEquals(3.0, ARouterServiceHelper.provide(IProductDBService.class)
                .searchProductInfoWithCode("6901234567001", 1).get(0).getPrice(), 0);

        TestMainApp.server().stop();
        tile.performLongClick();
        Screens.settle();
        Screens.click(Screens.byId(R.id.tv_determine));
        Screens.waitUntil("refused", () -> Screens.toast().startsWith("修改商品信息失败："));
    }

    @Test
    public void remarkIsKeptWithTheOrder() throws Exception {
        till();
        Screens.click(Screens.withText("¥ 2.00/瓶"));
        Screens.click(Screens.withText("备注"));
        Screens.type(R.id.ed_remark, "少放冰");
        assertEquals("3/50", Screens.<TextView>byId(R.id.tv_len).getText().toString());
        Screens.click(Screens.withText("确定"));
        assertEquals("备注成功", Screens.toast());
        Screens.click(Screens.withText("挂单"));
        Screens.waitUntil("suspended", () -> db().getOrderSuspendTableDao().count() == 1);
        assertEquals("少放冰", db().getOrderSuspendTableDao().loadAll().get(0).getRemark());
        // the next order starts without it
        Screens.click(Screens.withText("¥ 2.00/瓶"));
        Screens.click(Screens.withText("挂单"));
        Screens.waitUntil("suspended", () -> db().getOrderSuspendTableDao().count() == 2);
        assertTrue(TextUtils.isEmpty(db().getOrderSuspendTableDao().loadAll().get(1).getRemark()));
    }

    @Test
    public void orderCancelled() throws Exception {
        till();
        Screens.click(Screens.withText("¥ 2.00/瓶"));
        Screens.click(Screens.withText("取消订单"));
        assertTrue(Screens.texts().contains("确定要取消当前订单吗？"));
        Screens.click(Screens.withText("确定"));
        assertEquals("取消成功", Screens.toast());
        assertEquals("0.00", total());
        assertTrue(Screens.byId(R.id.ll_orderEmptyContent).isShown());
    }

    @Test
    public void memberChosenFromTheList() throws Exception {
        MainActivity main = till();
        Screens.click(Screens.withText("¥ 8.50/瓶"));
        Screens.click(Screens.byId(R.id.ll_selectMember));
        Intent pick = Screens.started();
        assertEquals(SelectMemberActivity.class.getName(), pick.getComponent().getClassName());
        Activity select = Screens.open(SelectMemberActivity.class, pick);
        Screens.waitUntil("members", () -> Screens.texts().contains("张三"));
        Screens.click(Screens.withText("张三"));
        Screens.click(Screens.byId(R.id.tv_selectMemory));
        Screens.waitUntil("chosen", select::isFinishing);
        shadowOf(main).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        Screens.closeFinished();
        assertEquals("张三", Screens.<TextView>byId(R.id.tv_memberName).getText().toString());
    }

    @Test
    public void memberCardLookupAndItsChecks() throws Exception {
        till();
        SPUtils.getInstance("dranevio").put("101MEMBERSHIP_CARD", true);
        Screens.click(Screens.byId(R.id.ll_selectMember));
        Screens.click(Screens.withText("查询"));
        assertEquals("请输入会员卡号", Screens.toast());
        Screens.type(R.id.ed_memberCode, "M0404");
        Screens.click(Screens.withText("查询"));
        Screens.waitUntil("unknown", () -> "会员不存在".equals(Screens.toast()));
        Screens.type(R.id.ed_memberCode, "M0001");
        Screens.click(Screens.withText("查询"));
        Screens.waitUntil("member card", () -> Screens.texts().contains("卡号：M0001"));
        Screens.click(Screens.byId(R.id.tv_y));
        assertEquals("张三", Screens.<TextView>byId(R.id.tv_memberName).getText().toString());

        shadowOf(Screens.byId(R.id.tv_memberName).getContext().getSystemService(android.net.ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        Screens.click(Screens.byId(R.id.ll_selectMember));
        assertTrue(Screens.texts().contains("该功能需联网操作，请检查网络"));
    }

    @Test
    public void orderSuspended() throws Exception {
        till();
        Screens.click(Screens.withText("¥ 2.00/瓶"));
        Screens.click(Screens.withText("挂单"));
        assertEquals("挂单成功", Screens.toast());
        Screens.waitUntil("badge", () -> Screens.byId(R.id.tv_count).isShown());
        assertEquals("1", Screens.<TextView>byId(R.id.tv_count).getText().toString());
        assertTrue(Screens.texts().contains("取单"));
        assertEquals("0.00", total());
        OrderSuspendTable suspended = db().getOrderSuspendTableDao().loadAll().get(0);
        assertEquals(2.0, suspended.getPayPrice(), 0);
        assertEquals(51L, (long) db().getOrderSuspendItemTableDao().loadAll().get(0).getProductID());
    }

    @Test
    public void productCreatedFromTheTill() throws Exception {
        till();
        Screens.click(Screens.withText("新增商品"));
        Intent create = Screens.started();
        assertEquals(CreateProductActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(31L, create.getLongExtra("id", 0));
        assertEquals("饮料", create.getStringExtra("name"));
    }

    @Test
    public void zeroAmountOrderIsSavedAndShownAsLastSale() throws Exception {
        till();
        assertFalse(Screens.byId(R.id.rl_preOrder).findViewById(R.id.tv_preTotalPrice).isShown());
        Screens.click(Screens.withText("¥ 8.50/瓶"));
        Screens.click(Screens.withText("单价:¥ 8.50"));
        Screens.click(Screens.byId(R.id.tv_giveaway));
        Screens.click(Screens.withText("收款"));
        assertTrue(Screens.texts().contains("当前订单金额为0元，无需收款，是否确定完成?"));
        Screens.click(Screens.withText("完成"));
        Screens.waitUntil("saved", () -> db().getOrderTableDao().count() == 1);
        OrderTable order = db().getOrderTableDao().loadAll().get(0);
        assertEquals(1, order.getStatus());
        OrderPayTable pay = db().getOrderPayTableDao().loadAll().get(0);
        assertEquals(order.getCode(), pay.getOrderCode());
        assertEquals(82L, (long) pay.getPayID());
        assertEquals(0, db().getOrderItemTableDao().loadAll().get(0).getStatus());
        assertEquals("交易成功", Screens.toast());
        Screens.waitUntil("last sale", () -> Screens.texts().contains("共1件商品       金额 ¥0.00"));
        assertTrue(Screens.byId(R.id.ll_orderEmptyContent).isShown());
    }

    @Test
    public void checkoutOpensTheBill() throws Exception {
        till();
        Screens.click(Screens.withText("¥ 2.00/瓶"));
        Screens.click(Screens.withText("收款"));
        Intent bill = Screens.started();
        assertEquals(BillActivity.class.getName(), bill.getComponent().getClassName());
        assertTrue(bill.getStringExtra("data").contains("矿泉水550ml"));
    }

    @Test
    public void customerScreenShowsTheCart() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        ShadowDisplayManager.addDisplay("w800dp-h480dp", Display.TYPE_EXTERNAL);
        SPUtils.getInstance("dranevio").put("DOUBLE_SCREEN101", true);
        SPStaticUtils.put(SPKeyConstants.doubleScreenConfigure + 101, "{\"isOpen\":true,\"isShowOrder\":true}");
        till();
        Screens.click(Screens.withText("¥ 2.00/瓶"));
        Screens.click(Screens.withText("¥ 8.50/瓶"));
        View customer = Screens.byId(R.id.shopCartView);
        assertTrue(customer.getDisplay().getDisplayId() != Display.DEFAULT_DISPLAY);
        assertEquals("10.50", Screens.<TextView>byId(R.id.money).getText().toString());
        assertEquals(2, Screens.<ListView>byId(R.id.list_view).getCount());

        Screens.click(Screens.withText("取消订单"));
        assertTrue(Screens.texts().contains("确定要取消当前订单吗？"));
        Screens.click(Screens.withText("确定"));
        assertFalse(customer.isShown());
    }

    @Test
    public void ledPoleShowsTheTotal() throws Exception {
        File led = folder.newFile("ttyLED");
        System.setProperty("serialport.dir", folder.getRoot().getPath());
        SPUtils.getInstance("dranevio").put("101GUEST_SHOW_PORT", "ttyLED");
        till();
        Screens.click(Screens.withText("¥ 8.50/瓶"));
        String shown = new String(Files.readAllBytes(led.toPath()), StandardCharsets.US_ASCII);
        assertTrue(shown, shown.endsWith("\u001bs2\u001bQA8.50\r"));
        Screens.click(Screens.withText("取消订单"));
        assertTrue(Screens.texts().contains("确定要取消当前订单吗？"));
        Screens.click(Screens.withText("确定"));
        shown = new String(Files.readAllBytes(led.toPath()), StandardCharsets.US_ASCII);
        assertTrue(shown, shown.endsWith("\u001bQA0.00\r"));

        SPUtils.getInstance("dranevio").put("101GUEST_SHOW", 1);
        Screens.click(Screens.withText("¥ 8.50/瓶"));
        shown = new String(Files.readAllBytes(led.toPath()), StandardCharsets.US_ASCII);
        assertTrue(shown, shown.endsWith("\u000c\u001bs0"));
    }

    @Test
    public void scannerEnterKeyGoesToCheckout() throws Exception {
        MainActivity main = till();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_NUMPAD_ENTER));
        Screens.settle();
        assertNull("nothing to pay yet", Screens.started());
        Screens.typeKeys(main, "6901234567001\n");
        Screens.waitUntil("scanned", () -> "2.00".equals(total()));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_NUMPAD_ENTER));
        Intent bill = Screens.started();
        assertEquals(BillActivity.class.getName(), bill.getComponent().getClassName());
    }
}

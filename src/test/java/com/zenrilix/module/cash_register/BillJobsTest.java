package com.zenrilix.module.cash_register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.widget.TextView;

import com.dranevio.databasemodule.bean.OrderTable;
import com.dranevio.databasemodule.service.IOrderDBService;
import com.dranevio.devicelibrary.bean.DeviceInfo;
import com.dranevio.devicelibrary.helper.BluetoothHelper;
import com.dranevio.devicelibrary.type.PrintTicketType;
import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.RxBus;
import com.dv.baselibrary.RxData;
import com.dv.baselibrary.SPUtils;
import com.google.gson.JsonObject;
import com.zenrilix.R;
import com.zenrilix.Screens;
import com.zenrilix.TestMainApp;
import com.zenrilix.helper.CacheDeviceHelper;
import com.zenrilix.main.MainActivity;
import com.zenrilix.module.marketing.model.CreateMarketingEventModel;
import com.zenrilix.weigt.ScanEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/** Jobs: paying the bill the till opens, and what the bill screen offers before paying. */
@RunWith(RobolectricTestRunner.class)
public class BillJobsTest {

    /** A WeChat payment code as the customer shows it. */
    private static final String PAY_CODE = "134567890123456789";

    MainActivity main;

    @After
    public void closePrinter() {
        BluetoothHelper.getInstance().realCloseDevice();
    }

    /** Signs in, puts the products into the cart on the till and opens the bill with 收款. */
    Activity bill(String... products) throws Exception {
        if (main == null) {
            main = Screens.signIn();
        }
        for (String product : products) {
            Screens.click(Screens.withText(product));
        }
        Screens.click(main.findViewById(R.id.rl_bill));
        return Screens.openStarted();
    }

    /** The scanner on the bill reads a code. */
    static void scan(String code) {
        Screens.<ScanEditText>byId(R.id.et_scanResult).mScanResultListener.onScanCompleted(code);
        Screens.settle();
    }

    /** Pays the open bill with ¥10 in cash and waits for it to close. */
    private static void payTenInCash(Activity bill) {
        Screens.click(Screens.withText("现金"));
        Screens.click(Screens.withText("¥10"));
        Screens.click(Screens.byId(R.id.tv_determine));
        Screens.waitUntil("bill closed", bill::isFinishing);
    }

    static OrderTable lastOrder() {
        List<OrderTable> orders = ARouterServiceHelper.provide(IOrderDBService.class).searchNewNormalOrder(1);
        return orders.isEmpty() ? null : orders.get(0);
    }

    private static List<String> spoken() {
        List<String> texts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpeechSynthesizer")) {
            texts.add(item.msg);
        }
        return texts;
    }

    @Test
    public void cashPaymentGivesChangeSavesTheOrderAndPrintsTheReceipt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:66");
        Activity bill = bill("矿泉水550ml", "橙汁1L");
        CacheDeviceHelper.savePrintDeviceInfo(DeviceInfo.bluetoothDevice2DeviceInfo(printer, 9600, 500), PrintTicketType.TYPE_58.getCode(), 1);

        Screens.click(Screens.withText("现金"));
        Screens.click(Screens.withText("¥10"));
        assertEquals("-0.50", Screens.<TextView>byId(R.id.tv_payBack).getText().toString());
        Screens.click(Screens.byId(R.id.tv_determine));
        assertEquals("收款金额不足", Screens.toast());
        for (int second = 0; second < 3; second++) {
            Screens.settle(); // the 3-s lock against a double submit runs out
        }
        Screens.click(Screens.withText("清空"));
        Screens.click(Screens.withText("¥20"));
        assertEquals("9.50", Screens.<TextView>byId(R.id.tv_payBack).getText().toString());
        Screens.click(Screens.byId(R.id.tv_determine));
        Screens.waitUntil("bill closed", bill::isFinishing);

        OrderTable order = lastOrder();
        assertEquals(10.5, order.getPayPrice(), 0);
        assertEquals(82L, (long) order.getOrderPayTableList().get(0).getPayID());
        assertEquals(20, order.getOrderPayTableList().get(0).getPayPrice(), 0);
        assertEquals(9.5, order.getOrderPayTableList().get(0).getSmallChange(), 0);
        InputStream paper = shadowOf(printer.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getOutputStreamSink();
        String printed = read(paper, "\u001DVB\u0000");
        for (String text : new String[]{"青禾便利(科技园店)", "矿泉水550ml", "橙汁1L", "付款：现金", "20.00", "9.50", "单号：" + order.getCode()}) {
            assertTrue(text, printed.contains(text));
        }
        Screens.closeFinished();
        assertTrue(Screens.texts().contains("暂无商品"));
    }

    private static String read(InputStream paper, String end) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Charset gbk = Charset.forName("GBK");
        Screens.waitUntil("printed", () -> {
            try {
                byte[] chunk = new byte[paper.available()];
                out.write(chunk, 0, paper.read(chunk));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return new String(out.toByteArray(), gbk).contains(end);
        });
        return new String(out.toByteArray(), gbk);
    }

    @Test
    public void scanPayChargesTheCustomerCodeAndAnnouncesIt() throws Exception {
        Activity bill = bill("矿泉水550ml", "橙汁1L");
        // the scanner's keys: a wrong code is refused, the right one scanned next pays
        Screens.scanKeys(Screens.byId(R.id.et_scanResult), "12345678\n");
        Screens.waitUntil("refused", () -> "付款码无效，请重新扫码".equals(Screens.toast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the bill takes the next code 3 s after one
        Screens.scanKeys(Screens.byId(R.id.et_scanResult), PAY_CODE + "\n");
        Screens.waitUntil("bill closed", bill::isFinishing);

        OrderTable order = lastOrder();
        assertEquals(81L, (long) order.getOrderPayTableList().get(0).getPayID());
        JsonObject charged = TestMainApp.server().list("scanPays").get(0).getAsJsonObject();
        assertEquals(order.getCode(), charged.get("orderCode").getAsString());
        assertEquals(10.5, charged.get("amount").getAsDouble(), 0);
        assertEquals("小陈", charged.get("operator").getAsString());
        assertEquals(List.of("付款码无效 请重新扫码", "大唐扫码付到账10.5元"), spoken());
    }

    @Test
    public void scanPayRefusalsAreSpokenAndOtherPanelsTakeNoPaymentCode() throws Exception {
        bill("矿泉水550ml");
        scan("12345678");
        Screens.waitUntil("refused", () -> "付款码无效，请重新扫码".equals(Screens.toast()));
        assertEquals(List.of("付款码无效 请重新扫码"), spoken());

        Screens.click(Screens.withText("现金"));
        scan(PAY_CODE);
        assertEquals("请选择扫码付后再操作", Screens.toast());
        assertEquals(0, TestMainApp.server().list("scanPays").size());
        assertEquals(null, lastOrder());

        // the speaker turned off in the settings stays silent
        SPUtils.getInstance("dranevio").put("101SPEAKER_MODEL", 1);
        Screens.click(Screens.withText("扫码付"));
        scan("12345678");
        Screens.settle();
        assertEquals(1, spoken().size());
    }

    @Test
    public void paymentVerifiedByHandIsSavedAsScanPayWithoutCharging() throws Exception {
        Activity bill = bill("橙汁1L");
        Screens.click(Screens.withText("已付款，去核销"));
        assertTrue(Screens.texts().contains("请确认客户是否已经付款？"));
        Screens.click(Screens.withText("确定"));
        Screens.waitUntil("bill closed", bill::isFinishing);

        assertEquals(81L, (long) lastOrder().getOrderPayTableList().get(0).getPayID());
        assertEquals(8.5, lastOrder().getOrderPayTableList().get(0).getPayPrice(), 0);
        assertEquals(0, TestMainApp.server().list("scanPays").size());
        assertEquals(List.of("大唐扫码付，手动核销8.5元，请确认是否到账"), spoken());
    }

    @Test
    public void storedValuePaysFromTheMembersCard() throws Exception {
        Activity bill = bill("矿泉水550ml", "橙汁1L");
        Screens.click(Screens.withText("储值卡"));
        assertEquals("请先选择会员", Screens.toast());

        scan("DTHY|1|x|M0001");
        Screens.waitUntil("member shown", () -> Screens.texts().contains("会员姓名：张三"));
        assertTrue(Screens.texts().contains("会员优惠"));
        Screens.click(Screens.withText("储值卡"));
        assertEquals("9.45", Screens.<TextView>byId(R.id.tv_cardMoney).getText().toString());
        Screens.click(Screens.withText("确认收款"));
        Screens.waitUntil("bill closed", bill::isFinishing);

        OrderTable order = lastOrder();
        assertEquals(71L, (long) order.getMemberID());
        assertEquals(83L, (long) order.getOrderPayTableList().get(0).getPayID());
        JsonObject deal = TestMainApp.server().list("deals").get(0).getAsJsonObject();
        assertEquals(order.getCode(), deal.get("orderCode").getAsString());
        assertEquals(190.55, deal.get("balance").getAsDouble(), 0);
    }

    @Test
    public void storedValueShortOfTheBillIsRefused() throws Exception {
        bill("矿泉水550ml");
        scan("DTHY|1|x|M0002");
        Screens.waitUntil("member shown", () -> Screens.texts().contains("会员姓名：李四"));
        Screens.click(Screens.withText("储值卡"));
        Screens.click(Screens.withText("确认收款"));
        Screens.waitUntil("recharge offered", () -> Screens.texts().contains("会员储值余额不足，请先充值再支付哦"));
        assertEquals(null, lastOrder());
        Screens.click(Screens.byId(R.id.tv_y));
        assertEquals("72", Screens.started().getStringExtra("member_id"));

        scan("DTHY|2|x|M0001");
        assertEquals("请出示正确的会员码", Screens.toast());
    }

    @Test
    public void otherPaymentMethodIsRecordedLocally() throws Exception {
        Activity bill = bill("橙汁1L");
        Screens.click(Screens.withText("更多"));
        Screens.click(Screens.withText("银行卡"));
        assertTrue(Screens.texts().contains("将通过银行卡收取金额"));
        Screens.click(Screens.withText("确认收款"));
        Screens.waitUntil("bill closed", bill::isFinishing);
        assertEquals(84L, (long) lastOrder().getOrderPayTableList().get(0).getPayID());
        assertEquals(8.5, lastOrder().getPayPrice(), 0);
    }

    @Test
    public void runningPromotionIsTakenOffTheBillUnlessAWholeOrderDiscountReplacesIt() throws Exception {
        main = Screens.signIn();
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        new CreateMarketingEventModel().saveMarKetingEvent("满10减2", "", today, today, "10", "2", 1, 0, 0, 0,
                new ArrayList<>(), new ArrayList<>()).subscribe();
        Screens.settle();
        // the marketing screen tells the till when it closes
        RxBus.getInstance().post(RxData.REFRESH_PROMOTION, new RxData("REFRESH_PROMOTION"));
        Activity bill = bill("矿泉水550ml", "橙汁1L");
        assertTrue(Screens.texts().contains("活动优惠\n-2.00"));
        assertEquals("8.50", Screens.<TextView>byId(R.id.tv_memory).getText().toString());

        Screens.click(Screens.byId(R.id.tv_orderDiscount));
        Screens.click(Screens.withText("使用整单折扣"));
        Screens.type(R.id.ed_currentWeight, "90");
        Screens.click(Screens.withText("确定"));
        assertFalse(Screens.texts().contains("活动优惠"));
        assertEquals("9.45", Screens.<TextView>byId(R.id.tv_memory).getText().toString());
    }

    @Test
    public void wholeOrderDiscountByRateOrFinalAmountWithinTheCashiersLimit() throws Exception {
        Activity bill = bill("矿泉水550ml", "橙汁1L");
        Screens.click(Screens.byId(R.id.tv_orderDiscount));
        Screens.type(R.id.ed_currentWeight, "40");
        Screens.click(Screens.withText("确定"));
        assertEquals("当前用户允许最低折扣50.0%", Screens.toast());
        Screens.type(R.id.ed_currentWeight, "80");
        Screens.click(Screens.withText("确定"));
        assertTrue(Screens.texts().contains("整单折扣\n-2.10"));
        assertEquals("8.40", Screens.<TextView>byId(R.id.tv_memory).getText().toString());

        Screens.click(Screens.byId(R.id.tv_orderDiscount));
        Screens.click(Screens.withText("金额折"));
        Screens.type(R.id.ed_currentWeight, "5");
        Screens.click(Screens.withText("确定"));
        assertEquals("最终收取的金额不能低于应收金额5.25元", Screens.toast());
        Screens.type(R.id.ed_currentWeight, "11");
        Screens.click(Screens.withText("确定"));
        assertEquals("整单金额不能大于待收金额", Screens.toast());
        Screens.type(R.id.ed_currentWeight, "9");
        Screens.click(Screens.withText("确定"));
        assertEquals("9.00", Screens.<TextView>byId(R.id.tv_memory).getText().toString());

        bill.onBackPressed();
        Screens.settle();
        assertTrue(Screens.texts().contains("返回会清空整单折扣信息，是否返回？"));
        Screens.click(Screens.withText("取消"));
        payTenInCash(bill);
        assertEquals(9, lastOrder().getPayPrice(), 0);
        assertEquals(1.5, lastOrder().getOrderDiscount(), 0);
    }

    @Test
    public void wholeOrderDiscountKeptWhenAScannedMemberDeclinesTheMemberRate() throws Exception {
        Activity bill = bill("矿泉水550ml", "橙汁1L");
        Screens.click(Screens.byId(R.id.tv_orderDiscount));
        Screens.type(R.id.ed_currentWeight, "80");
        Screens.click(Screens.withText("确定"));
        scan("DTHY|1|x|M0001");
        Screens.waitUntil("asked", () -> Screens.texts().contains("你还要使用会员折吗？"));
        Screens.click(Screens.withText("不使用"));
        assertEquals("8.40", Screens.<TextView>byId(R.id.tv_memory).getText().toString());
        payTenInCash(bill);
        assertEquals(8.4, lastOrder().getPayPrice(), 0);
        assertEquals(2.1, lastOrder().getOrderDiscount(), 0);
    }

    @Test
    public void memberChosenOnTheBillGetsTheMemberPriceAndCanBeDropped() throws Exception {
        Activity bill = bill("矿泉水550ml", "橙汁1L");
        Screens.click(Screens.withText("+ 选择会员"));
        Activity picker = Screens.openStarted();
        Screens.click(Screens.withText("金卡会员"));
        Screens.click(Screens.withText("张三"));
        Screens.click(Screens.withText("确定"));
        Screens.waitUntil("member picked", picker::isFinishing);
        Screens.closeFinished();
        assertTrue(Screens.texts().contains("会员姓名：张三"));
        assertTrue(Screens.texts().contains("会员优惠\n-1.05"));
        assertEquals("9.45", Screens.<TextView>byId(R.id.tv_memory).getText().toString());
        assertEquals(2, shadowOf(bill).getResultCode());

        Screens.click(Screens.byId(R.id.ll_selectMemberParent));
        picker = Screens.openStarted();
        Screens.click(Screens.withText("不使用会员"));
        Screens.closeFinished();
        assertEquals("10.50", Screens.<TextView>byId(R.id.tv_memory).getText().toString());
        assertEquals(19, shadowOf(bill).getResultCode());

        // with member cards in use the card number is asked for instead
        SPUtils.getInstance("dranevio").put("101MEMBERSHIP_CARD", true);
        Screens.click(Screens.byId(R.id.ll_selectMemberParent));
        Screens.type(R.id.ed_memberCode, "M0001");
        Screens.click(Screens.withText("查询"));
        Screens.click(Screens.withText("使用该会员"));
        assertEquals("9.45", Screens.<TextView>byId(R.id.tv_memory).getText().toString());
    }

    @Test
    public void remarkGoesWithTheOrderAndCancelEmptiesTheTill() throws Exception {
        Activity bill = bill("橙汁1L");
        Screens.click(Screens.withText("备注"));
        Screens.type(R.id.ed_remark, "少冰");
        Screens.click(Screens.withText("确定"));
        payTenInCash(bill);
        assertEquals("少冰", lastOrder().getRemark());

        Screens.closeFinished();
        bill = bill("矿泉水550ml");
        Screens.click(Screens.withText("取消结账"));
        Screens.click(Screens.withText("确定"));
        assertTrue(bill.isFinishing());
        assertTrue(Screens.texts().contains("暂无商品"));
    }
}

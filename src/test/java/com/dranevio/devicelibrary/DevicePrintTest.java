package com.dranevio.devicelibrary;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.dranevio.devicelibrary.base.IBaseDevice;
import com.dranevio.devicelibrary.bean.DeviceInfo;
import com.dranevio.devicelibrary.helper.BluetoothHelper;
import com.dranevio.devicelibrary.instructions.PrintTicketInstructions;
import com.dranevio.devicelibrary.listener.OnDeviceListener;
import com.dranevio.devicelibrary.service.IPrintDevice;
import com.dranevio.devicelibrary.template.PrintExchangeTemplate;
import com.dranevio.devicelibrary.template.PrintRechargeTemplate;
import com.dranevio.devicelibrary.template.PrintTicketTemplate;
import com.dranevio.devicelibrary.type.DeviceConnectType;
import com.dranevio.devicelibrary.type.DeviceErrorType;
import com.dranevio.devicelibrary.type.PrintTicketType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Prints through DeviceManager's printer on a Bluetooth printer (Robolectric's socket) and reads
 * the paper back from the socket.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePrintTest {

    private static final String MAC = "00:11:22:33:44:55";
    private static final Charset GBK = Charset.forName("GBK");
    private static final String CUT = "\u001DVB\u0000";
    private static final String DRAWER = "\u001Bp";

    private IPrintDevice printer;
    private InputStream paper;

    @Before
    public void connect() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        DeviceInfo info = DeviceInfo.bluetoothDevice2DeviceInfo(adapter.getRemoteDevice(MAC), 9600, 500);
        final boolean[] connected = {false};
        printer = DeviceManager.getPrintDevice();
        printer.openDevice(DeviceConnectType.bluetooth, info, new OnDeviceListener() {
            @Override
            public <T extends IBaseDevice> void connectSuccess(T device) {
                connected[0] = true;
            }

            @Override
            public void anyError(DeviceErrorType errorType) {
            }

            @Override
            public void readData(byte[] data) {
            }
        });
        waitFor(() -> connected[0]);
        paper = shadowOf(adapter.getRemoteDevice(MAC)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")))
                .getOutputStreamSink();
    }

    @After
    public void disconnect() {
        BluetoothHelper.getInstance().realCloseDevice();
    }

    @Test
    public void receiptOfOrderWithTwoItemsAndMember() throws Exception {
        PrintTicketTemplate template = ticket("现金");
        template.setSmallChange("8.50");
        template.setMemberBalance("88.00");
        final boolean[] done = {false};
        printer.printTicketData(DeviceConnectType.bluetooth, template, PrintTicketType.TYPE_58, () -> done[0] = true);

        String printed = readUntil(CUT);
        for (String text : Arrays.asList("示例便利店", "会员：张三(13800000000)", "可乐", "2瓶", "6.00", "面包",
                "（优惠：-0.50）", "订单总额：", "12.00", "会员优惠：", "-0.50", "实付：", "11.50",
                "付款：现金", "20.00", "找零：", "8.50", "单号：NO20240001")) {
            assertTrue(text, printed.contains(text));
        }
        // cash opens the drawer; change wins over the stored-value balance
        assertTrue(printed.contains(DRAWER));
        assertFalse(printed.contains("储值余额"));
        waitFor(() -> done[0]);
    }

    @Test
    public void storedValueReceiptShowsBalanceAndKeepsDrawerShut() throws Exception {
        PrintTicketTemplate template = ticket("储值");
        template.setMemberBalance("88.00");
        StringBuilder printed = new StringBuilder();
        for (byte[] chunk : PrintTicketInstructions.getPrintData(template, PrintTicketType.TYPE_80.getCode())) {
            printed.append(new String(chunk, GBK));
        }
        assertTrue(printed.toString().contains("储值余额："));
        assertFalse(printed.toString().contains("找零"));
        assertFalse(printed.toString().contains(DRAWER));
        // 80mm dash rows are 48 characters wide
        assertTrue(printed.toString().contains("--" + " -".repeat(23) + "\n"));
    }

    @Test
    public void labels() throws Exception {
        printer.printLabelData(DeviceConnectType.bluetooth, PrintTicketType.TYPE_LABEL_60_40, "示例便利店", "农夫山泉天然矿泉水", 2.5);
        String label = readUntil("CASHDRAWER");
        assertTrue(label.startsWith("SIZE 60 mm,40 mm\r\n"));
        assertTrue(label.contains("TEXT 50,30,\"TSS24.BF2\",0,2,2,\"农夫山泉天然\"\r\n"));
        assertTrue(label.contains("TEXT 50,80,\"TSS24.BF2\",0,2,2,\"矿泉水\"\r\n"));
        assertTrue(label.contains("价格：2.50"));
        assertTrue(label.contains("示例便利店"));

        // no goods name: the sample label on 40x30
        printer.printLabelData(DeviceConnectType.bluetooth, PrintTicketType.TYPE_LABEL_40_30, null, null, 0);
        String sample = readUntil("CASHDRAWER");
        assertTrue(sample.startsWith("SIZE 40 mm,30 mm"));
        assertTrue(sample.contains("示例旗舰店"));
    }

    @Test
    public void rechargeAndExchangeTickets() throws Exception {
        PrintRechargeTemplate recharge = new PrintRechargeTemplate();
        recharge.setShopName("示例便利店");
        recharge.setMemberName("李四");
        recharge.setMemberPhone("13900000000");
        recharge.setRechargeMoney("100.00");
        recharge.setGiveMoney("10.00");
        recharge.setBalance("110.00");
        recharge.setOrderCode("CZ0001");
        printer.printRechargeData(DeviceConnectType.bluetooth, recharge, PrintTicketType.TYPE_80);
        String printed = readUntil(CUT);
        for (String text : Arrays.asList("示例便利店", "会员：李四(13900000000)", "充值金额：100.00",
                "赠送金额：10.00", "储值余额：110.00", "充值流水号：CZ0001")) {
            assertTrue(text, printed.contains(text));
        }

        PrintExchangeTemplate exchange = new PrintExchangeTemplate();
        exchange.setShopName("示例便利店");
        exchange.setMemberName("李四");
        exchange.setMemberPhone("13900000000");
        exchange.setExchangeNum("50");
        exchange.setBalanceNum("150");
        printer.printExchangeData(DeviceConnectType.bluetooth, exchange, PrintTicketType.TYPE_58);
        printed = readUntil(CUT);
        for (String text : Arrays.asList("示例便利店", "会员：李四(13900000000)", "兑换积分：50", "剩余积分：150")) {
            assertTrue(text, printed.contains(text));
        }
    }

    private static PrintTicketTemplate ticket(String payWay) {
        PrintTicketTemplate template = new PrintTicketTemplate();
        template.setShopName("示例便利店");
        template.setMember("张三(13800000000)");
        template.setProductInfoList(Arrays.asList(
                item("可乐", "2瓶", "3.00", "6.00", null),
                item("面包", "1个", "6.00", "6.00", "0.50")));
        template.setOrderTotalMoney("12.00");
        template.setMemberDiscount("0.50");
        template.setRealPayMoney("11.50");
        template.setPayWay(payWay);
        template.setPayMoney("20.00");
        template.setOrderCode("NO20240001");
        template.setDateTime("2024-05-01 10:00:00");
        return template;
    }

    private static PrintTicketTemplate.ProductInfo item(String name, String number, String price, String total, String discount) {
        PrintTicketTemplate.ProductInfo info = new PrintTicketTemplate.ProductInfo();
        info.setProductName(name);
        info.setNumber(number);
        info.setPrice(price);
        info.setTotalPrice(total);
        info.setDiscount(discount);
        return info;
    }

    /**
     * Reads the printer's paper until end appears; the print job writes from a worker thread.
     */
    private String readUntil(String end) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long deadline = System.currentTimeMillis() + 5000;
        while (!new String(out.toByteArray(), GBK).contains(end)) {
            assertTrue("nothing more printed: " + new String(out.toByteArray(), GBK), System.currentTimeMillis() < deadline);
            int available = paper.available();
            if (available > 0) {
                byte[] chunk = new byte[available];
                out.write(chunk, 0, paper.read(chunk));
            } else {
                Thread.sleep(10);
            }
        }
        return new String(out.toByteArray(), GBK);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

/*
 * Walks the settings screens a cashier uses to set up preferences and hardware, and checks both
 * what the screen reports and what gets stored in UserManager, CacheDeviceHelper and SPUtils.
 * Serial devices are plain files in a temporary folder: serialPortsHere points the serialport.dir
 * property at it before each test, so the port lists show those files, and printed reads back what
 * the app wrote into them. Bluetooth, displays, overlay permission and the media store are set up
 * through Robolectric shadows. After each test, noDevices clears the property and closes any
 * Bluetooth device so no state carries over.
 */
package com.zenrilix.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.hardware.display.DisplayManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Display;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dv.baselibrary.SPUtils;
import com.zenrilix.R;
import com.zenrilix.Screens;
import com.zenrilix.helper.CacheDeviceHelper;
import com.zenrilix.main.presentation.DifferentDisplay;
import com.zenrilix.utils.MoneyUtil;
import com.zenrilix.utils.UserManager;
import com.dranevio.devicelibrary.helper.BluetoothHelper;
import com.dranevio.devicelibrary.type.DeviceConnectType;
import com.dranevio.devicelibrary.type.PrintTicketType;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;

/** Jobs: general settings, receipt and label printers, Bluetooth, scale, second screen, advert images, LED display. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /** Stands for /dev: the serial ports the settings list are the files made here. */
    @Rule
    public TemporaryFolder dev = new TemporaryFolder();

    /** How the list shows a port's folder after its name. */
    private String inDev;

    /**
     * Runs before each test, so each test sees only the port files it creates with dev.newFile.
     */
    @Before
    public void serialPortsHere() {
        System.setProperty("serialport.dir", dev.getRoot().getPath());
        // For a folder named junit123 the suffix is "(junit123)", so a port file ttyS1 is listed
        // as "ttyS1(junit123)".
        inDev = "(" + dev.getRoot().getName() + ")";
    }

    @After
    public void noDevices() {
        System.clearProperty("serialport.dir");
        // Releases any printer connection a Bluetooth test made, so the helper singleton starts
        // without one next time.
        BluetoothHelper.getInstance().realCloseDevice();
    }

    /** Picks an item of the open drop-down list. */
    private static void pick(String item) {
        // The item's text view is taken to be a direct child of the drop-down's AbsListView.
        // performItemClick reports the item's position as a tap would, and settle lets the choice
        // take effect.
        TextView row = Screens.withText(item);
        AbsListView list = (AbsListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Screens.settle();
    }

    private static String printed(File port) throws Exception {
        // Waits for the first bytes, then settles so the rest of the write lands before the whole
        // file is read. GBK decoding lets the Chinese text in the output be matched.
        Screens.waitUntil("printed", () -> port.length() > 0);
        Screens.settle();
        return new String(Files.readAllBytes(port.toPath()), Charset.forName("GBK"));
    }

    @Test
    public void generalSettingsAreKeptPerUserAndTakeEffect() throws Exception {
        Screens.signIn();
        Screens.click(Screens.byId(R.id.rl_setting));
        Screens.click(Screens.withText("抹角"));
        assertEquals(1, UserManager.getInstance().getMoneyModel());
        // With money model 1 (抹角), 12.36 loses its last digit and becomes 12.3; after choosing 抹元,
        // all decimals go and 12.36 becomes 12.0.
        assertEquals(12.3, MoneyUtil.moneyRemoveModel(12.36), 0.001);
        Screens.click(Screens.withText("抹元"));
        assertEquals(12.0, MoneyUtil.moneyRemoveModel(12.36), 0.001);
        Screens.click(Screens.withText("文字模式"));
        Screens.click(Screens.withText("关闭"));
        Screens.click(Screens.withText("空白"));
        Screens.click(Screens.withText("使用"));
        UserManager user = UserManager.getInstance();
        assertEquals(1, user.getProductModel());
        assertEquals(1, user.getSpeakerModel());
        assertEquals(1, user.getGuestShow());
        assertTrue(user.getIsUseMemberCard());
        // The money model is also kept in shared preferences under the user id followed by
        // MONEY_MODEL, where 2 is the 抹元 choice clicked last.
        assertEquals(2, SPUtils.getInstance("dranevio").getInt(user.getUserInfo().getUser_id() + "MONEY_MODEL", 0));
    }

    @Test
    public void receiptPrinterOnSerialPortIsSavedAndPrintsTheTestTicket() throws Exception {
        File ttyS1 = dev.newFile("ttyS1");
        Screens.signIn();
        Screens.click(Screens.byId(R.id.rl_setting));
        Screens.click(Screens.withText("小票打印"));
        Screens.byId(R.id.tv_save).performClick();
        // Saving with no device chosen reports 未选择设备.
        assertTrue(Screens.texts().contains("未选择设备"));

        Screens.click(Screens.withText("串口"));
        Screens.click(Screens.byId(R.id.np_port));
        // The listed name carries the folder suffix, but the saved device name checked below is
        // the bare ttyS1.
        pick("ttyS1" + inDev);
        Screens.click(Screens.byId(R.id.np_paper));
        pick("80mm");
        Screens.click(Screens.byId(R.id.np_count));
        pick("2");
        Screens.type(R.id.et_content, "谢谢惠顾");
        Screens.byId(R.id.tv_save).performClick();
        assertTrue(Screens.texts().contains("保存成功"));
        assertEquals(DeviceConnectType.serial, CacheDeviceHelper.getPrintDeviceInfo().getLastConnectType());
        assertEquals("ttyS1", CacheDeviceHelper.getPrintDeviceInfo().getSerialDeviceInfo().getManufacturerName());
        // The 80mm pick is stored as the code of TYPE_80, and the count pick of 2 as the print
        // count.
        assertEquals(PrintTicketType.TYPE_80.getCode(), CacheDeviceHelper.getPrintDeviceInfo().getTypeCode());
        assertEquals(2, CacheDeviceHelper.getPrintDeviceInfo().getPrintCount());
        // The ticket footer text goes to shared preferences under printContent, not into the
        // device info.
        assertEquals("谢谢惠顾", SPUtils.getInstance("dranevio").getString("printContent"));

        Screens.click(Screens.byId(R.id.tv_test));
        // The test ticket is written to the ttyS1 file, and its text asks the user to confirm the
        // paper size.
        assertTrue(printed(ttyS1).contains("请确认已选择正确的纸张规格"));
    }

    @Test
    public void bluetoothPrinterIsConnectedAndBecomesTheReceiptPrinter() throws Exception {
        // Location and Bluetooth scan and connect permissions are granted up front so the app's
        // permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        shadowOf(adapter).setEnabled(true);
        // A single bonded device with a fixed address and name is what the picker should list.
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("GP-58");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(printer)));
        Screens.signIn();
        Screens.click(Screens.byId(R.id.rl_setting));
        Screens.click(Screens.withText("小票打印"));
        Screens.click(Screens.withText("蓝牙"));
        Screens.click(Screens.byId(R.id.np_port));
        // For Bluetooth, np_port opens a separate picker activity rather than the drop-down used
        // for serial ports. Choosing the device connects to it before saving.
        Screens.openStarted();
        Screens.click(Screens.withText("GP-58"));
        Screens.waitUntil("connected", () -> Screens.texts().contains("已连接"));
        Screens.click(Screens.byId(R.id.tv_save));
        // Saving closes the picker. The settings then show the device name in the port field and
        // store its address as the Bluetooth device.
        Screens.closeFinished();

        assertEquals("GP-58", Screens.<TextView>byId(R.id.np_port).getText().toString());
        assertEquals(DeviceConnectType.bluetooth, CacheDeviceHelper.getPrintDeviceInfo().getLastConnectType());
        assertEquals("00:11:22:33:44:55", CacheDeviceHelper.getPrintDeviceInfo().getBluetoothDeviceInfo().getAddress());
    }

    @Test
    public void labelPrinterOnSerialPortIsSavedAndPrintsTheTestLabel() throws Exception {
        File ttyS2 = dev.newFile("ttyS2");
        Screens.signIn();
        Screens.click(Screens.byId(R.id.rl_setting));
        Screens.click(Screens.withText("标签打印"));
        Screens.click(Screens.withText("串口"));
        Screens.click(Screens.byId(R.id.np_port));
        pick("ttyS2" + inDev);
        Screens.click(Screens.byId(R.id.np_count));
        pick("3");
        Screens.byId(R.id.tv_save).performClick();
        assertTrue(Screens.texts().contains("保存成功"));
        assertEquals("ttyS2", CacheDeviceHelper.getPrintLabelDeviceInfo().getSerialDeviceInfo().getManufacturerName());
        assertEquals(3, CacheDeviceHelper.getPrintLabelDeviceInfo().getPrintCount());

        Screens.click(Screens.byId(R.id.tv_test));
        // The test label output begins with a size line of 60 by 40 mm.
        assertTrue(printed(ttyS2).startsWith("SIZE 60 mm,40 mm"));
    }

    @Test
    public void scaleOnSerialPortShowsItsWeightAndIsSaved() throws Exception {
        File ttyS3 = dev.newFile("ttyS3");
        Screens.signIn();
        Screens.click(Screens.byId(R.id.rl_setting));
        Screens.click(Screens.withText("电子秤"));
        Screens.byId(R.id.btn_save).performClick();
        // The scale screen saves even with no device chosen, and its message says so.
        assertTrue(Screens.texts().contains("保存成功,但未选择设备"));

        Screens.click(Screens.withText("串口"));
        Screens.click(Screens.byId(R.id.np_type));
        pick("TCC");
        Screens.click(Screens.byId(R.id.np_port));
        pick("ttyS3" + inDev);
        Screens.click(Screens.byId(R.id.np_time));
        pick("500");
        Screens.click(Screens.withText("普通称重"));
        Screens.click(Screens.withText("称重商品金额抹零"));
        Screens.click(Screens.byId(R.id.btn_test));
        Screens.waitUntil("weight popup", () -> Screens.texts().contains("获取重量"));
        // The scale's reply is written into the port file; with the TCC type chosen above, this
        // frame must show as 1.25 kg in the popup.
        Files.write(ttyS3.toPath(), "=52.1000".getBytes(StandardCharsets.US_ASCII));
        Screens.waitUntil("weight shown", () -> Screens.texts().contains("1.25 kg"));
        Screens.click(Screens.withText("确定"));

        Screens.byId(R.id.btn_save).performClick();
        assertTrue(Screens.texts().contains("保存成功"));
        assertEquals("TCC", CacheDeviceHelper.getWeightDeviceInfo().getSerialDeviceInfo().getDatatype());
        assertEquals(DeviceConnectType.serial, CacheDeviceHelper.getWeightDeviceInfo().getLastConnectType());
        UserManager user = UserManager.getInstance();
        // The interval pick is kept as the string "500", and the two toggles switch on weigh mode
        // and the cutting of weighed amounts.
        assertEquals("500", user.getWeighTime());
        assertTrue(user.isWeighModel());
        assertTrue(user.getIsUnitCut());
    }

    @Test
    public void guestDisplayPortIsTestedAndSaved() throws Exception {
        File ttyS4 = dev.newFile("ttyS4");
        Screens.signIn();
        Screens.click(Screens.byId(R.id.rl_setting));
        Screens.click(Screens.withText("客显"));
        Screens.click(Screens.byId(R.id.btn_test));
        // Testing before a port is chosen is refused with a toast.
        assertEquals("请先选择端口", Screens.toast());
        Screens.click(Screens.byId(R.id.np_port));
        pick("ttyS4" + inDev);
        Screens.click(Screens.byId(R.id.btn_test));
        // The test pattern written to ttyS4 is matched exactly, escape characters included.
        assertTrue(printed(ttyS4).contains("\u001Bs1\u001BQA8.8.8.8.8.8.8.8.\r"));
        Screens.click(Screens.byId(R.id.btn_save));
        assertEquals("保存成功", Screens.toast());
        assertEquals("ttyS4", UserManager.getInstance().getGuestShowPort());
        // Both forms are stored: the bare port and the listed name with its folder suffix.
        assertEquals("ttyS4" + inDev, UserManager.getInstance().getGuestShowPortName());
    }

    @Test
    public void secondScreenSettingsAreSavedAndTheScreenOpens() throws Exception {
        Screens.signIn();
        Screens.click(Screens.byId(R.id.rl_setting));
        Screens.click(Screens.withText("双屏显示"));
        Screens.click(Screens.withText("开启双屏显示"));
        Screens.click(Screens.withText("副屏显示订单信息"));
        Screens.type(R.id.ed_time, "3");
        Screens.click(Screens.byId(R.id.tv_save));
        // Without overlay permission, saving asks for it with a toast and starts the system screen
        // where it is granted.
        assertEquals("检测到您还未打开弹窗权限，请前往打开", Screens.toast());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Screens.started().getAction());

        // With the permission granted and an external display flagged for presentations, the same
        // save goes through and a DifferentDisplay dialog is showing.
        ShadowSettings.setCanDrawOverlays(true);
        int second = ShadowDisplayManager.addDisplay("w800dp-h480dp", Display.TYPE_EXTERNAL);
        shadowOf(((DisplayManager) RuntimeEnvironment.getApplication().getSystemService(Context.DISPLAY_SERVICE))
                .getDisplay(second)).setFlags(Display.FLAG_PRESENTATION);
        Screens.click(Screens.byId(R.id.tv_save));
        UserManager user = UserManager.getInstance();
        assertTrue(user.getDoubleScreen());
        assertTrue(user.getOrderInfoDisplay());
        // The 3 typed into ed_time is stored as a change time of 3.0.
        assertEquals(3f, CacheDeviceHelper.getDoubleScreenConfigure().getChangeTime(), 0.001);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DifferentDisplay && ShadowDialog.getLatestDialog().isShowing());

        // An empty stay time is refused with its own toast.
        Screens.type(R.id.ed_time, "");
        Screens.click(Screens.byId(R.id.tv_save));
        assertEquals("请输入正确的停留时间", Screens.toast());
    }

    @Test
    public void advertImagesArePickedFromTheShopsAndFromThisDevice() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // the device's media store holds one picture, id 7
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                // MatrixCursor rejects a row whose length differs from its column count, so this
                // provider serves only queries that ask for one column. Each such query, whatever
                // its selection, gets the single id 7.
                MatrixCursor pictures = new MatrixCursor(columns);
                pictures.addRow(new Object[]{7L});
                return pictures;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        Screens.signIn();
        Screens.click(Screens.byId(R.id.rl_setting));
        Screens.click(Screens.withText("双屏显示"));
        // The button counts the chosen images against a limit of ten; one is already chosen when
        // the screen opens.
        Screens.click(Screens.withText("选择图片(1/10)"));
        Screens.openStarted();
        // Picking a shop picture and confirming closes that picker and raises the count to 2.
        Screens.click(Screens.withText("新品上架"));
        Screens.click(Screens.withText("确定"));
        Screens.closeFinished();
        assertTrue(Screens.texts().contains("选择图片(2/10)"));

        Screens.click(Screens.withText("选择图片(2/10)"));
        Screens.openStarted();
        Screens.click(Screens.withText("从本地图片选择 >"));
        Screens.openStarted();
        // The first cell of the local grid is the id-7 picture from the provider above. The grid
        // and the source picker both close after it, hence the two closeFinished calls.
        Screens.click(Screens.<RecyclerView>byId(R.id.rv_image).getChildAt(0));
        Screens.closeFinished();
        Screens.closeFinished();
        assertTrue(Screens.texts().contains("选择图片(3/10)"));
        // Overlay permission is granted so the save goes through, instead of turning to the
        // permission screen as in the second-screen test.
        ShadowSettings.setCanDrawOverlays(true);
        Screens.click(Screens.byId(R.id.tv_save));
        // The third image, index 2, is the local one, stored as the media content URI ending in
        // its id 7.
        assertEquals("content://media/external/images/media/7", UserManager.getInstance().getImages().get(2).address);
    }
}

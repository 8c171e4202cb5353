/*
 * Lets the user pick a Bluetooth device for the app's print device. The screen shows two lists:
 * devices that are bonded or already connected, and devices found by scanning. onCreate builds
 * both lists, seeds the connected list from the cached configuration, then calls initData, which
 * reaches startBluetooth. startBluetooth waits on location permission and on the adapter being
 * enabled, and is re-entered from onRequestPermissionsResult and onActivityResult. Scan results
 * arrive by three paths (BluetoothReceiver, MyScanCallback and onLeScan), which share the
 * bluetooth address map to skip devices already listed. A tapped row goes through
 * connectBluetooth, and the save or exit button hands the resulting DeviceInfo back to the caller.
 */
package com.zenrilix.module.setting;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bigkoo.svprogresshud.listener.OnDismissListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dv.baselibrary.GsonUtils;
import com.dv.uilibrary.dialog.DialogBuilder;
import com.dv.uilibrary.dialog.IDialog;
import com.dv.uilibrary.helper.TipLoadingHelper;
import com.zenrilix.R;
import com.zenrilix.adapter.BoundBluetoothAdapter;
import com.zenrilix.adapter.SearchBluetoothAdapter;
import com.zenrilix.bean.Bluetooth;
import com.zenrilix.bean.CacheDeviceConfigure;
import com.zenrilix.helper.CacheDeviceHelper;
import com.zenrilix.helper.EnumHelper;
import com.zenrilix.ilistener.OnClickTListener;
import com.zenrilix.main.MainActivity;
import com.dranevio.devicelibrary.DeviceManager;
import com.dranevio.devicelibrary.base.IBaseDevice;
import com.dranevio.devicelibrary.bean.DeviceInfo;
import com.dranevio.devicelibrary.helper.BluetoothHelper;
import com.dranevio.devicelibrary.listener.OnDeviceListener;
import com.dranevio.devicelibrary.service.IPrintDevice;
import com.dranevio.devicelibrary.type.DeviceConnectType;
import com.dranevio.devicelibrary.type.DeviceErrorType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BluetoothActivity extends AppCompatActivity implements BluetoothAdapter.LeScanCallback, View.OnClickListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Request code shared by the permission request and the enable-Bluetooth intent, both routed
     * back into startBluetooth; onClick also passes it as the result code of setResult.
     */
    private static final int REQUEST_ENBLE_BT = 291;
    private TextView tv_cancel;
    private TextView tv_save;
    private RecyclerView rvConnected;
    private RecyclerView rvReSearch;
    private BoundBluetoothAdapter boundBluetoothAdapter;
    private SearchBluetoothAdapter searchBluetoothAdapter;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothSocket mBluetoothSocket;
    /**
     * True after the user stops the search; the stop/search label reads it to decide whether the
     * next tap restarts or stops scanning.
     */
    private boolean isStop;
    /**
     * Addresses already added to the search list, keyed by device address; all three scan paths
     * check the key before adding a row. Only the keys are read; the value is a name in onLeScan
     * and a UUID string elsewhere.
     */
    private Map<String, String> bluetooth = new HashMap<>();
    /**
     * Addresses already shown in the connected list. Of the scan paths, only the ACTION_FOUND
     * branch of BluetoothReceiver consults it, so a bonded device does not also appear in that
     * branch's search results.
     */
    private Map<String, String> boundBluetooth = new HashMap<>();
    private BluetoothReceiver bluetoothReceiver;
    private MyScanCallback myScanCallback;
    /**
     * Name passed in the "Name" intent extra; a bonded device whose name equals it is marked
     * connected and placed first in the connected list.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_blutooth);
        rvConnected = findViewById(R.id.rv_connected);
        rvReSearch = findViewById(R.id.rv_reSearch);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_save = findViewById(R.id.tv_save);
        TextView tvDesc = findViewById(R.id.tv_desc);
        TextView tv_stopSearch = findViewById(R.id.tv_stopSearch);
        tv_stopSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarting flips the state and labels even when startBluetooth only asks for
                // permission or for Bluetooth to be enabled instead of scanning.
                if (isStop) {
                    startBluetooth();
                    isStop = false;
                    tvDesc.setText("其他设备：(搜索中...)");
                    tv_stopSearch.setText("停止搜索");
                } else {
                    // With the adapter off, nothing was started, so the tap is ignored and isStop
                    // stays false.
                    if (!bluetoothAdapter.isEnabled()) {
                        return;
                    }
                    isStop = true;
                    // On Lollipop and later, startBluetooth runs both classic discovery and the LE
                    // scanner, so both are stopped here; older versions stop the legacy LE scan
                    // that used this activity as its callback.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        bluetoothAdapter.cancelDiscovery();
                        bluetoothAdapter.getBluetoothLeScanner().stopScan(myScanCallback);
                    } else {
                        bluetoothAdapter.stopLeScan(BluetoothActivity.this);
                    }
                    tvDesc.setText("其他设备");
                    tv_stopSearch.setText("重新搜索");
                }
            }
        });
        tv_cancel.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        findViewById(R.id.ll_exit).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        boundBluetoothAdapter = new BoundBluetoothAdapter();
        boundBluetoothAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // False marks the row as coming from the connected list, which changes how
                // connectBluetooth reorders it on success.
                connectBluetooth(boundBluetoothAdapter.getItem(i), false);
            }
        });

        boundBluetoothAdapter.setOnClickTListener(new OnClickTListener<Bluetooth>() {
            @Override
            public void date(Bluetooth msg) {
                disconnectDialog(msg, false);
            }
        });

        // The print, label-print and weight configurations are checked in that order, and the
        // first whose last connect type is bluetooth is used. For example, if the print slot is
        // USB and the label slot is bluetooth, the label slot is kept and the weight slot is never
        // read.
        if (BluetoothHelper.getInstance().isAlreadyConnect) {
            CacheDeviceConfigure printDeviceInfo = CacheDeviceHelper.getPrintDeviceInfo();
            if (printDeviceInfo.getLastConnectType() == null || printDeviceInfo.getLastConnectType() != DeviceConnectType.bluetooth) {
                printDeviceInfo = CacheDeviceHelper.getPrintLabelDeviceInfo();
            }

            if (printDeviceInfo.getLastConnectType() == null || printDeviceInfo.getLastConnectType() != DeviceConnectType.bluetooth) {
                printDeviceInfo = CacheDeviceHelper.getWeightDeviceInfo();
            }

            if (printDeviceInfo.getLastConnectType() != null && printDeviceInfo.getLastConnectType() == DeviceConnectType.bluetooth) {
                // Recording the address here lets the bonded-device loop in startBluetooth skip
                // this device, so it is not listed twice.
                boundBluetooth.put(printDeviceInfo.getBluetoothDeviceInfo().getAddress(), printDeviceInfo.getBluetoothDeviceInfo().getDeviceName());
                Bluetooth msg = new Bluetooth();
                msg.name = printDeviceInfo.getBluetoothDeviceInfo().getDeviceName();
                msg.isConnect = true;
                msg.address = printDeviceInfo.getBluetoothDeviceInfo().getAddress();
                boundBluetoothAdapter.addData(msg);
            }
        }
        rvConnected.setAdapter(boundBluetoothAdapter);
        searchBluetoothAdapter = new SearchBluetoothAdapter();
        searchBluetoothAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                connectBluetooth(searchBluetoothAdapter.getItem(i), true);
            }
        });
        searchBluetoothAdapter.setOnClickTListener(new OnClickTListener<Bluetooth>() {
            @Override
            public void date(Bluetooth msg) {
                disconnectDialog(msg, true);
            }
        });
        rvReSearch.setAdapter(searchBluetoothAdapter);
        // Read before initData because the bonded-device loop in startBluetooth compares device
        // names with it.
        name = getIntent().getStringExtra("Name");
        initData();
    }

    /**
     * Shows a confirmation dialog for a row. The message depends on whether the row is connected,
     * and the hint is hidden for a connected row. Confirming closes the device only for a
     * connected row; isSearch is not read.
     */
    private void disconnectDialog(Bluetooth msg, boolean isSearch) {
        new DialogBuilder().setLayoutRes(R.layout.dialog_disconnect_bluetooth)
                .setDialogWidth(780)
                .setDialogHeight(500)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {
                        TextView tvMsg = view.findViewById(R.id.tv_msg);
                        TextView tvHint = view.findViewById(R.id.tv_hint);
                        if (msg.isConnect) {
                            tvMsg.setText("断开连接后，该设备就无法使用了哦");
                            tvHint.setVisibility(View.GONE);
                        } else {
                            tvMsg.setText("是否断开连接");
                        }
                        view.findViewById(R.id.tv_n).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.onDismiss();
                            }
                        });

                        view.findViewById(R.id.tv_y).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog is dismissed before closing the device, so it closes
                                // even if realCloseDevice throws. In that case the exception is
                                // only printed and the row keeps isConnect true.
                                dialog.onDismiss();
                                if (msg.isConnect) {
                                    try {
                                        BluetoothHelper.getInstance().realCloseDevice();
                                        msg.isConnect = false;
                                        boundBluetoothAdapter.notifyDataSetChanged();
                                        searchBluetoothAdapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * Obtained from DeviceManager on the first connect and reused for later taps; onClick closes
     * it when leaving the screen.
     */
    IPrintDevice printDevice;
    /**
     * Holds the info of the most recent connect attempt. It is set before openDevice reports back,
     * so onClick returns it whether or not that attempt succeeded.
     */
    private DeviceInfo deviceInfo;

    private void connectBluetooth(Bluetooth bluetooth, boolean isSearch) {
        if (printDevice == null) {
            printDevice = DeviceManager.getPrintDevice();
        }
        // A fresh DeviceInfo is built for every tap. The row's address fills both the address and
        // the manufacturer name, and the remaining fields get fixed constants.
        deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceName(bluetooth.name);
        deviceInfo.setProductName(bluetooth.name);
        deviceInfo.setManufacturerName(bluetooth.address);
        deviceInfo.setAddress(bluetooth.address);
        deviceInfo.setSerialNumber("");

        deviceInfo.setDeviceId(0);
        deviceInfo.setVendorId(0);
        deviceInfo.setFile(null);
        deviceInfo.setRoot("");
        deviceInfo.setBaudRate(9600);
        deviceInfo.setTimes(500);

        deviceInfo.setConnectType(DeviceConnectType.bluetooth);
        deviceInfo.setNeedRead(false);
        // The loading dialog is shown before openDevice starts; the success or error callback
        // replaces it with a result message.
        TipLoadingHelper loadingHelper = new TipLoadingHelper(this);
        loadingHelper.showLoadingDialogMessage("正在连接设备");
        printDevice.openDevice(DeviceConnectType.bluetooth, deviceInfo, new OnDeviceListener() {
            @Override
            public void readData(byte[] bytes) {

            }

            @Override
            public <T extends IBaseDevice> void connectSuccess(T t) {
                loadingHelper.showSuccessDialogMessage("连接成功", new OnDismissListener() {
                    @Override
                    public void onDismiss(SVProgressHUD svProgressHUD) {

                    }
                });
                bluetooth.isConnect = true;
                // A row from the search list moves to the top of the connected list. Its address
                // stays in the bluetooth map, so a later scan does not add it back to the search
                // list.
                if (isSearch) {
                    searchBluetoothAdapter.remove(bluetooth);
                    boundBluetoothAdapter.addData(0, bluetooth);
                    searchBluetoothAdapter.notifyDataSetChanged();
                    boundBluetoothAdapter.notifyDataSetChanged();
                } else {
                    // A row already in the connected list moves to the top, and whichever row was
                    // first loses its connected flag. For example, with [A connected, B, C],
                    // tapping C gives [A, B] after the remove, clears A, then yields [C, A, B].
                    // Tapping A itself gives [B, C], clears B, then yields [A, B, C].
                    boundBluetoothAdapter.remove(bluetooth);
                    if (boundBluetoothAdapter.getData().size() > 0) {
                        boundBluetoothAdapter.getItem(0).isConnect = false;
                    }
                    boundBluetoothAdapter.addData(0, bluetooth);
                    boundBluetoothAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void anyError(DeviceErrorType deviceErrorType) {
                // The error type's code is mapped to its description text through EnumHelper.
                loadingHelper.showErrorDialogMessage(EnumHelper.getDescriptionWithCode(DeviceErrorType.class, deviceErrorType.getCode()));
            }
        });
    }

    /**
     * Only the first entry is checked in startBluetooth, but both are requested together.
     */
    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    private void initData() {
        // 初始化本地蓝牙设备适配器
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter, myScanCallback stays null and no scan or receiver is ever started.
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "该设配不支持蓝牙", Toast.LENGTH_SHORT)
                    .show();
        } else {
            myScanCallback = new MyScanCallback();
            startBluetooth();
        }
    }

    /**
     * 判断蓝牙是否已经打开，如果没有，打开蓝牙
     */
    private void startBluetooth() {
        // When fine location is missing, both permissions are requested and the method returns;
        // onRequestPermissionsResult calls back in once the first is granted.
        if (ActivityCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_ENBLE_BT);
            return;
        }
        // When the adapter is off, the system enable prompt is launched; onActivityResult calls
        // back in on RESULT_OK, and then this branch is skipped.
        if (!bluetoothAdapter.isEnabled()) {
            // 直接去系统中打开蓝牙
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, REQUEST_ENBLE_BT);
        } else {
            IntentFilter filter = new IntentFilter();
            // 设置监听BluetoothDevice.ACTION_FOUND
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            // 设置监听绑定设备BluetoothDevice.ACTION_BOND_STATE_CHANGED
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            // Registered only once, so repeated calls after restarting the search or after a
            // permission grant reuse the same receiver. onDestroy treats its presence as the sign
            // that scanning was started.
            if (bluetoothReceiver == null) {
                bluetoothReceiver = new BluetoothReceiver();
                registerReceiver(bluetoothReceiver, filter);
            }
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            // Devices already present, whether from the cached configuration or from an earlier
            // call, are skipped, so repeated calls do not duplicate rows.
            if (bondedDevices.size() > 0) {
                for (BluetoothDevice bluetoothDevice : bondedDevices) {
                    if (boundBluetooth.containsKey(bluetoothDevice.getAddress())) {
                        continue;
                    }
                    boundBluetooth.put(bluetoothDevice.getAddress(), Arrays.toString(bluetoothDevice.getUuids()));
                    Bluetooth msg = new Bluetooth();
                    msg.name = bluetoothDevice.getName();
                    msg.uuid = Arrays.toString(bluetoothDevice.getUuids());
                    msg.address = bluetoothDevice.getAddress();
                    // Only a device whose name equals the intent's name is flagged connected and
                    // inserted at index 0; the others are appended in bonded-set order.
                    msg.isConnect = msg.name != null && msg.name.equals(name);
                    if (msg.isConnect) {
                        boundBluetoothAdapter.addData(0, msg);
                    } else {
                        boundBluetoothAdapter.addData(msg);
                    }
                }
            }
            // Low-latency LE scanning is used; on M and later it reports every match with sticky
            // matching. Classic discovery and an unfiltered LE scan then run together, feeding
            // BluetoothReceiver and MyScanCallback respectively.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ScanSettings.Builder builder = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
                    builder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
                }
                ScanSettings scanSettings = builder.build();
                bluetoothAdapter.startDiscovery();
                bluetoothAdapter.getBluetoothLeScanner().startScan(null, scanSettings, myScanCallback);
            } else {
                bluetoothAdapter.startLeScan(BluetoothActivity.this);
            }
        }
    }

    /**
     * Legacy LE path used below Lollipop. A new address is recorded, then added at the top of the
     * search list, flagged connected only while bonding is in progress.
     */
    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
        if (bluetooth.containsKey(bluetoothDevice.getAddress())) {
            return;
        }
        Log.d(TAG, "onScanResult11: " + GsonUtils.objectToJson(bluetoothDevice));
        bluetooth.put(bluetoothDevice.getAddress(), bluetoothDevice.getName());
        Bluetooth msg = new Bluetooth();
        msg.name = bluetoothDevice.getName();
        msg.uuid = Arrays.toString(bluetoothDevice.getUuids());
        msg.address = bluetoothDevice.getAddress();
        msg.isConnect = bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDING;
        searchBluetoothAdapter.addData(0, msg);
    }

    @Override
    public void onClick(View view) {
        // Exit and save both close the print device and, if any connect was attempted, return its
        // DeviceInfo under "data" before finishing. Cancel closes the device without setting a
        // result.
        switch (view.getId()) {
            case R.id.ll_exit:
            case R.id.tv_save:
                if (printDevice != null) {
                    printDevice.closeDevice();
                }
                if (deviceInfo != null) {
                    Intent intent = new Intent();
                    intent.putExtra("data", deviceInfo);
                    setResult(REQUEST_ENBLE_BT, intent);
                }
                finish();
                break;
            case R.id.tv_cancel:
                if (printDevice != null) {
                    printDevice.closeDevice();
                }
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only if startBluetooth reached its scanning branch, so scans are
        // stopped only when they could have been started and the adapter is still on.
        if (bluetoothReceiver != null && bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.cancelDiscovery();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bluetoothAdapter.getBluetoothLeScanner().stopScan(myScanCallback);
            } else {
                bluetoothAdapter.stopLeScan(BluetoothActivity.this);
            }
        }
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, fine location, is checked before retrying startBluetooth.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startBluetooth();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the user declines the enable prompt, the screen stays without scanning until the
        // search button is tapped again.
        if (requestCode == REQUEST_ENBLE_BT && resultCode == RESULT_OK) {
            startBluetooth();
        }
    }

    /**
     * Handles classic discovery broadcasts registered in startBluetooth; found devices go to the
     * top of the search list after several filters.
     */
    private class BluetoothReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            switch (action) {
                case BluetoothDevice.ACTION_FOUND:
                    if (searchBluetoothAdapter == null) {
                        return;
                    }
                    // 设备名为空时忽略
                    if (bluetoothDevice == null || TextUtils.isEmpty(bluetoothDevice.getName())) {
                        return;
                    }

                    // Bonded or cached devices already sit in the connected list, so they are not
                    // shown again as search results.
                    if (boundBluetooth.containsKey(bluetoothDevice.getAddress())) {
                        return;
                    }


                    if (bluetooth.containsKey(bluetoothDevice.getAddress())) {
                        return;
                    }

                    // Devices are also filtered by name. If the list already holds a row named
                    // "P1" and another address advertises "P1", the second device is dropped and
                    // its address is not recorded, so a later broadcast is checked again.
                    for (Bluetooth e : searchBluetoothAdapter.getData()) {
                        if (!TextUtils.isEmpty(e.name) && e.name.equals(bluetoothDevice.getName())) {
                            return;
                        }
                    }

                    bluetooth.put(bluetoothDevice.getAddress(), Arrays.toString((bluetoothDevice.getUuids())));
                    Bluetooth msg = new Bluetooth();
                    msg.name = bluetoothDevice.getName();
                    msg.uuid = Arrays.toString(bluetoothDevice.getUuids());
                    msg.address = bluetoothDevice.getAddress();
                    msg.isConnect = false;
                    searchBluetoothAdapter.addData(0, msg);
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    // Bond changes are only logged and do not update any list.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    Log.d(TAG, "onReceive: name--->" + bluetoothDevice + "  state --->" + state);
            }
        }
    }

    /**
     * LE scan callback used on Lollipop and later; it is created in initData and passed to both
     * startScan and stopScan.
     */
    private class MyScanCallback extends ScanCallback {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // Uses the same address map as the other scan paths, so a device already added by
            // classic discovery is not added again. It does not consult boundBluetooth.
            if (bluetooth.containsKey(result.getDevice().getAddress())) {
                return;
            }
            bluetooth.put(result.getDevice().getAddress(), Arrays.toString(result.getDevice().getUuids()));
            Bluetooth msg = new Bluetooth();
            // The name comes from the advertising record rather than from the device object,
            // unlike the other two scan paths.
            msg.name = result.getScanRecord().getDeviceName();
            msg.uuid = Arrays.toString(result.getDevice().getUuids());
            msg.address = result.getDevice().getAddress();
            msg.isConnect = result.getDevice().getBondState() == BluetoothDevice.BOND_BONDING;
            searchBluetoothAdapter.addData(0, msg);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batched results are passed to the superclass only; rows are added only from
            // per-result callbacks.
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            // A failed scan adds no rows and shows no message; isStop and the labels keep their
            // current state.
            super.onScanFailed(errorCode);
        }
    }
}

/*
 * Settings screen for choosing, saving and testing a weighing scale connected over USB, serial
 * port or Bluetooth. onCreateView binds the widgets, restores the weighing mode and the unit-cut
 * flag, then calls initData. initData fills the fixed spinner lists, scans ports and checks the
 * radio button of the last saved connection type, which can run chooseUsb, chooseSerial or
 * chooseBluetooth through the group listener. Those methods rebuild dataPort and, through
 * resetPort, keep currentSelectDevice in step with the port spinner, whose positions index
 * allConnectDevices. Save stores currentSelectDevice and the mode settings, Test opens the device
 * and shows live weights in a popup, and the device is closed on save, hide and pause.
 */
package com.zenrilix.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dv.baselibrary.DecimalMathUtils;
import com.dv.baselibrary.RxBus;
import com.dv.baselibrary.RxData;
import com.dv.baselibrary.SPUtils;
import com.dv.baselibrary.ThreadUtils;
import com.dv.uilibrary.helper.TipLoadingHelper;
import com.dv.uilibrary.ui.view.spinner.NiceSpinner;
import com.dv.uilibrary.ui.view.spinner.OnSpinnerItemSelectedListener;
import com.zenrilix.R;
import com.zenrilix.bean.Bluetooth;
import com.zenrilix.bean.CacheDeviceConfigure;
import com.zenrilix.helper.CacheDeviceHelper;
import com.zenrilix.helper.EnumHelper;
import com.zenrilix.pop.TipPopWindow;
import com.zenrilix.utils.UserManager;
import com.dranevio.devicelibrary.DeviceManager;
import com.dranevio.devicelibrary.base.IBaseDevice;
import com.dranevio.devicelibrary.bean.DeviceInfo;
import com.dranevio.devicelibrary.listener.OnDeviceListener;
import com.dranevio.devicelibrary.service.IWeightDevice;
import com.dranevio.devicelibrary.tool.WeightDeviceTool;
import com.dranevio.devicelibrary.type.DeviceConnectType;
import com.dranevio.devicelibrary.type.DeviceErrorType;
import com.dranevio.devicelibrary.utils.MyTextUtils;
import com.dranevio.usermodule.bean.UserInfo;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 电子秤设备选择
 */
public class ElectronicScaleFragment extends Fragment implements View.OnClickListener, OnSpinnerItemSelectedListener {
    private TipLoadingHelper tipLoadingHelper;
    private TipPopWindow tipPopWindow;
    /**
     * Starts as USB and is overwritten by the three choose methods; it decides which device list
     * is scanned and which cached entry getFirstSelectPosition reads.
     */
    private DeviceConnectType connectType = DeviceConnectType.usb;//连接类型
    /**
     * For USB and serial, dataPort is built from this list in the same order, so a port spinner
     * position is also an index here; resetPort and onItemSelected rely on that.
     */
    private List<DeviceInfo> allConnectDevices;//所有的串口/USB设备
    private IWeightDevice weightDevice;//链接设备
    /**
     * Set by resetPort, onItemSelected, chooseBluetooth and onActivityResult; null means
     * saveSetting stores nothing and openDevice stops with an error tip.
     */
    private DeviceInfo currentSelectDevice;//当前选择的设备
    /**
     * Loaded once here; initData reads its last connect type, while other methods reload the
     * cached configuration through CacheDeviceHelper.
     */
    private CacheDeviceConfigure weightDeviceInfo;//缓存的电子秤设备

    private LinkedList<String> dataRate;
    private LinkedList<String> dataType;
    private LinkedList<String> dataTime;
    /**
     * Port labels from getSerialPort, one per scanned device; the port spinner is attached to this
     * list, so clearing it empties the spinner's choices.
     */
    private LinkedList<String> dataPort;

    private RadioGroup glControl;//通讯类型分组：USB、串口、蓝牙
    private RadioButton rbUsb;
    private RadioButton rbPort;
    private RadioButton rbBluetooth;
    private RelativeLayout rlType;
    private NiceSpinner np_type;
    private TextView tvPortDesc;
    private RelativeLayout rlPort;
    private NiceSpinner np_port;
    LinearLayout llRate;
    private RelativeLayout rlRate;
    private NiceSpinner np_rate;
    private RelativeLayout rlTime;
    private NiceSpinner np_time;
    private TextView tvDesc;
    private CheckBox cbQuick, cbUnitCut;
    private CheckBox rbOrdinary;
    private Button tvSave, tvTest;
    private Bluetooth bluetooth;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_electronic_scale, null);

        //初始化UI
        glControl = view.findViewById(R.id.gl_control);
        rbUsb = view.findViewById(R.id.rb_usb);
        rbPort = view.findViewById(R.id.rb_port);
        rbBluetooth = view.findViewById(R.id.rb_bluetooth);
        rlType = view.findViewById(R.id.rl_type);
        np_type = view.findViewById(R.id.np_type);
        tvPortDesc = view.findViewById(R.id.tv_portDesc);
        rlPort = view.findViewById(R.id.rl_port);
        np_port = view.findViewById(R.id.np_port);
        rlPort.setOnClickListener(this);
        llRate = view.findViewById(R.id.ll_rate);
        rlRate = view.findViewById(R.id.rl_rate);
        np_rate = view.findViewById(R.id.np_rate);
        rlTime = view.findViewById(R.id.rl_time);
        np_time = view.findViewById(R.id.np_time);
        tvDesc = view.findViewById(R.id.tv_desc);
        cbQuick = view.findViewById(R.id.cb_quick);
        rbOrdinary = view.findViewById(R.id.rb_ordinary);
        tvSave = view.findViewById(R.id.btn_save);
        tvTest = view.findViewById(R.id.btn_test);
        cbUnitCut = view.findViewById(R.id.cb_unit_cut);
        //初始化事件
        np_type.setOnSpinnerItemSelectedListener(this);
        np_port.setOnSpinnerItemSelectedListener(this);
        np_rate.setOnSpinnerItemSelectedListener(this);
        np_rate.setOnSpinnerItemSelectedListener(this);
        np_port.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvTest.setOnClickListener(this);

        //初始化数据
        weightDeviceInfo = CacheDeviceHelper.getWeightDeviceInfo();
        // The two boxes work as a pair with exactly one checked: isWeighModel true maps to
        // ordinary, false to quick, and saveSetting maps them back the same way.
        if (UserManager.getInstance().isWeighModel()) {
            rbOrdinary.setChecked(true);
            cbQuick.setChecked(false);
        } else {
            cbQuick.setChecked(true);
            rbOrdinary.setChecked(false);
        }
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        boolean isUnitCut = UserManager.getInstance().getIsUnitCut();
        cbUnitCut.setChecked(isUnitCut);//是否抹零
        // The saved value is applied before the listener is set, so restoring it does not write
        // the preference again or post a cart refresh.
        cbUnitCut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is stored per user under the key user_id + "UNIT_CUT" in the
                // "dranevio" preferences. The cart refresh event is posted 500 ms after the
                // write.
                SPUtils.getInstance("dranevio").put(userInfo.getUser_id() + "UNIT_CUT",isChecked);

                cbUnitCut.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RxBus.getInstance().post(RxData.REFRESH_SHOPPING_CART, new RxData("refreshShoppingCart"));
                    }
                }, 500);
            }
        });
        // A click would normally toggle the box; forcing both states makes the pair behave like
        // radio buttons, so the active one cannot be unchecked by clicking it.
        cbQuick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cbQuick.setChecked(true);
                rbOrdinary.setChecked(false);
            }
        });
        rbOrdinary.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cbQuick.setChecked(false);
                rbOrdinary.setChecked(true);
            }
        });

        // Registered before initData so that initData's glControl.check calls run the matching
        // choose method when they change the selection.
        glControl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_usb:
                        //USB
                        chooseUsb();
                        break;

                    case R.id.rb_port:
                        //串口
                        chooseSerial();
                        break;

                    case R.id.rb_bluetooth:
                        //蓝牙
                        chooseBluetooth();
                        break;
                }
            }
        });
        //初始化数据
        initData();
        return view;
    }

    /**
     * 选择USB
     */
    private void chooseUsb() {
        tvPortDesc.setText("端口：");
        llRate.setVisibility(View.VISIBLE);
        tvDesc.setVisibility(View.VISIBLE);
        connectType = DeviceConnectType.usb;
        // The comparison is true here, so resetDevice selects the cached USB device rather than
        // matching the port shown before.
        resetDevice(connectType.getCode() == DeviceConnectType.usb.getCode());//定位到缓存的设备
    }

    /**
     * 选择串口
     */
    private void chooseSerial() {
        tvPortDesc.setText("端口：");
        np_port.setHint(getResources().getString(R.string.please_select));
        llRate.setVisibility(View.VISIBLE);
        tvDesc.setVisibility(View.VISIBLE);
        connectType = DeviceConnectType.serial;
        // Same as for USB: the comparison is true, so the cached serial device is located in the
        // fresh scan.
        resetDevice(connectType.getCode() == DeviceConnectType.serial.getCode());//定位到缓存的设备
    }

    /**
     * 选择蓝牙
     */
    private void chooseBluetooth() {
        tvPortDesc.setText("选择蓝牙：");
        llRate.setVisibility(View.GONE);
        tvDesc.setVisibility(View.GONE);
        connectType = DeviceConnectType.bluetooth;

        // Bluetooth has no scanned list: the spinner is emptied and reset to "please select",
        // which also clears currentSelectDevice, and then the cached Bluetooth device, if any, is
        // shown by name and selected. Picking another goes through BluetoothActivity from onClick.
        dataPort.clear();//清除数据
        resetPort(-1);
        DeviceInfo weightInfo = CacheDeviceHelper.getWeightDeviceInfo().getBluetoothDeviceInfo();
        if (weightInfo != null) {
            np_port.setText(MyTextUtils.getString(weightInfo.getDeviceName()));
            currentSelectDevice = weightInfo;
        }
    }


    /**
     * Creates tipLoadingHelper and weightDevice, which the other methods use without null checks,
     * so it must run before any click or radio change can reach them.
     */
    private void initData() {
        tipLoadingHelper = TipLoadingHelper.createHelper();

        //获取称设备
        weightDevice = DeviceManager.getWeightDevice();
        // connectType still holds its USB default at this point, so this first scan and the
        // resetPort below work on USB devices.
        allConnectDevices = weightDevice.getUsbSerialDevices(connectType, false);

        //固定数据
        dataType = new LinkedList<>(Arrays.asList("大华", "无限量", "青松柏", "TCC"));
        dataPort = new LinkedList<>();
        dataRate = new LinkedList<>(Arrays.asList("9600", "11500", "15000"));
        dataTime = new LinkedList<>(Arrays.asList("100", "200", "300", "500", "700", "1000"));

        //获取可连接的
        if (allConnectDevices != null && allConnectDevices.size() > 0) {
            dataPort.clear();//清除数据
            for (int i = 0; i < allConnectDevices.size(); i++) {
                dataPort.add(weightDevice.getSerialPort(allConnectDevices.get(i)));
            }
        }
        resetPort(getFirstSelectPosition());//定位到缓存的设备

        //初始化spinner
        np_type.attachDataSource(dataType);
        np_type.setSelectedIndex(0);
        // If any call in the chain throws, for example when no USB device is cached, the type text
        // falls back to a fixed label.
        try {
            np_type.setText(CacheDeviceHelper.getWeightDeviceInfo().getUsbDeviceInfo().getDatatype());
        } catch (Exception e) {
            e.printStackTrace();
            np_type.setText("青松柏");
        }
        //初始化波特率
        np_rate.attachDataSource(dataRate);
        np_rate.setSelectedIndex(0);

        //初始化取样时间
        np_time.attachDataSource(dataTime);
        // Selects the saved time's index, or index 0 when none matches; for a saved "300" the loop
        // stops at index 2.
        for (int i = 0; i < dataTime.size(); i++) {
            String s = dataTime.get(i);
            if (s.equals(UserManager.getInstance().getWeighTime())) {
                np_time.setSelectedIndex(i);
                break;
            } else {
                np_time.setSelectedIndex(0);
            }
        }
        // The displayed text is replaced by the saved time itself, so it shows even when that
        // value is not in the list; saveSetting reads this text, while openDevice reads the
        // selected item.
        np_time.setText(MyTextUtils.getString(UserManager.getInstance().getWeighTime(),""));

        // With no saved connect type, no radio button is checked here and the USB list from above
        // stays in place.
        if (weightDeviceInfo.getLastConnectType() != null) {
            int code = weightDeviceInfo.getLastConnectType().getCode();

            DeviceInfo deviceInfo = null;
            if (DeviceConnectType.usb.getCode() == code) {
                //USB
                glControl.check(R.id.rb_usb);
                deviceInfo = weightDeviceInfo.getUsbDeviceInfo();
            } else if (DeviceConnectType.bluetooth.getCode() == code) {
                //蓝牙
                glControl.check(R.id.rb_bluetooth);
                deviceInfo = weightDeviceInfo.getBluetoothDeviceInfo();
            } else if (DeviceConnectType.serial.getCode() == code) {
                //串口
                glControl.check(R.id.rb_port);
                deviceInfo = weightDeviceInfo.getSerialDeviceInfo();
            }
            if (deviceInfo != null) {
                //选择设备类型
                for (int i = 0; i < dataType.size(); i++) {
                    if (deviceInfo.getDatatype().equals(dataType.get(i))) {
                        np_type.setSelectedIndex(i);
                    }
                }
                //选择波特率
                for (int i = 0; i < dataRate.size(); i++) {
                    if (String.valueOf(deviceInfo.getBaudRate()).equals(dataRate.get(i))) {
                        np_rate.setSelectedIndex(i);
                    }
                }

            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Repeats only the checking half of the mode restore; the other box keeps the unchecked
        // state set in onCreateView.
        if (UserManager.getInstance().isWeighModel()) {
            rbOrdinary.setChecked(true);
        } else {
            cbQuick.setChecked(true);
        }
    }

    /**
     * 重新设置设备
     *
     * @param isFirstSelectDevice:是否使用第一个设备
     */
    private void resetDevice(boolean isFirstSelectDevice) {
        // Rescans for the current connectType. With isFirstSelectDevice true the loop only
        // rebuilds dataPort and the cached device's position is used; with false the previously
        // shown port is looked up in the new list.
        allConnectDevices = weightDevice.getUsbSerialDevices(connectType, false);
        int selectPosition = -1;
        //获取可连接的
        if (allConnectDevices != null && allConnectDevices.size() > 0) {
            // This is the port shown before the rescan. It keeps the same device selected when the
            // list is rebuilt. If that port is gone, the spinner resets to "please select", and
            // no device stays selected.
            String oldPort = (String) np_port.getSelectedItem();
            dataPort.clear();//清除数据
            for (int i = 0; i < allConnectDevices.size(); i++) {
                String port = weightDevice.getSerialPort(allConnectDevices.get(i));
                dataPort.add(port);
                if (isFirstSelectDevice) {
                    continue;//还原到第一用户选择的设备
                }
                if (oldPort != null && oldPort.equals(port)) {
                    // If two devices report the same port label, the later one is chosen because
                    // the loop does not stop at the first match.
                    currentSelectDevice = allConnectDevices.get(i);
                    selectPosition = i;
                }
            }
        } else {
            // With no devices found, the list is emptied and either branch of the call below
            // passes -1, so the spinner resets and no device stays selected.
            dataPort.clear();
        }

        resetPort(isFirstSelectDevice ? getFirstSelectPosition() : selectPosition);
    }

    /**
     * 获取第一次进来选择的位置
     *
     * @return
     */
    private int getFirstSelectPosition() {
        DeviceInfo deviceInfo;

        // Any type other than serial reads the cached USB entry; it is only reached in USB or
        // serial mode.
        if (connectType == DeviceConnectType.serial) {
            deviceInfo = CacheDeviceHelper.getWeightDeviceInfo().getSerialDeviceInfo();
        } else {
            deviceInfo = CacheDeviceHelper.getWeightDeviceInfo().getUsbDeviceInfo();
        }

        if (deviceInfo == null) {
            return -1;
        }

        String port = weightDevice.getSerialPort(deviceInfo);
        if (TextUtils.isEmpty(port)) {
            return -1;
        }

        if (allConnectDevices == null || allConnectDevices.size() == 0) {
            return -1;
        }

        for (int i = 0; i < allConnectDevices.size(); i++) {
            DeviceInfo deviceInfo1 = allConnectDevices.get(i);

            // Rebuilds a label as manufacturer name, or a fixed unknown-device text when empty,
            // followed by the device name in parentheses, so manufacturer M and device D give
            // "M(D)". It must equal the cached device's port label exactly to match.
            String s = TextUtils.isEmpty(deviceInfo1.getManufacturerName()) ? "未知设备" : deviceInfo1.getManufacturerName();
            s += ("(" + deviceInfo1.getDeviceName() + ")");
            if (s.equals(port)) {
                return i;
            }
        }
        // Also reached by the earlier returns when nothing is cached, the cached port is empty or
        // the scan found no devices; -1 makes resetPort show "please select".
        return -1;
    }

    /**
     * selectPosition is -1 or an index into allConnectDevices, which must be the list dataPort was
     * just built from; the list is attached before setSelectedIndex so the index refers to the new
     * data.
     */
    private void resetPort(int selectPosition) {
        if (selectPosition == -1) {
            np_port.setText(getString(R.string.please_select));
            currentSelectDevice = null;
        }
        np_port.attachDataSource(dataPort);
        if (selectPosition == -1) {
            return;
        }
        currentSelectDevice = allConnectDevices.get(selectPosition);
        np_port.setSelectedIndex(selectPosition);
    }

    /**
     * 打开设备
     */
    private void openDevice() {
        // Any open connection is closed first, even when no device is selected, so Test always
        // ends the previous session.
        weightDevice.closeDevice();
        if (currentSelectDevice == null) {
            tipLoadingHelper.showErrorDialogMessage("未选择设备");
            return;
        }
        weightDevice = DeviceManager.getWeightDevice();

        tipLoadingHelper.showLoadingDialogMessage("开始连接设备");
        currentSelectDevice.setNeedRead(true);//设置需要读取数据

        //设置设备参数
        currentSelectDevice.setDatatype(MyTextUtils.getString(String.valueOf(np_type.getSelectedItem())));
        currentSelectDevice.setBaudRate(Integer.parseInt((String) np_rate.getSelectedItem()));
        currentSelectDevice.setTimes(Integer.parseInt((String) np_time.getSelectedItem()));
        //打开设备
        weightDevice.openDevice(connectType, currentSelectDevice, new OnDeviceListener() {
            @Override
            public void readData(byte[] data) {
                Log.e("weight--", "weight--:"+ new String(data));
                //数据是有区别的，需要转化
                try {
                    if ("青松柏".equalsIgnoreCase(currentSelectDevice.getDatatype())
                            || currentSelectDevice.getDatatype().equalsIgnoreCase("无限量")
                            || "TCC".equalsIgnoreCase(currentSelectDevice.getDatatype())
                            || "大华".equalsIgnoreCase(currentSelectDevice.getDatatype())) {
                        //do nothing
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Readings that arrive before connectSuccess has built the popup are ignored.
                if (tipPopWindow != null) {
                    String weight = "";
                    try {
                        // If conversion or parsing throws, the popup shows whatever weight holds:
                        // empty when conversion failed, giving " kg", or the unformatted converted
                        // text when only parsing failed.
                        weight = WeightDeviceTool.convertRealWeight(currentSelectDevice.getDatatype(), new String(data));
                        tipPopWindow.setDescribe(DecimalMathUtils.format2Show(Double.parseDouble(weight)) + " kg");

                    } catch (Exception e) {
                        e.printStackTrace();
                        tipPopWindow.setDescribe(weight + " kg");
                    }
                }
            }

            @Override
            public <T extends IBaseDevice> void connectSuccess(T device) {
                tipLoadingHelper.showSuccessDialogMessage("连接设备成功");
                // Waits 500 ms on a background thread, then posts to rlPort so the popup is built
                // and shown on the UI thread.
                ThreadUtils.executeByCached(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                            rlPort.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The popup is created once and reused on later tests; its
                                    // button closes the device, which ends the readings.
                                    if (tipPopWindow == null) {
                                        tipPopWindow = TipPopWindow.createPopWindow(getContext(), "获取重量", "0.00 kg", "");
                                        tipPopWindow.setWidth(424);
                                        tipPopWindow.setHeight(424);
                                        tipPopWindow.setDescribeTextBold();
                                        tipPopWindow.setCancelViewGone();
                                        tipPopWindow.setOnBtnClickListener(new TipPopWindow.OnBtnClickListener() {
                                            @Override
                                            public void onBtnClick(boolean leftOrRight) {
                                                if (weightDevice != null) {
                                                    weightDevice.closeDevice();
                                                }
                                            }
                                        });
                                        tipPopWindow.setDescribe("0.00 kg");
                                        tipPopWindow.showAsCenter();
                                    } else {
                                        tipPopWindow.setDescribe("0.00 kg");
                                        tipPopWindow.showAsCenter();
                                    }


                                }
                            });

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                });

            }

            @Override
            public void anyError(DeviceErrorType errorType) {
                // The error code is turned into its description and shown as an error tip.
                tipLoadingHelper.showErrorDialogMessage(EnumHelper.getDescriptionWithCode(DeviceErrorType.class, errorType.getCode()));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                saveSetting(true);
                break;

            case R.id.btn_test:
                openDevice();

                break;

            // In Bluetooth mode the picker is opened with the current name under request 801,
            // handled in onActivityResult; otherwise the ports are rescanned keeping the currently
            // shown port when it is still present.
            case R.id.np_port:
                if (rbBluetooth.isChecked()) {
                    Intent intent = new Intent(getActivity(), BluetoothActivity.class);
                    intent.putExtra("Name", np_port.getText().toString().trim());
                    startActivityForResult(intent, 801);
                } else {
                    resetDevice(false);
                }
                break;


        }
    }

    /**
     * 保存选值
     *
     * @param showTip: 是否显示提示语句
     */
    private void saveSetting(boolean showTip) {
        // Called with false when a port is picked and with true from the save button and the
        // Bluetooth result.
        if (currentSelectDevice != null) {
            currentSelectDevice.setNeedRead(true);//设置需要读取数据
            //判断当前选择的设备类型进行保存
            System.out.print(np_type.getText().toString());
            // The type is taken from the displayed text, while openDevice takes the spinner's
            // selected item.
            currentSelectDevice.setDatatype(np_type.getText().toString());

            //保存并使用
            CacheDeviceHelper.saveWeightDeviceInfo(currentSelectDevice);

            if (showTip) {
                tipLoadingHelper.showSuccessDialogMessage(getString(R.string.save_success));
            }
        } else if (showTip) {
            tipLoadingHelper.showSuccessDialogMessage(getString(R.string.save_success) + ",但未选择设备");
        }
        // Saving also closes the device, so a running test ends.
        if (weightDevice != null) {
            weightDevice.closeDevice();
        }
        // Since the click listeners keep exactly one box checked, only one of these two writes
        // takes effect.
        if (cbQuick.isChecked()) {
            UserManager.getInstance().setWeighModel(false);
        }
        if (rbOrdinary.isChecked()) {
            UserManager.getInstance().setWeighModel(true);
        }
        UserManager.getInstance().setWeighTime(np_time.getText().toString());
    }

    @Override
    public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.np_port:
                // The position indexes allConnectDevices; picking a port saves at once without a
                // tip.
                currentSelectDevice = allConnectDevices.get(position);
                saveSetting(false);//保存选值
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Bluetooth picker's request with result code 291 is handled; the chosen
        // DeviceInfo comes back in the "data" extra and is saved at once with a tip.
        if (requestCode == 801 && resultCode == 291) {//蓝牙
            DeviceInfo weightInfo = (DeviceInfo) data.getSerializableExtra("data");
            if (weightInfo != null) {
                np_port.setText(weightInfo.getDeviceName());
                weightInfo.setNeedRead(true);//设置需要读取数据
                currentSelectDevice = weightInfo;
                saveSetting(true);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Closing on hide and on pause releases the scale whenever this screen is not shown.
        if (hidden && weightDevice != null) {
            weightDevice.closeDevice();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (weightDevice != null) {
            weightDevice.closeDevice();
        }
    }
}

/*
 * Configures the label printer. The user picks USB, serial or Bluetooth, a device, a paper size
 * and a print count, and can save these or print a test label. initData builds the spinner data,
 * preselects the cached device and count, and replays the last saved connection type. Each
 * connection change closes the printer before rebuilding the device choices. currentSelectDevice
 * is shared state: spinner picks, the Bluetooth picker result and list refreshes set it, while
 * save and test read it. The printer is closed before saving and whenever the fragment is hidden
 * or paused.
 */
package com.zenrilix.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dv.uilibrary.helper.TipLoadingHelper;
import com.dv.uilibrary.ui.view.spinner.NiceSpinner;
import com.dv.uilibrary.ui.view.spinner.OnSpinnerItemSelectedListener;
import com.zenrilix.R;
import com.zenrilix.bean.Bluetooth;
import com.zenrilix.bean.CacheDeviceConfigure;
import com.zenrilix.helper.CacheDeviceHelper;
import com.zenrilix.helper.EnumHelper;
import com.dranevio.devicelibrary.DeviceManager;
import com.dranevio.devicelibrary.base.IBaseDevice;
import com.dranevio.devicelibrary.bean.DeviceInfo;
import com.dranevio.devicelibrary.listener.OnDeviceListener;
import com.dranevio.devicelibrary.service.IPrintDevice;
import com.dranevio.devicelibrary.type.DeviceConnectType;
import com.dranevio.devicelibrary.type.DeviceErrorType;
import com.dranevio.devicelibrary.type.PrintTicketType;
import com.dranevio.devicelibrary.utils.MyTextUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class PrintLabelFragment extends Fragment implements View.OnClickListener, OnSpinnerItemSelectedListener {
    private RadioGroup glControl;
    private RadioButton rbUsb;
    private RadioButton rbPort;
    private RadioButton rbBluetooth;
    private RelativeLayout rlPort;
    private NiceSpinner np_port;
    private RelativeLayout rlPaper;
    private NiceSpinner np_paper;
    private RelativeLayout rlCount;
    private NiceSpinner np_count;
    private TextView tvSave;
    private TextView tvTest;
    private TextView tvUsePort;


    /**
     * Starts as USB and is changed only by the choose methods. Device queries, opening the device
     * and printing all read it.
     */
    private DeviceConnectType connectType = DeviceConnectType.usb;    //打印机连接方式
    private IPrintDevice printDevice;                                //打印服务
    /**
     * The device that save, test and the port spinner act on. A null value means nothing is
     * chosen, which resetPort sets for index -1.
     */
    private DeviceInfo currentSelectDevice;                         //当前选中的设备
    private List<DeviceInfo> allConnectDevices;                     // 所有连接设备
    /**
     * Kept in the same order as allConnectDevices, so a spinner position indexes the device list
     * directly.
     */
    private LinkedList<String> dataPort;                           // <串口端口/蓝牙>
    private LinkedList<String> dataPaper;                           // <纸张大小>
    private LinkedList<String> dataCount;                          // <打印次数>
    private TipLoadingHelper tipLoadingHelper;
    private Bluetooth bluetooth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_print_label, null);
        glControl = (RadioGroup) view.findViewById(R.id.gl_control);
        rbUsb = (RadioButton) view.findViewById(R.id.rb_usb);
        rbPort = (RadioButton) view.findViewById(R.id.rb_port);
        rbBluetooth = (RadioButton) view.findViewById(R.id.rb_bluetooth);
        rlPort = (RelativeLayout) view.findViewById(R.id.rl_port);
        np_port = (NiceSpinner) view.findViewById(R.id.np_port);
        rlPaper = (RelativeLayout) view.findViewById(R.id.rl_paper);
        np_paper = (NiceSpinner) view.findViewById(R.id.np_paper);
        rlCount = (RelativeLayout) view.findViewById(R.id.rl_count);
        np_count = (NiceSpinner) view.findViewById(R.id.np_count);
        tvSave = (TextView) view.findViewById(R.id.tv_save);
        tvTest = (TextView) view.findViewById(R.id.tv_test);
        tvUsePort = (TextView) view.findViewById(R.id.tv_usePort);
        // Each radio change closes the open printer and rebuilds the device choices for the new
        // connection type.
        glControl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_bluetooth) {
                    //蓝牙连接
                    chooseBluetooth();
                } else if (checkedId == R.id.rb_port) {
                    //串口连接
                    chooseSerial();
                } else if (checkedId == R.id.rb_usb) {
                    //USB连接
                    chooseUsb();
                }
            }
        });
        np_port.setOnSpinnerItemSelectedListener(this);
        np_paper.setOnSpinnerItemSelectedListener(this);
        np_count.setOnSpinnerItemSelectedListener(this);


        np_port.setOnClickListener(this);
        np_paper.setOnClickListener(this);
        np_count.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvTest.setOnClickListener(this);

        initData();
        return view;
    }

    //选择usb连接
    private void chooseUsb() {
        if (null != printDevice) {
            printDevice.closeDevice();
        }

        connectType = DeviceConnectType.usb;
        // The comparison is always true here because connectType was just set. So the list is
        // rebuilt and the cached USB device is preselected rather than the previous pick.
        resetDevice(connectType.getCode() == DeviceConnectType.usb.getCode());
        tvUsePort.setText("使用端口：");
    }

    //选择串口
    private void chooseSerial() {
        if (null != printDevice) {
            printDevice.closeDevice();
        }
        connectType = DeviceConnectType.serial;
        // As with USB, this passes true, so the cached serial device is preselected.
        resetDevice(connectType.getCode() == DeviceConnectType.serial.getCode());
        tvUsePort.setText("使用端口：");
    }

    //选择蓝牙连接
    private void chooseBluetooth() {
        if (null != printDevice) {
            printDevice.closeDevice();
        }
        connectType = DeviceConnectType.bluetooth;
        // Bluetooth devices are chosen on a separate picker screen. The port list is emptied, and
        // only the cached Bluetooth device, if any, is shown and selected.
        dataPort.clear();
        resetPort(-1);
        tvUsePort.setText("选择蓝牙：");

        //初始化蓝牙数据
        DeviceInfo bluetoothDeviceInfo = CacheDeviceHelper.getPrintLabelDeviceInfo().getBluetoothDeviceInfo();
        if (bluetoothDeviceInfo != null) {
            np_port.setText(MyTextUtils.getString(bluetoothDeviceInfo.getDeviceName()));
            currentSelectDevice = bluetoothDeviceInfo;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void initData() {
        tipLoadingHelper = TipLoadingHelper.createHelper();
        printDevice = DeviceManager.getPrintDevice();
        // Queried with the default USB type; a restored serial or Bluetooth type below queries
        // again.
        allConnectDevices = printDevice.getUsbSerialDevices(connectType, false);
        dataPort = new LinkedList<>();
        dataPaper = new LinkedList<>();
        dataPaper.add("60mm*40mm");
        dataPaper.add("40mm*30mm");
        dataCount = new LinkedList<String>(Arrays.asList("1", "2", "3", "4", "5"));
        // 使用端口
        if (allConnectDevices != null && allConnectDevices.size() > 0) {
            dataPort.clear();
            for (int i = 0; i < allConnectDevices.size(); i++) {
                dataPort.add(printDevice.getSerialPort(allConnectDevices.get(i)));
            }
        }
        // Preselects the cached USB device if it is still attached; otherwise the placeholder text
        // is shown.
        resetPort(getFirstSelectPosition());
        CacheDeviceConfigure cacheDeviceInfo = CacheDeviceHelper.getPrintLabelDeviceInfo();
        // <纸张大小>
        np_paper.attachDataSource(dataPaper);
        // Paper size always starts at 60mm*40mm (index 0); the saved ticket type is not read back
        // here.
        np_paper.setSelectedIndex(0);
        // <打印次数>
        np_count.attachDataSource(dataCount);
        // The cached count maps to a zero-based index. For example, a stored count of 3 selects
        // "3" at index 2, and saveSetting adds the 1 back.
        np_count.setSelectedIndex(cacheDeviceInfo.getPrintCount() - 1);
        // Restores the last saved connection type by running its choose method and checking the
        // matching radio button.
        if (null != cacheDeviceInfo.getLastConnectType()) {
            switch (cacheDeviceInfo.getLastConnectType()) {
                case usb:
                    chooseUsb();
                    rbUsb.setChecked(true);
                    break;

                case serial:
                    chooseSerial();
                    rbPort.setChecked(true);
                    break;

                case bluetooth:
                    chooseBluetooth();
                    rbBluetooth.setChecked(true);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * With firstSelect true, the cached device for the current type is preselected. With false,
     * the port string shown before is kept if an attached device still has it. For example, an old
     * "P(1)" now at position 2 selects index 2. Otherwise nothing is selected.
     */
    private void resetDevice(boolean firstSelect) {
        allConnectDevices = printDevice.getUsbSerialDevices(connectType, false);
        int selectIndex = -1;
        if (allConnectDevices != null && allConnectDevices.size() > 0) {
            String oldPort = (String) np_port.getSelectedItem();
            dataPort.clear();
            for (int i = 0; i < allConnectDevices.size(); i++) {
                String port = printDevice.getSerialPort(allConnectDevices.get(i));
                dataPort.add(port);
                if (!firstSelect && oldPort != null && oldPort.equals(port)) {
                    currentSelectDevice = allConnectDevices.get(i);
                    selectIndex = i;
                }
            }
        } else {
            dataPort.clear();
        }
        resetPort(firstSelect ? getFirstSelectPosition() : selectIndex);
    }


    /**
     * Finds the list position of the cached device: the serial one for the serial type, the USB
     * one for any other type. Returns -1 when there is no cached device, no tag or no attached
     * device.
     */
    private int getFirstSelectPosition() {
        // 获取缓存的USB/串口设备
        DeviceInfo deviceInfo;
        if (DeviceConnectType.serial == connectType) {
            deviceInfo = CacheDeviceHelper.getPrintLabelDeviceInfo().getSerialDeviceInfo();
        } else {
            deviceInfo = CacheDeviceHelper.getPrintLabelDeviceInfo().getUsbDeviceInfo();
        }
        if (null == deviceInfo) {
            return -1;
        }

        // 获取缓存设备对应的标识
        String tag = printDevice.getSerialPort(deviceInfo);
        if (TextUtils.isEmpty(tag) || null == allConnectDevices || allConnectDevices.size() == 0) {
            return -1;
        }

        // 使用此标识设置选中的项
        for (int i = 0; i < allConnectDevices.size(); i++) {
            DeviceInfo info = allConnectDevices.get(i);
            // Each attached device's tag is rebuilt as manufacturer plus "(" name ")", using
            // "未知设备" when the manufacturer is empty. For example, manufacturer "" and name "dev1"
            // give "未知设备(dev1)". This tag is compared with the cached device's port string.
            String tagTemp = (TextUtils.isEmpty(info.getManufacturerName()) ? "未知设备" : info.getManufacturerName())
                    + "(" + info.getDeviceName() + ")";
            if (tagTemp.equals(tag)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Index -1 clears the selection and shows the please_select text. Any other index must be
     * valid in allConnectDevices, which holds because dataPort is built from that list in the same
     * order.
     */
    private void resetPort(int selectIndex) {
        if (selectIndex == -1) {
            currentSelectDevice = null;
            np_port.setText(getString(R.string.please_select));
        }

        np_port.attachDataSource(dataPort);
        if (selectIndex != -1) {
            currentSelectDevice = allConnectDevices.get(selectIndex);
            np_port.setSelectedIndex(selectIndex);
        }
    }

    /**
     * Opens the selected device and, once connected, prints a test label on the chosen paper size.
     * Errors are shown with the description mapped from their code.
     */
    private void openDevice() {
        if (null == currentSelectDevice) {
            tipLoadingHelper.showErrorDialogMessage("未选择设备");
            return;
        }

        tipLoadingHelper.showLoadingDialogMessage("开始连接设备");
        OnDeviceListener listener = new OnDeviceListener() {
            @Override
            public <T extends IBaseDevice> void connectSuccess(T device) {
                tipLoadingHelper.showSuccessDialogMessage("连接设备成功");
                IPrintDevice printer = (IPrintDevice) device;
                // Paper index 0 gives 60x40 and any other index gives 40x30, the same rule
                // saveSetting uses.
                PrintTicketType ticketType = np_paper.getSelectedIndex() == 0 ? PrintTicketType.TYPE_LABEL_60_40 : PrintTicketType.TYPE_LABEL_40_30;
                printer.printLabelData(connectType, ticketType, null, null, 0.0);
            }

            @Override
            public void anyError(DeviceErrorType errorType) {
                tipLoadingHelper.showErrorDialogMessage(EnumHelper.getDescriptionWithCode(DeviceErrorType.class, errorType.getCode()));
            }

            @Override
            public void readData(byte[] data) {

            }
        };
        // Returns at once; the outcome arrives through the listener callbacks.
        printDevice.openDevice(connectType, currentSelectDevice, listener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.np_port) {
            // In Bluetooth mode a tap opens the picker with the current name, and the answer comes
            // back in onActivityResult under request code 801. In other modes a tap refreshes the
            // attached devices and keeps the current pick if it is still present.
            if (rbBluetooth.isChecked()) {
                Intent intent = new Intent(getActivity(), BluetoothActivity.class);
                intent.putExtra("Name", np_port.getText().toString().trim());
                startActivityForResult(intent, 801);
            } else {
                resetDevice(false);
            }
        } else if (id == R.id.tv_save) {
            // Saving needs a chosen device. Paper and count changes are stored only on a save or a
            // port pick.
            if (null == currentSelectDevice) {
                tipLoadingHelper.showErrorDialogMessage("未选择设备");
                return;
            }
            saveSetting(true);
        } else if (id == R.id.tv_test) {
            openDevice();
        }
    }

    /**
     * Closes the printer before storing, then persists the device, the paper ticket code and the
     * count, which is the count spinner index plus one.
     */
    private void saveSetting(boolean showToast) {
        if (null != printDevice) {
            printDevice.closeDevice();
        }

        PrintTicketType ticketType = np_paper.getSelectedIndex() == 0 ? PrintTicketType.TYPE_LABEL_60_40 : PrintTicketType.TYPE_LABEL_40_30;
        int count = np_count.getSelectedIndex() + 1;
        CacheDeviceHelper.savePrintLabelDeviceInfo(currentSelectDevice, ticketType.getCode(), count);
        if (showToast) {
            tipLoadingHelper.showSuccessDialogMessage(getString(R.string.save_success));
        }
    }

    @Override
    public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
        if (parent.getId() == R.id.np_port) {
            // Only port picks are handled. The position indexes allConnectDevices directly, and
            // the choice is stored at once without a message.
            currentSelectDevice = allConnectDevices.get(position);
            saveSetting(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the Bluetooth picker's reply with result code 291. The chosen DeviceInfo is
        // read from the "data" extra, shown and saved with a message.
        if (requestCode == 801 && resultCode == 291) {
            DeviceInfo deviceInfo = (DeviceInfo) data.getSerializableExtra("data");
            if (deviceInfo != null) {
                //获取蓝牙名字
                np_port.setText(deviceInfo.getDeviceName());
                currentSelectDevice = deviceInfo;
                saveSetting(true);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Closes the printer when the fragment is hidden, so the connection is not held while the
        // screen is out of view.
        if (hidden) {
            if (null != printDevice) {
                printDevice.closeDevice();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing also closes the printer; a later test opens it again through openDevice.
        if (null != printDevice) {
            printDevice.closeDevice();
        }
    }

}

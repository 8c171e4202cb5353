/*
 * Lets the user choose how the receipt printer connects (USB, serial or Bluetooth), which device
 * to use, the paper width and the copy count, and prints a test ticket. initData loads the saved
 * text and the cached configuration, fills the spinners and replays the last connection type. The
 * radio group then sends each mode switch through a choose method, which closes the open printer
 * and rebuilds the port list. resetDevice and resetPort keep dataPort, allConnectDevices and
 * currentSelectDevice in step, so a spinner position indexes both lists. Saving, picking a port,
 * pausing and hiding all close the printer.
 */
package com.zenrilix.module.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dv.baselibrary.SPUtils;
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

/**
 * Settings screen for the receipt printer. It sets the connection type, the port or Bluetooth
 * device, the paper width and the copies per print. Changes are stored through CacheDeviceHelper
 * and the "dranevio" preferences.
 */
public class PrintReceiptFragment extends Fragment implements View.OnClickListener, OnSpinnerItemSelectedListener {
    private RadioGroup glControl;
    private RadioButton rbUsb,rbPort,rbBluetooth;
    private RelativeLayout rlPort,rlPaper,rlCount;
    /**
     * Outside Bluetooth mode, np_port shows dataPort, and its positions match allConnectDevices
     * because both lists are filled in the same loop and order.
     */
    private NiceSpinner np_port,np_paper,np_count;
    private TextView tvSave,tvTest,tvUsePort;
    private EditText etContent;
    private Bluetooth bluetooth;
    /**
     * 数据
     */
    private LinkedList<String> dataPort,dataPaper,dataCount;
    /**
     * 所有连接的设备
     */
    private List<DeviceInfo> allConnectDevices;
    /**
     * 当前选择的设备信息
     */
    private DeviceInfo currentSelectDevice;
    private TipLoadingHelper tipLoadingHelper;
    /**
     * Printer from DeviceManager, set in initData. Mode changes, saves, pause and hide close it,
     * and the test button reopens it through openDevice.
     */
    private IPrintDevice printDevice;
    /**
     * Starts as usb, so the first device list built in initData is the USB list. The cached last
     * connection type is replayed after that.
     */
    private DeviceConnectType connectType = DeviceConnectType.usb;

    @SuppressLint({"UseRequireInsteadOfGet", "SetTextI18n"})
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        @SuppressLint("InflateParams") View contentView = inflater.inflate(R.layout.fragment_print_receipt,null);
        glControl = contentView.findViewById(R.id.gl_control);
        rbUsb = contentView.findViewById(R.id.rb_usb);
        rbPort = contentView.findViewById(R.id.rb_port);
        rbBluetooth = contentView.findViewById(R.id.rb_bluetooth);
        rlPort = contentView.findViewById(R.id.rl_port);
        np_port = contentView.findViewById(R.id.np_port);
        rlPaper = contentView.findViewById(R.id.rl_paper);
        np_paper = contentView.findViewById(R.id.np_paper);
        rlCount = contentView.findViewById(R.id.rl_count);
        np_count = contentView.findViewById(R.id.np_count);
        tvSave = contentView.findViewById(R.id.tv_save);
        tvTest = contentView.findViewById(R.id.tv_test);
        tvUsePort = contentView.findViewById(R.id.tv_usePort);
        etContent = contentView.findViewById(R.id.et_content);

        // Each checked change closes the current printer and switches the port list to the new
        // mode.
        glControl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_usb:
                        chooseUsb();
                        break;
                    case R.id.rb_port:
                        chooseSerial();
                        break;
                    case R.id.rb_bluetooth:
                        chooseBluetooth();
                        break;
                }
            }
        });

        // All three spinners report selections to onItemSelected, but only np_port acts on them.
        np_port.setOnSpinnerItemSelectedListener(this);
        np_paper.setOnSpinnerItemSelectedListener(this);
        np_count.setOnSpinnerItemSelectedListener(this);
        // A click on np_port reaches onClick. In Bluetooth mode it opens the device picker;
        // otherwise it refreshes the port list.
        np_port.setOnClickListener(this);
        np_paper.setOnClickListener(this);
        np_count.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvTest.setOnClickListener(this);

        // Runs after every view is found, because it fills the spinners and may check a radio
        // button.
        initData();

        return contentView;
    }

    /**
     * Closing first stops the old connection from staying open across a type change. The code
     * comparison is true right after the assignment, so resetDevice rebuilds the USB list and
     * preselects the cached USB device.
     */
    private void chooseUsb(){
        if (printDevice!=null)
            printDevice.closeDevice();
        connectType = DeviceConnectType.usb;
        resetDevice(connectType.getCode() == DeviceConnectType.usb.getCode());

        tvUsePort.setText("使用端口：");
    }

    /**
     * Same steps as chooseUsb, but it lists serial devices and preselects the cached serial
     * device.
     */
    private void chooseSerial(){
        if (printDevice!=null)
            printDevice.closeDevice();
        connectType = DeviceConnectType.serial;
        resetDevice(connectType.getCode() == DeviceConnectType.serial.getCode());

        tvUsePort.setText("使用端口：");
    }

    /**
     * Bluetooth has no listed ports. The list is emptied and the placeholder shown, then the
     * cached Bluetooth device, if any, is restored by name only and becomes the selection.
     */
    private void chooseBluetooth(){
        if (printDevice!=null)
            printDevice.closeDevice();
        connectType = DeviceConnectType.bluetooth;
        dataPort.clear();
        resetPort(-1);
        tvUsePort.setText("选择蓝牙：");

        DeviceInfo deviceInfo = CacheDeviceHelper.getPrintDeviceInfo().getBluetoothDeviceInfo();
        if (deviceInfo != null) {
            np_port.setText(MyTextUtils.getString(deviceInfo.getDeviceName()));
            currentSelectDevice = deviceInfo;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Runs once per view creation. It lists devices for the current connectType, restores the
     * paper and count choices from the cached configuration, then replays the last connection
     * type.
     */
    private void initData(){
        // An empty or missing "printContent" value leaves the text field as the layout defines it.
        String content = SPUtils.getInstance("dranevio").getString("printContent","");
        if (!TextUtils.isEmpty(content))
            etContent.setText(content);
        tipLoadingHelper = TipLoadingHelper.createHelper();
        printDevice = DeviceManager.getPrintDevice();
        // connectType is still usb here, so this is the USB list.
        allConnectDevices = printDevice.getUsbSerialDevices(connectType,false);

        dataPort = new LinkedList<>();
        dataPaper = new LinkedList<>(Arrays.asList("58mm", "80mm"));
        dataCount = new LinkedList<>(Arrays.asList("1", "2", "3", "4", "5"));
        if (allConnectDevices!=null && allConnectDevices.size() > 0) {
            dataPort.clear();
            for (int i = 0; i < allConnectDevices.size(); i++) {
                dataPort.add(printDevice.getSerialPort(allConnectDevices.get(i)));
            }
        }
        resetPort(getFirstSelectPosition());

        //获取之前设备的配置
        CacheDeviceConfigure deviceInfo = CacheDeviceHelper.getPrintDeviceInfo();
        np_paper.attachDataSource(dataPaper);
        // Only the 58mm code maps to index 0; any other stored code selects 80mm.
        if (deviceInfo.getTypeCode() == PrintTicketType.TYPE_58.getCode()){
            np_paper.setSelectedIndex(0);
        }else{
            np_paper.setSelectedIndex(1);
        }
        np_count.attachDataSource(dataCount);
        // Copy counts 1 to 5 map to indexes 0 to 4. For example, a stored count of 3 selects index
        // 2.
        np_count.setSelectedIndex(deviceInfo.getPrintCount()-1);
        // With no stored type, the USB list built above stays and no radio button is checked.
        if (deviceInfo.getLastConnectType()!=null) {
            switch (deviceInfo.getLastConnectType()) {
                case usb:
                    chooseUsb();
                    // If the button was not already checked, setChecked fires the group listener,
                    // so chooseUsb runs a second time.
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
            }
        }
    }

    /**
     * Re-reads the devices for connectType. With isReset true it preselects the cached device.
     * With isReset false it keeps the item the spinner showed before, found by matching text: for
     * example, a previous "ttyS1" now at index 2 stays selected at 2, and if it is gone the index
     * stays -1 and the placeholder shows.
     */
    private void resetDevice(boolean isReset){
        allConnectDevices = printDevice.getUsbSerialDevices(connectType,false);
        int currentSelect = -1;
        if (allConnectDevices!=null && allConnectDevices.size() > 0) {
            // Read before dataPort is cleared, since clearing drops the old items the text is
            // matched against.
            String preText = (String) np_port.getSelectedItem();
            dataPort.clear();
            for (int i = 0; i < allConnectDevices.size(); i++) {
                String serialPort = printDevice.getSerialPort(allConnectDevices.get(i));
                dataPort.add(serialPort);
                if (isReset)
                    continue;
                if (preText != null && preText.equals(serialPort)) {
                    currentSelect = i;
                    currentSelectDevice = allConnectDevices.get(i);
                }
            }
        } else {
            dataPort.clear();
        }
        resetPort(isReset ? getFirstSelectPosition() : currentSelect);
    }

    /**
     * Serial mode uses the cached serial device; USB and any other type use the cached USB device.
     */
    private DeviceInfo getCacheDevice() {
        return connectType==DeviceConnectType.serial ?
                CacheDeviceHelper.getPrintDeviceInfo().getSerialDeviceInfo() :
                CacheDeviceHelper.getPrintDeviceInfo().getUsbDeviceInfo();
    }

    /**
     * Returns the index of the first connected device whose "manufacturer(deviceName)" label
     * equals the port string of the cached device. It returns -1 if there is no cache entry, the
     * port string is empty, or no device matches.
     */
    private int getFirstSelectPosition(){
        DeviceInfo cacheDevice = getCacheDevice();
        if (cacheDevice == null) {
            return -1;
        }
        String serialPort = printDevice.getSerialPort(cacheDevice);
        if (TextUtils.isEmpty(serialPort)) {
            return -1;
        }
        if (allConnectDevices == null || allConnectDevices.size() == 0) {
            return -1;
        }
        for (int i = 0; i < allConnectDevices.size(); i++) {
            DeviceInfo device = allConnectDevices.get(i);
            if (getDeviceItemName(device).equals(serialPort)) {
                return i;
            }
        }
        return -1;
    }

    @SuppressLint("SetTextI18n")
    private void resetPort(int selectedIndex){
        if (selectedIndex == -1) {
            np_port.setText(getString(R.string.please_select));
            currentSelectDevice = null;
        }
        np_port.attachDataSource(dataPort);
        if (selectedIndex!=-1) {
            currentSelectDevice = allConnectDevices.get(selectedIndex);
            np_port.setSelectedIndex(selectedIndex);
        }
    }

    /**
     * Needs a selected device. On connect it prints a test ticket at the chosen width; errors are
     * shown by their enum description.
     */
    private void openDevice(){
        if (currentSelectDevice==null){
            tipLoadingHelper.showErrorDialogMessage("未选择设备");
            return;
        }
        tipLoadingHelper.showLoadingDialogMessage("开始连接设备");
        printDevice.openDevice(connectType, currentSelectDevice, new OnDeviceListener() {
            @Override
            public <T extends IBaseDevice> void connectSuccess(T device) {
                tipLoadingHelper.showSuccessDialogMessage("连接设备成功");
                IPrintDevice printDevice = (IPrintDevice) device;
                // Spinner index 0 means 58mm and any other index means 80mm, the same mapping
                // saveSetting stores.
                PrintTicketType selectedIndex = np_paper.getSelectedIndex() == 0 ? PrintTicketType.TYPE_58 : PrintTicketType.TYPE_80;
                printDevice.printTicketData(connectType, null, selectedIndex, null);
            }

            @Override
            public void anyError(DeviceErrorType errorType) {
                tipLoadingHelper.showErrorDialogMessage(EnumHelper.getDescriptionWithCode(DeviceErrorType.class, errorType.getCode()));
            }

            @Override
            public void readData(byte[] data) {

            }
        });
    }

    /**
     * Builds "manufacturer(deviceName)". An empty manufacturer falls back to the unknown-device
     * text, so a device named "X" with no manufacturer gives "未知设备(X)".
     */
    private String getDeviceItemName(DeviceInfo deviceInfo) {
        String serialPort = TextUtils.isEmpty(deviceInfo.getManufacturerName()) ? "未知设备" : deviceInfo.getManufacturerName();
        serialPort += "(" + deviceInfo.getDeviceName() + ")";
        return serialPort;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.np_port:
                // The current name is passed to BluetoothActivity, and request 801 is matched in
                // onActivityResult.
                if (rbBluetooth.isChecked()) {
                    Intent intent = new Intent(getActivity(), BluetoothActivity.class);
                    intent.putExtra("Name", np_port.getText().toString().trim());
                    startActivityForResult(intent, 801);
                } else
                    resetDevice(false);
                break;
            case R.id.tv_save:
                // Saving without a device is refused, so the cache never receives a null device
                // from this button.
                if (currentSelectDevice==null){
                    tipLoadingHelper.showErrorDialogMessage("未选择设备");
                    return;
                }
                saveSetting(true);
                break;
            case R.id.tv_test:
                openDevice();
                break;
        }


    }

    /**
     * Closes the printer, stores the text under "printContent", and saves the device with its
     * paper code and copy count. Copy count is spinner index plus one, so index 4 saves 5 copies.
     * isTip controls only the success message.
     */
    private void saveSetting(boolean isTip){
        if (printDevice!=null)
            printDevice.closeDevice();
        String etStr = etContent.getText().toString();
        SPUtils.getInstance("dranevio").put("printContent",etStr);
        PrintTicketType selectedIndex = np_paper.getSelectedIndex() == 0 ? PrintTicketType.TYPE_58 : PrintTicketType.TYPE_80;
        int printCount = np_count.getSelectedIndex() + 1;
        CacheDeviceHelper.savePrintDeviceInfo(currentSelectDevice, selectedIndex.getCode(), printCount);
        if (isTip)
            tipLoadingHelper.showSuccessDialogMessage(getString(R.string.save_success));
    }

    @Override
    public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.np_port:
                currentSelectDevice = allConnectDevices.get(position);
                saveSetting(false);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request 801 with result 291. The picked device comes from the "data" extra
        // and is saved with a message.
        if (requestCode == 801 && resultCode == 291) {
            DeviceInfo device = (DeviceInfo) data.getSerializableExtra("data");
            if (device != null) {
                np_port.setText(device.getDeviceName());
                currentSelectDevice = device;
                saveSetting(true);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (printDevice!=null)
                printDevice.closeDevice();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (printDevice!=null)
            printDevice.closeDevice();
    }
}

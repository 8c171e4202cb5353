/*
 * Lets the user pick a serial port for the guest display and save it per user. initData lists the
 * serial devices of the weight device and fills the spinner with their port strings. It then
 * preselects the entry that matches the stored port, and lets a stored display name override that
 * pick. Spinner picks update the port field. Save and test both act on that field.
 */
package com.zenrilix.module.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.dv.baselibrary.SPUtils;
import com.dv.uilibrary.ui.view.spinner.NiceSpinner;
import com.dv.uilibrary.ui.view.spinner.OnSpinnerItemSelectedListener;
import com.zenrilix.R;
import com.zenrilix.utils.ToastUtil;
import com.zenrilix.utils.UserManager;
import com.zenrilix.utils.guest_show_util.GuestShowUtil;
import com.dranevio.devicelibrary.DeviceManager;
import com.dranevio.devicelibrary.bean.DeviceInfo;
import com.dranevio.devicelibrary.service.IWeightDevice;
import com.dranevio.devicelibrary.type.DeviceConnectType;
import com.dranevio.usermodule.bean.UserInfo;

import java.util.LinkedList;
import java.util.List;

public class GuestShowFragment extends Fragment
        implements OnSpinnerItemSelectedListener, View.OnClickListener {
    private RelativeLayout rlPort;
    private NiceSpinner np_port;
    private Button tvSave;
    private Button tvTest;

    private IWeightDevice weightDevice;
    private UserInfo userInfo;
    /**
     * Only serial devices are listed; initData passes this type to getUsbSerialDevices.
     */
    private DeviceConnectType connectType = DeviceConnectType.serial;  //连接方式
    /**
     * Holds the full displayed entry. Save and test cut it at its last "(", so an entry like
     * "X(Y)" yields "X". An empty value means nothing is chosen and blocks both buttons.
     */
    private String port = "";          //端口
    private String GuestShowPortName;          //端口名
    private List<DeviceInfo> allConnectDevices;  // 所有连接设备
    private LinkedList<String> dataPort;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guest_show, null);
        rlPort = (RelativeLayout) view.findViewById(R.id.rl_port);
        np_port = (NiceSpinner) view.findViewById(R.id.np_port);
        tvSave = (Button) view.findViewById(R.id.btn_save);
        tvTest = (Button) view.findViewById(R.id.btn_test);
        np_port.setOnSpinnerItemSelectedListener(this);
        tvSave.setOnClickListener(this);
        tvTest.setOnClickListener(this);
        initData();
        return view;
    }

    private void initData() {
        userInfo = UserManager.getInstance().getUserInfo();
        weightDevice = DeviceManager.getWeightDevice();
        allConnectDevices = weightDevice.getUsbSerialDevices(connectType, false);
        dataPort = new LinkedList<>();
        // 使用端口
        if (allConnectDevices != null && allConnectDevices.size() > 0) {
            dataPort.clear();
            for (int i = 0; i < allConnectDevices.size(); i++) {
                dataPort.add(weightDevice.getSerialPort(allConnectDevices.get(i)));
            }
        }
        np_port.attachDataSource(dataPort);

        // Preselects the list entry equal to the stored port. The loop has no break, so the last
        // equal entry wins. If no entry matches, the spinner keeps its default.
        String guestShowPort = UserManager.getInstance().getGuestShowPort();
        for (int i = 0; i<dataPort.size();i++){
            if(dataPort.get(i).equals(guestShowPort)){
                np_port.setSelectedIndex(i);
                port = dataPort.get(i);
            }
        }

        // The stored display name is applied after the list match. When it is non-empty it
        // replaces both the spinner text and port, even if no listed device carries that name.
        GuestShowPortName = UserManager.getInstance().getGuestShowPortName();
        if (!TextUtils.isEmpty(GuestShowPortName)) {
            np_port.setText(GuestShowPortName);
            port = GuestShowPortName;
        }
    }

    @Override
    public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
        // Keeps port in step with the spinner so save and test act on the latest pick.
        port = (String) parent.getSelectedItem();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_save) {
            if (TextUtils.isEmpty(port)) {
                ToastUtil.showLongToast(getActivity(), "请先选择端口");
                return;
            }
            // Both keys are prefixed with the user id, so each user keeps a separate setting. The
            // short form is what initData compares list entries against; the full form restores
            // the spinner text.
            int lastIndexOf = port.lastIndexOf("(");
            SPUtils.getInstance("dranevio").put(userInfo.getUser_id() + "GUEST_SHOW_PORT", port.substring(0, lastIndexOf));
            SPUtils.getInstance("dranevio").put(userInfo.getUser_id() + "GUEST_SHOW_PORT_NAME", port);
            ToastUtil.showLongToast(getActivity(), "保存成功");
        } else if (id == R.id.btn_test) {
            if (TextUtils.isEmpty(port)) {
                ToastUtil.showLongToast(getActivity(), "请先选择端口");
                return;
            }
            int lastIndexOf = port.lastIndexOf("(");
            // Sends only the part before the last "(" to the test, the same value that save stores
            // as the port.
            GuestShowUtil.test(port.substring(0, lastIndexOf));
        }
    }
}

/*
 * Lists Bluetooth devices, showing each device's name, address and a connected or not-connected
 * label in dark or light grey. A cancel view is hidden on every row, but it still carries a click
 * handler that passes its device to the optional OnClickTListener. getConnectionBluetooth scans
 * the loaded data for the connected device.
 */
package com.zenrilix.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenrilix.R;
import com.zenrilix.bean.Bluetooth;
import com.zenrilix.ilistener.OnClickTListener;
import com.dranevio.devicelibrary.utils.MyTextUtils;

public class BoundBluetoothAdapter extends BaseQuickAdapter<Bluetooth, BaseViewHolder> {
    private OnClickTListener<Bluetooth> onClickTListener;

    public BoundBluetoothAdapter() {
        super(R.layout.item_bluetooth);
    }

    public void setOnClickTListener(OnClickTListener<Bluetooth> onClickTListener) {
        this.onClickTListener = onClickTListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, Bluetooth bluetooth) {
        holder.setText(R.id.tv_weigh, MyTextUtils.getString(bluetooth.name, "未知设备"));
        holder.setText(R.id.tv_no, bluetooth.address);
        holder.setText(R.id.tv_connect, bluetooth.isConnect ? "已连接" : "未连接");
        holder.setTextColor(R.id.tv_connect, Color.parseColor(bluetooth.isConnect ? "#333333" : "#999999"));
        holder.setVisible(R.id.tv_cancel, false);
        holder.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickTListener != null) onClickTListener.date(bluetooth);
            }
        });
    }

    public Bluetooth getConnectionBluetooth() {
        // Returns the first device flagged as connected, in list order. It returns null when no
        // device is connected or the list is empty.
        for (Bluetooth b : getData()) {
            if (b.isConnect) return b;
        }
        return null;
    }
}

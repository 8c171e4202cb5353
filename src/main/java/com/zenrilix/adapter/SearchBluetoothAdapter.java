/*
 * Lists scanned Bluetooth devices with their name, or "未知设备" when the name is empty, plus the
 * address and the connection state. The cancel button is visible only on connected rows. Tapping
 * it hands that row's Bluetooth to the OnClickTListener, if one is set.
 */
package com.zenrilix.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenrilix.R;
import com.zenrilix.bean.Bluetooth;
import com.zenrilix.ilistener.OnClickTListener;

public class SearchBluetoothAdapter extends BaseQuickAdapter<Bluetooth, BaseViewHolder> {

    private OnClickTListener<Bluetooth> onClickTListener;

    public SearchBluetoothAdapter() {
        super(R.layout.item_bluetooth);
    }

    public void setOnClickTListener(OnClickTListener<Bluetooth> onClickTListener) {
        this.onClickTListener = onClickTListener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final Bluetooth bluetooth) {
        holder.setText(R.id.tv_weigh,TextUtils.isEmpty(bluetooth.name) ? "未知设备":bluetooth.name);
        holder.setText(R.id.tv_no,bluetooth.address);
        holder.setText(R.id.tv_connect,bluetooth.isConnect?"已连接":"未连接");
        // Connected rows use dark text and disconnected rows use grey, matching the "已连接"/"未连接"
        // label.
        holder.setTextColor(R.id.tv_connect,Color.parseColor(bluetooth.isConnect?"#333333":"#999999"));
        holder.setVisible(R.id.tv_cancel,bluetooth.isConnect);
        View findView = holder.getView(R.id.tv_cancel);
        findView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, so taps before setOnClickTListener is called are
                // ignored.
                if(onClickTListener != null){
                    onClickTListener.date(bluetooth);
                }
            }
        });
    }
}

/*
 * Shows the amount to collect and, depending on a flag, either a scan area or a no-permission
 * panel. Text entered in a hidden scan field is passed to an outside listener. The amount and flag
 * are stored by initParams and applied in initData. initView wires the scan field to whatever
 * listener is set at the moment a scan completes, and a missing listener drops the result.
 */
package com.zenrilix.module.member.pop;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dv.uilibrary.ui.BaseNormalPopWindow;
import com.zenrilix.R;
import com.zenrilix.utils.UserManager;
import com.zenrilix.weigt.ScanEditText;

import java.util.Locale;

public class RechargeScanPopWindow extends BaseNormalPopWindow {

    private String money = "0";
    private TextView tvMoney;
    private View noPermissionQR;
    private View llScan;
    private boolean displayScan;

    private OnScanResultListener scanResultListener;

    public OnScanResultListener getOnScanResultListener() {
        return scanResultListener;
    }

    public void setOnScanResultListener(OnScanResultListener listener) {
        this.scanResultListener = listener;
    }

    public RechargeScanPopWindow(Activity context, Object ... params) {
        super(context,params);
        Point point = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(point);
        // The two model names below get a size proportional to the screen; any other or empty
        // model gets fixed margins, e.g. a 1920x1080 screen gives 1120x700.
        String model = UserManager.getInstance().getDeviceName();
        if (!TextUtils.isEmpty(model)) {
            if (model.equals("D2_2nd") || model.contains("HiDPT")) {
                setWidth((int) (point.x*0.8));
                setHeight((int) (point.y*0.85));
            } else {
                setWidth(point.x-800);
                setHeight(point.y-380);
            }
        } else {
            setWidth(point.x-800);
            setHeight(point.y-380);
        }

    }

    @Override
    protected void initParams(Object ... params) {
        if (params == null) {
            return;
        }
        money = params[0].toString();
        // params[1] must be a Boolean; another type throws ClassCastException on this cast, and a
        // one-element array throws on the index.
        displayScan = (boolean) params[1];
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_member_recharge_scan;
    }

    @Override
    protected void initView(View contentView) {
        contentView.findViewById(R.id.tv_exit).setOnClickListener(v->{
            dismiss();
        });
        tvMoney = contentView.findViewById(R.id.tv_money);
        noPermissionQR = contentView.findViewById(R.id.ll_noPermissionQR);
        llScan = contentView.findViewById(R.id.ll_scan);

        ScanEditText et_scanResult = contentView.findViewById(R.id.et_scanResult);
        // The field takes input without raising the soft keyboard and takes focus so scanned text
        // lands in it.
        et_scanResult.setShowSoftInputOnFocus(false);
        et_scanResult.requestFocus();
        et_scanResult.setTag(10001);
        et_scanResult.setScanResultListener(new ScanEditText.ScanResultListener() {
            @Override
            public void onScanCompleted(String storeResult) {
                if (scanResultListener != null) {
                    scanResultListener.onScanCompleted(storeResult);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // money is inserted as given through %s, so the default "0" shows when params is null.
        tvMoney.setText(String.format(Locale.CHINA,"待收金额：￥%s",money));
        // Exactly one panel is visible: a true flag shows ll_scan and hides ll_noPermissionQR, and
        // false does the reverse.
        noPermissionQR.setVisibility(displayScan?View.GONE:View.VISIBLE);
        llScan.setVisibility(!displayScan?View.GONE:View.VISIBLE);
    }


    public interface OnScanResultListener {
        void onScanCompleted(String string);
    }
}

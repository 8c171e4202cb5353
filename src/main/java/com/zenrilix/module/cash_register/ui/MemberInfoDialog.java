/*
 * Shows a fixed-size dialog that cannot be cancelled, holding one member's card details. The
 * cashier can confirm that member, clear the current selection, close the dialog, or scan another
 * member code. Scans arrive two ways: through the ScanEditText's completion callback, and through
 * hardware key events forwarded to a lazily created scan device. Both paths pass the scanned text
 * to the same listener. That listener is set through setListen after construction and is called
 * from every button and scan path, so it must be set before the dialog is used. setData can
 * refresh the shown member without recreating the dialog.
 */
package com.zenrilix.module.cash_register.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dv.baselibrary.KeyboardUtils;
import com.zenrilix.R;
import com.zenrilix.bean.MemberCenter;
import com.zenrilix.ilistener.OnClickViewListener;
import com.zenrilix.utils.UserManager;
import com.zenrilix.weigt.ScanEditText;
import com.dranevio.devicelibrary.DeviceManager;
import com.dranevio.devicelibrary.listener.OnScanResultListener;
import com.dranevio.devicelibrary.service.IScanDevice;

public class MemberInfoDialog extends Dialog {

    private final Context mContext;
    /**
     * The member currently shown. setData replaces it, and it is passed to selectMember on
     * confirm.
     */
    private MemberCenter memberInfo;
    private final TextView name;
    private final TextView memberCode;
    private final TextView phone;
    private final TextView memberLevel;
    private final TextView expireDate;
    private final TextView discount;
    private final TextView points;
    private final TextView money;
    ScanEditText edMember;

    public MemberInfoDialog(Activity context, MemberCenter memberInfo) {
        super(context, R.style.publicDialog);
        this.mContext = context;
        this.memberInfo = memberInfo;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_membership_info);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager m = context.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The window takes 65% of the display width and 90% of its height; a 1920x1080 display
        // gives 1248x972.
        p.width = (int) (d.getWidth() * 0.65);
        p.height = (int) (d.getHeight() * 0.9);
        dialogWindow.setAttributes(p);
        // The back key and outside touches do not close the dialog; only the buttons do.
        setCancelable(false);
        name = findViewById(R.id.name);
        memberCode = findViewById(R.id.member_code);
        phone = findViewById(R.id.phone);
        memberLevel = findViewById(R.id.member_level);
        expireDate = findViewById(R.id.expire_date);
        discount = findViewById(R.id.discount);
        points = findViewById(R.id.points);
        money = findViewById(R.id.money);
        edMember = findViewById(R.id.ed_member);
        // setData writes to all the TextViews above, so it must run after they are found.
        setData(this.memberInfo);
        edMember.setTag(10001);
        // Focus goes to the scan field so that scanner input lands there.
        edMember.requestFocus();
        TextView tv_y = findViewById(R.id.tv_y);
        TextView tv_close = findViewById(R.id.tv_close);
        TextView tv_cancelSelect = findViewById(R.id.tv_cancelSelect);
        edMember.setScanResultListener(new ScanEditText.ScanResultListener() {
            @Override
            public void onScanCompleted(String str) {
                // Text completed in the scan field goes straight to the listener; no check is made
                // here.
                listen.setOnCallBackNumberListener(str);
            }
        });
        //HiDPTAndroid 和 D2_2nd 设备的点击事件比较特殊，改用触摸监听
        String name = UserManager.getInstance().getDeviceName();
        // The local name here shadows the name TextView field, which was already assigned. Devices
        // whose name contains HiDPTAndroid or equals D2_2nd get touch listeners, and all others
        // get click listeners. Both sets perform the same three actions.
        if (!TextUtils.isEmpty(name) && (name.contains("HiDPTAndroid") || name.equals("D2_2nd"))) {
            tv_y.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Acts on ACTION_DOWN only and returns false, so the event is not consumed and
                    // later touch handling still runs.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // Confirm hands the shown member to the listener, drops focus from the
                        // scan field, then closes the dialog.
                        listen.selectMember(MemberInfoDialog.this.memberInfo);
                        edMember.clearFocus();
                        MemberInfoDialog.this.dismiss();
                    }
                    return false;
                }
            });
            tv_close.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        edMember.clearFocus();
                        MemberInfoDialog.this.dismiss();
                    }
                    return false;
                }
            });


            tv_cancelSelect.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // Cancel-select tells the listener to clear the selection, whereas close
                        // only dismisses the dialog.
                        listen.cancelSelectMember();
                        edMember.clearFocus();
                        MemberInfoDialog.this.dismiss();
                    }
                    return false;
                }
            });
        } else {
            tv_cancelSelect.setOnClickListener(new OnClickViewListener() {
                @Override
                public void onClick(View v) {
                    listen.cancelSelectMember();
                    edMember.clearFocus();
                    MemberInfoDialog.this.dismiss();
                }
            });
            tv_y.setOnClickListener(new OnClickViewListener() {
                @Override
                public void onClick(View v) {
                    listen.selectMember(MemberInfoDialog.this.memberInfo);
                    edMember.clearFocus();
                    MemberInfoDialog.this.dismiss();
                }
            });
            tv_close.setOnClickListener(new OnClickViewListener() {
                @Override
                public void onClick(View v) {
                    edMember.clearFocus();
                    MemberInfoDialog.this.dismiss();
                }
            });

        }
        // The soft keyboard is hidden so that the focused scan field does not raise it.
        KeyboardUtils.hideSoftInput(edMember);


    }

    public void setListen(setOnCallBackNumberListener listen) {
        this.listen = listen;
    }

    /**
     * Null until setListen is called; every button and scan callback uses it directly.
     */
    private setOnCallBackNumberListener listen;

    /**
     * The callbacks carry a scanned member number, a confirmed member, and a cleared selection.
     */
    public interface setOnCallBackNumberListener {
        void setOnCallBackNumberListener(String number);
        void selectMember(MemberCenter vipInfo);
        void cancelSelectMember();
    }

    public void setData(MemberCenter memberInfo) {
        this.memberInfo = memberInfo;
        name.setText(memberInfo.getName());
        memberCode.setText("卡号：" + this.memberInfo.getCode());
        phone.setText("电话：" + this.memberInfo.getPhone());
        memberLevel.setText("会员等级：" + this.memberInfo.getCategoryName());
        // An empty or null expiry date is replaced on the member object itself with the
        // permanent-date text, so the caller's object changes too.
        if (TextUtils.isEmpty(this.memberInfo.getExpiryDate())) {
            this.memberInfo.setExpiryDate("永久");
        }
        expireDate.setText("到期日期：" + this.memberInfo.getExpiryDate());
        // The rate is printed as stored, followed by a percent sign; for example, 95 shows as 95%.
        discount.setText("会员折扣：" + this.memberInfo.getDiscountRate() + "%");
        points.setText(String.valueOf(this.memberInfo.getPoints()));
        money.setText("￥" + this.memberInfo.getBalance());

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each key code goes to the scanner first and then to normal dialog handling, so keys such
        // as back still behave as usual.
        getScanDevice().scanWithKeyEvent(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created on the first key event rather than in the constructor.
     */
    private IScanDevice scanDevice;

    public IScanDevice getScanDevice() {
        // The scan listener is registered once, when the device is first fetched.
        if (scanDevice == null) {
            scanDevice = DeviceManager.getScanDevice();
            scanDevice.setScanListener(new OnScanResultListener() {
                @Override
                public void scanResultCallBack(String result) {
                    Log.e("", "");
                    // Hardware scans use the same callback as the scan field.
                    listen.setOnCallBackNumberListener(result);
                }
            });
        }

        return scanDevice;
    }
}

/*
 * Shows a confirmation popup that asks whether to start or stop a named item, with a hint about
 * whether that item can then be used for checkout. The constructor sizes the window from an
 * estimated line count of the question text. initParams reads the name and the enabled flag from
 * the params, initView wires the confirm and cancel buttons, and initData fills the two text views
 * according to the flag. The confirm button dismisses the popup and then forwards the click to the
 * listener given through setOnClickListener.
 */
package com.zenrilix.pop;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dv.baselibrary.DisplayUtils;
import com.dv.uilibrary.ui.BaseNormalPopWindow;
import com.zenrilix.R;

import java.util.Locale;

public class EnabledPopWindow extends BaseNormalPopWindow {

    private View.OnClickListener onClickListener;
    private String name;
    private boolean enabled;
    private TextView tvMsg;
    private TextView tvHint;

    public EnabledPopWindow(Activity mContext, Object... params) {
        super(mContext, params);
        int lineCount;
        try {
            String mMessage = params[0].toString();
            String msg = enabled ? String.format(Locale.CANADA, "确定要启动【%s】吗?", mMessage) :
                    String.format(Locale.CANADA, "确定要停用【%s】吗?", mMessage);
            int textSize = DisplayUtils.sp2px(mContext, 40f);
            // Characters per line is the 712 dip width in pixels divided by the 40 sp text size in
            // pixels. If that quotient is zero, the division on the next line throws and control
            // lands in the catch.
            int mLineMaxCount = DisplayUtils.dip2px(712f) / textSize;
            // Example: a 45-character message at 20 characters per line gives 45 / 20 + 1 = 3
            // lines, so ex below is 100 and the window becomes 812 by 600.
            lineCount = msg.length() / mLineMaxCount + 1;
        } catch (Exception e) {
            e.printStackTrace();
            lineCount = 1;
        }

        // each extra line of text grows the window by 50
        int ex = (lineCount - 1) * 50;
        setWidth(712 + ex);
        setHeight(500 + ex);
    }

    /**
     * Counts each character in the range 0x4e00 to 0x9fbb twice and every other character once.
     * For example, two letters plus one such character give 3 + 1 = 4.
     */
    protected static int getCharLength(String content) {
        int contentLength = content.length();
        int chineseNumber = 0;

        for (int i = 0; i < contentLength; i++) {
            char word = content.charAt(i);
            //判断是否为中文
            if (word >= 0x4e00 && word <= 0x9fbb) {
                chineseNumber++;
            }
        }

        return contentLength + chineseNumber;
    }


    @Override
    protected void initParams(Object... params) {
        name = params[0].toString();
        // Reads the string form of the second param; anything other than a case-insensitive "true"
        // gives false.
        enabled = Boolean.parseBoolean(params[1].toString());
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void initView(View contentView) {
        // The popup is dismissed before the listener is called; with no listener set, this button
        // only closes the window.
        contentView.findViewById(R.id.tv_y).setOnClickListener(v -> {
            dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        });
        contentView.findViewById(R.id.tv_n).setOnClickListener(v -> dismiss());
        tvMsg = contentView.findViewById(R.id.tv_msg);
        tvHint = contentView.findViewById(R.id.tv_hint);
    }

    @Override
    protected void initData() {
        String msg;
        String hint;

        if (enabled) {
            msg = String.format(Locale.CANADA, "确定要启动【%s】吗?", name);
            hint = String.format(Locale.CANADA, "启动后将可以使用【%s】进行收银结账", name);
        } else {
            msg = String.format(Locale.CANADA, "确定要停用【%s】吗?", name);
            hint = String.format(Locale.CANADA, "停用后将无法使用【%s】进行收银结账", name);
        }

        // tvMsg and tvHint are assigned only in initView, so initView must have run before this.
        tvMsg.setText(msg);
        tvHint.setText(hint);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_delete_prompt;
    }
}

package com.hjq.bar;

import android.view.View;

/**
 * Stand-in for com.hjq.bar.OnTitleBarListener (TitleBar, the (View) form of the old versions):
 * clicks on the three parts of the bar.
 */
public interface OnTitleBarListener {
    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}

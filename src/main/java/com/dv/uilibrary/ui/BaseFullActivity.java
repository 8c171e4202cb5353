/*
 * BaseActivity variant for full-screen pages with a transparent status bar and a TitleBar header.
 * The status bar is styled before super.onCreate, so it is in place before the content view is
 * set. parentInitView looks up R.id.title_bar and routes its clicks to the presenter when the
 * presenter implements OnTitleBarListener; otherwise only the left button acts, as back.
 */
package com.dv.uilibrary.ui;

import android.os.Bundle;
import android.view.View;

import com.dv.baselibrary.StatusBarUtil;
import com.dv.uilibrary.R;
import com.dv.uilibrary.top.IBasePresenter;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

public abstract class BaseFullActivity<P extends IBasePresenter> extends BaseActivity<P> {

    public TitleBar headerBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusStyle();
        super.onCreate(savedInstanceState);
    }

    protected void setStatusStyle() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarLightMode(this, isNeedStatusBarLightMode());
    }

    @Override
    protected void parentInitView(View contentView, Bundle savedInstanceState) {
        headerBar = findViewById(R.id.title_bar);
        initTitleSetting();
    }

    protected void initTitleSetting() {
        // Layouts without a title_bar view skip the title wiring, and headerBar stays null.
        if (headerBar != null) {
            // mPresenter is already set because BaseActivity creates it before calling
            // parentInitView.
            if (mPresenter instanceof OnTitleBarListener) {
                headerBar.setOnTitleBarListener((OnTitleBarListener) mPresenter);
            } else {
                headerBar.setOnTitleBarListener(new OnTitleBarListener() {
                    @Override
                    public void onLeftClick(View v) {
                        mContext.onBackPressed();
                    }

                    @Override
                    public void onTitleClick(View v) {
                    }

                    @Override
                    public void onRightClick(View v) {

                    }
                });
            }
        }
    }

    /**
     * 是否使用状态栏亮色模式
     *
     * @return
     */
    protected boolean isNeedStatusBarLightMode() {
        return true;
    }
}

/*
 * Adds one-time lazy loading to BaseFragment: the presenter's initData runs the first time the
 * fragment is visible and has a presenter.
 */
package com.dv.uilibrary.ui;

import com.dv.uilibrary.top.IBasePresenter;

public abstract class BasePageFragment<P extends IBasePresenter> extends BaseFragment<P> {
    public boolean isVisible;
    public boolean isAlreadyInitData = false;

    /**
     * 可见时懒加载数据
     *
     * @param isVisibleToUser 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //Fragment可见
            isVisible = true;
            // The flag is set before the call, so the load happens at most once.
            if (!isAlreadyInitData && mPresenter != null) {
                isAlreadyInitData = true;
                mPresenter.initData();
            }
        } else {
            //不可见
            isVisible = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a visibility hint that arrived while the presenter was still null.
        if (isVisible && !isAlreadyInitData && mPresenter != null) {
            isAlreadyInitData = true;
            mPresenter.initData();
        }
    }

    @Override
    protected boolean isLazyLoadData() {
        return true;
    }



}

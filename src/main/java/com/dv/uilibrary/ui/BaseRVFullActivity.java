/*
 * Base full-screen activity for list screens, built on BaseFullActivity rather than BaseActivity
 * but otherwise matching the other list activity base. parentInitView runs the parent setup, then
 * finds the RefreshRecyclerViewLayout with id rvl_content and stores it. Every IRecyclerViewLayout
 * method forwards to that widget: status layouts, adapter and listener wiring, paging switches and
 * refresh state queries. Most forwards are skipped while the field is null, but
 * addOnScrollListener, getLayoutManager and the queries use it with no check and need
 * parentInitView to have run first.
 */
package com.dv.uilibrary.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dv.uilibrary.R;
import com.dv.uilibrary.top.IBasePresenter;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * activity基类
 * 带有列表操作的界面
 */
public abstract class BaseRVFullActivity<P extends IBasePresenter> extends BaseFullActivity<P>
        implements IRecyclerViewLayout {

    /**
     * Assigned only in parentInitView. The layout must contain a RefreshRecyclerViewLayout with id
     * rvl_content. A missing id gives a NullPointerException at getItemAnimator below, and a view
     * of another type gives a ClassCastException. The field is public, so subclasses can call the
     * widget directly.
     */
    public RefreshRecyclerViewLayout rvl_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only delegates to the parent; the list is set up in parentInitView.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void parentInitView(View view, Bundle savedInstanceState) {
        super.parentInitView(view, savedInstanceState);
        rvl_content = (RefreshRecyclerViewLayout) findViewById(R.id.rvl_content);
        // Switching off change animations stops a row from cross-fading when notifyItemChanged
        // rebinds it, so list updates redraw in place. The cast needs a SimpleItemAnimator, which
        // the default DefaultItemAnimator is. A null animator skips it.
        if (null != rvl_content.getItemAnimator()) {
            ((SimpleItemAnimator) rvl_content.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void showLoadingLayout() {
        // This and the other status calls are ignored while rvl_content is null. A state shown
        // before parentInitView is not remembered.
        if (null != rvl_content) rvl_content.showLoadingLayout();
    }

    @Override
    public void hideLoadingLayout() {
        if (null != rvl_content) rvl_content.hideLoadingLayout();
    }

    @Override
    public void showEmptyLayout() {
        if (null != rvl_content) rvl_content.showEmptyLayout();
    }

    @Override
    public void showErrorLayout() {
        if (null != rvl_content) rvl_content.showErrorLayout();
    }

    @Override
    public void hideStatusLayout() {
        if (null != rvl_content) rvl_content.hideStatusLayout();
    }

    @Override
    public void showContentLayout() {
        if (null != rvl_content) rvl_content.showContentLayout();
    }

    @Override
    public void setEmptyAndErrorClickListener(View.OnClickListener listener) {
        // The same listener is attached to both the empty and the error layout.
        if (null != rvl_content) rvl_content.setEmptyAndErrorClickListener(listener);
    }

    @Override
    public void addOnChildAttachStateChangeListener(RecyclerView.OnChildAttachStateChangeListener listener) {
        if (null != rvl_content) rvl_content.addOnChildAttachStateChangeListener(listener);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (null != rvl_content) rvl_content.setAdapter(adapter);
    }

    @Override
    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        // No null check here, so calling before parentInitView throws NullPointerException.
        rvl_content.addOnScrollListener(listener);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Also unguarded and needs parentInitView to have run.
        return rvl_content.getLayoutManager();
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        // The paging switches below forward their flag unchanged and are skipped before
        // parentInitView.
        if (null != rvl_content) rvl_content.setNoMoreData(noMoreData);
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        if (null != rvl_content) rvl_content.setEnableLoadMore(enabled);
    }

    @Override
    public void setEnableAutoLoadMore(boolean enabled) {
        if (null != rvl_content) rvl_content.setEnableAutoLoadMore(enabled);
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        if (null != rvl_content) rvl_content.setEnableRefresh(enabled);
    }

    @Override
    public void closeHeaderOrFooter() {
        if (null != rvl_content) rvl_content.closeHeaderOrFooter();
    }

    @Override
    public void finishLoadMore() {
        // These finish the widget's running load-more or refresh; the boolean overloads also pass
        // the caller's success flag.
        if (null != rvl_content) rvl_content.finishLoadMore();
    }

    @Override
    public void finishLoadMore(boolean success) {
        if (null != rvl_content) rvl_content.finishLoadMore(success);
    }

    @Override
    public void finishRefresh() {
        if (null != rvl_content) rvl_content.finishRefresh();
    }

    @Override
    public void finishRefresh(boolean success) {
        if (null != rvl_content) rvl_content.finishRefresh(success);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        // Listeners set while rvl_content is null are dropped and must be set again after
        // parentInitView.
        if (null != rvl_content) rvl_content.setOnRefreshListener(listener);
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        if (null != rvl_content) rvl_content.setOnLoadMoreListener(listener);
    }

    @Override
    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        if (null != rvl_content) rvl_content.setOnRefreshLoadMoreListener(listener);
    }

    @Override
    public boolean isLoading() {
        // This and every remaining query read rvl_content with no null check. They throw
        // NullPointerException when called before parentInitView.
        return rvl_content.isLoading();
    }

    @Override
    public boolean isRefreshing() {
        return rvl_content.isRefreshing();
    }

    @Override
    public RefreshFooter getRefreshFooter() {
        return rvl_content.getRefreshFooter();
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        return rvl_content.getRefreshHeader();
    }

    @Override
    public boolean isEnableLoadMore() {
        return rvl_content.isEnableLoadMore();
    }

    @Override
    public boolean isEnableRefresh() {
        return rvl_content.isEnableRefresh();
    }
}

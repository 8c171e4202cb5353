/*
 * Contract for screens that host a refreshable list, extending IBaseView. It covers switching
 * between loading, empty, error and content layouts, RecyclerView adapter and listener wiring, and
 * refresh and load-more control and state. The three list base classes here implement each method
 * by forwarding to their rvl_content widget.
 */
package com.dv.uilibrary.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dv.uilibrary.top.IBaseView;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public interface IRecyclerViewLayout extends IBaseView {

    void showLoadingLayout();

    void hideLoadingLayout();

    void showEmptyLayout();

    void showErrorLayout();

    void hideStatusLayout();

    void showContentLayout();

    /**
     * One listener is shared by the empty and error layouts.
     */
    void setEmptyAndErrorClickListener(View.OnClickListener listener);

    void addOnChildAttachStateChangeListener(RecyclerView.OnChildAttachStateChangeListener listener);

    void setAdapter(RecyclerView.Adapter adapter);

    void addOnScrollListener(RecyclerView.OnScrollListener listener);

    RecyclerView.LayoutManager getLayoutManager();

    void setNoMoreData(boolean noMoreData);

    void setEnableLoadMore(boolean enabled);

    void setEnableAutoLoadMore(boolean enabled);

    void setEnableRefresh(boolean enabled);

    void closeHeaderOrFooter();

    void finishLoadMore();

    /**
     * The overloads with a success flag let the caller report whether the request worked when it
     * ends load-more or refresh.
     */
    void finishLoadMore(boolean success);

    void finishRefresh();

    void finishRefresh(boolean success);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /**
     * The three implementations read these queries straight from the widget with no null fallback,
     * so they need it to exist.
     */
    boolean isLoading();

    boolean isRefreshing();

    RefreshFooter getRefreshFooter();

    RefreshHeader getRefreshHeader();

    boolean isEnableLoadMore();

    boolean isEnableRefresh();
}

/*
 * Drives a paged RecyclerView screen. Refresh, load-more from the refresh layout, automatic
 * load-more while scrolling, and retry from the empty or error view all end in the subclass's
 * loadData with the current page, page size and mode. Two flags, isRefreshingData and
 * isLoadMoreingData, keep these sources from starting overlapping loads. They are cleared only by
 * finishLoadData, which the subclass must call when a request ends so that the right indicator
 * stops and new loads are accepted. Refresh and retry reset page to 1 and clear the adapter, while
 * load-more advances page by one.
 */
package com.dv.uilibrary.other;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dv.uilibrary.adapter.BaseRVAdapter;
import com.dv.uilibrary.listener.EndlessRecyclerOnScrollListener;
import com.dv.uilibrary.top.BasePresenter;
import com.dv.uilibrary.top.IBaseModel;
import com.dv.uilibrary.ui.IRecyclerViewLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * desc: 网络数据RecyclerView数据控制器基类
 */
public abstract class BaseRVPresenter<V extends IRecyclerViewLayout, M extends IBaseModel,A extends BaseRVAdapter> extends BasePresenter<V,M> {

    protected int page = 1;//页码
    protected int pageSize = 10;//一页展示数量
    protected boolean isLoadMore = false;//是否是加载更多
    protected A adapter = null;//数据源适配器
    private boolean isRefreshingData = false;//是数据否正在刷新中
    private boolean isLoadMoreingData = false;//数据是否正在加载中
    private EndlessRecyclerOnScrollListener scrollListener;

    public BaseRVPresenter(V contentView) {
        super(contentView);
    }

    @Override
    public void initData() {
            // With the field defaults, this first call requests page 1 with 10 items as a fresh
            // load.
            loadData(page, pageSize, isLoadMore);
    }

    /**
     * 重置页码
     */
    protected void reSetPage(){
        page = 1;
    }

    @Override
    public void initListener() {
        //设置异常事件点击监听
        mContentView.setEmptyAndErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a subclass returns true from onEmptyAndErrorClick, the default retry below
                // does not run.
                if (!onEmptyAndErrorClick()){
                    //重置默认刷新数据源
                    mContentView.showLoadingLayout();
                    if(adapter != null){
                        adapter.cleanDataAndRefresh();//清除所有的数据信息
                    }
                    isLoadMore = false;
                    reSetPage();
                    loadData(page, pageSize, isLoadMore);
                }
            }
        });

        //下拉刷新
        mContentView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Starting load-more clears the refreshing flag; a refresh started while this load
                // is pending is turned away.
                if (!isLoadMoreingData) {
                    isLoadMore = true;
                    isRefreshingData = false;
                    isLoadMoreingData = true;
                    onLoadMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts only when no load is pending. During a load-more the pull
                // indicator is closed at once, and during an earlier refresh the call is ignored.
                if (!isRefreshingData && !isLoadMoreingData) {
                    isLoadMore = false;
                    isRefreshingData = true;
                    isLoadMoreingData = false;
                    onRefreshData();
                } else if (isLoadMoreingData) {
                    refreshLayout.finishRefresh();
                }
            }
        });

        // Returning -1 from getSurplusNum turns off scroll-triggered loading; otherwise the view's
        // layout manager must be a LinearLayoutManager, or this cast throws.
        if (getSurplusNum() != -1){
            //滑动监听，剩余多少条数据触发加载更多
            scrollListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager)mContentView.getLayoutManager()) {
                @Override
                public void onLoadMore(int currentPage) {
                   onPreviousLoadMoreData();
                }
            };
            // With the defaults, the listener fires only once at least 10 items are listed and the
            // last visible item is within 4 of the end.
            scrollListener.pageItemCount = getPageItemCount();
            scrollListener.surplusNum = getSurplusNum();
            mContentView.addOnScrollListener(scrollListener);
        }
    }

    protected int getPageItemCount(){
        return 10;
    }

    protected int getSurplusNum(){
        return 4;
    }

    /**
     * 刷新数据
     */
    protected void onRefreshData() {
        if ( scrollListener != null){
            // Resetting lets the scroll listener fire again, since after a trigger it stays
            // blocked until the item count grows.
            scrollListener.reset();
        }
        if (adapter != null){
            adapter.cleanDataAndRefresh();
        }
        reSetPage();
        loadData(page, pageSize, isLoadMore);
    }

    /**
     * 加载更多数据
     */
    protected void onLoadMoreData() {
        // page is advanced before the call, so from page 1 this requests page 2; nothing here
        // moves it back if that request fails.
        loadData(++page, pageSize, isLoadMore);
    }

    /**
     * 加载之前一页的数据,滚动自动加载更多数据
     */
    protected void onPreviousLoadMoreData() {
        if (mContentView == null){
            return;
        }
        // Unlike the refresh layout's load-more, this path also waits while a refresh is pending
        // and respects isEnableLoadMore.
        if (mContentView.isEnableLoadMore() && !isLoadMoreingData && !isRefreshingData) {
            isLoadMore = true;
            isLoadMoreingData = true;
            onLoadMoreData();
        }
    }

    /**
     * 空和错误页面点击事件，是否使用默认行为
     * @return 使用默认行为返回false 否则返回true
     */
    protected boolean onEmptyAndErrorClick(){
        return false;
    }

    /**
     * 加载数据
     * @param pageIndex 页码
     * @param pageSize 一页展示数量
     * @param isLoadMore 是否是加载更多
     */
    protected abstract void loadData(int pageIndex, int pageSize, boolean isLoadMore);

    /**
     * 结束刷新或者加载数据
     */
    public void finishLoadData() {
        if (mContentView == null){
            return;
        }
        // isLoadMore picks which indicator to stop, and both busy flags are cleared either way.
        if (isLoadMore) {
            mContentView.finishLoadMore();
        } else {
            mContentView.finishRefresh();
        }
        isRefreshingData = false;
        isLoadMoreingData = false;
    }
}

/*
 * Wraps a RecyclerView inside a SmartRefreshLayout, together with a loading view and one status
 * image, all inflated from a single layout by every constructor. Initialisation runs in a fixed
 * order: set the shared header texts, inflate, bind the child views, then turn off item change
 * animations, which needs the bound RecyclerView. Three display states (loading, status image for
 * empty or error, and content) are switched by the show and hide methods, and each of them changes
 * visibilities only when its guard view is in the expected state. Most other methods forward to
 * the RecyclerView or the refresh layout and return this for chaining, while two flags record the
 * last refresh and load-more toggles.
 */
package com.dv.uilibrary.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dv.uilibrary.R;
import com.mingle.widget.LoadingView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * recyclerview 刷新封装
 */
public class RefreshRecyclerViewLayout extends RelativeLayout {
    private Context mContext;

    private LoadingView loadView;
    private ImageView iv_status;//唯一显示状态的布局
    private SmartRefreshLayout srl_content;
    private RecyclerView rv_content;
    private ClassicsHeader rv_header;
    private ClassicsFooter rv_footer;
    /**
     * Holds the value last passed to setEnableLoadMore or setEnableAutoLoadMore; it starts as true
     * without reading the refresh layout's own setting.
     */
    private boolean isEnableLoadMore = true;
    /**
     * Holds the value last passed to setEnableRefresh and starts as true.
     */
    private boolean isEnableRefresh = true;

    public RefreshRecyclerViewLayout(Context context) {
        super(context);
        init(context);
    }

    public RefreshRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshRecyclerViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // These are static fields, so the texts apply to every ClassicsHeader that reads them, not
        // just this one; setting them before inflation puts them ahead of the header's
        // construction.
        setRefreshStr();
        // Inflates into this RelativeLayout as the root, so the inflated views become its
        // children.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        // Must precede initData, because getItemAnimator dereferences rv_content, which is null
        // until bound here.
        initView();
        initData();
    }

    /**
     * A subclass may return another layout, but it must contain the same view ids, or findViewById
     * leaves the fields null and later calls throw NullPointerException.
     */
    protected int getLayoutId() {
        return R.layout.view_recyclerview_refresh_loadmore;
    }

    private void initView() {
        loadView = findViewById(R.id.loadView);
        iv_status = findViewById(R.id.iv_status);
        srl_content = findViewById(R.id.srl_content);
        rv_content = findViewById(R.id.rv_content);
        rv_header = findViewById(R.id.rv_header);
        rv_footer = findViewById(R.id.rv_footer);
    }

    private void setRefreshStr() {
        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉可以刷新";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新...";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放立即刷新";
    }

    private void initData() {
        // The cast requires a SimpleItemAnimator, which RecyclerView's default animator is; it
        // runs only once at construction, so an animator set later keeps its change animations.
        if (getItemAnimator() != null) {
            ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);//去掉局部item刷新的动画
        }
    }

    public RecyclerView getRecyclerView() {
        return rv_content;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        // Returns null until setLayoutManager has been called.
        return rv_content.getLayoutManager();
    }

    /**
     * 设置错误布局等位置
     */
    public void setStatusTipViewLocation2Top(int margin_top) {
        // The cast needs iv_status's parent to be a RelativeLayout. The rule and margin are added
        // to the existing params, so earlier rules stay in place, and margin_top is in pixels.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) iv_status.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);//居中显示
        layoutParams.topMargin = margin_top;
        iv_status.setLayoutParams(layoutParams);
    }

    /**
     * 显示加载布局
     */
    public void showLoadingLayout() {
        // Acts only when the loader is GONE; an INVISIBLE loader leaves all three views unchanged.
        if (loadView.getVisibility() == GONE) {
            loadView.setVisibility(VISIBLE);
            srl_content.setVisibility(GONE);
            iv_status.setVisibility(GONE);
        }
    }

    public void hideLoadingLayout() {
        // Only a VISIBLE loader triggers the switch, so calling this while the status image is
        // shown does not reveal the content.
        if (loadView.getVisibility() == VISIBLE) {
            loadView.setVisibility(GONE);
            srl_content.setVisibility(VISIBLE);
            iv_status.setVisibility(GONE);
        }
    }

    /**
     * 显示空布局
     */
    public void showEmptyLayout() {
        // The guard covers only visibility, so a call while the error image is visible still falls
        // through to the image swap below.
        if (iv_status.getVisibility() == GONE) {
            loadView.setVisibility(GONE);
            srl_content.setVisibility(GONE);
            iv_status.setVisibility(VISIBLE);
        }
        // Runs on every call: switching from error to empty while the status view is visible only
        // replaces the image.
        iv_status.setImageResource(R.mipmap.default_loading_empty);
    }

    /**
     * 显示错误布局
     */
    public void showErrorLayout() {
        if (iv_status.getVisibility() == GONE) {
            loadView.setVisibility(GONE);
            srl_content.setVisibility(GONE);
            iv_status.setVisibility(VISIBLE);
        }
        // Runs on every call, so an empty image already on screen is replaced without any
        // visibility change.
        iv_status.setImageResource(R.mipmap.default_loading_error);
    }

    /**
     * 隐藏唯一的状态布局
     */
    public void hideStatusLayout() {
        // Keyed on the status view, so it does nothing while the loader is showing.
        if (iv_status.getVisibility() == VISIBLE) {
            loadView.setVisibility(GONE);
            srl_content.setVisibility(VISIBLE);
            iv_status.setVisibility(GONE);
        }
    }

    public void showContentLayout() {
        // Keyed on the content's visibility rather than the status view, so it also ends the
        // loading state.
        if (srl_content.getVisibility() == GONE) {
            loadView.setVisibility(GONE);
            srl_content.setVisibility(VISIBLE);
            iv_status.setVisibility(GONE);
        }
    }

    public RefreshRecyclerViewLayout setEmptyAndErrorClickListener(OnClickListener listener) {
        // Empty and error share one view, so a single listener serves both states.
        iv_status.setOnClickListener(listener);
        return this;
    }

    /**
     * 获取recyclerview的child
     */
    public View getRVChildAt(int index) {
        // ViewGroup.getChildAt counts only the currently attached item views, so the index is not
        // an adapter position, and it returns null when out of range.
        return rv_content.getChildAt(index);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The root and the list both get the color, so it also shows behind the list's own area.
        super.setBackgroundColor(color);
        rv_content.setBackgroundColor(color);
    }

    public void setLoadingViewBackgroundColor(int color) {
        loadView.setBackgroundColor(color);
    }

    public RefreshRecyclerViewLayout setLayoutManager(RecyclerView.LayoutManager layout) {
        rv_content.setLayoutManager(layout);
        return this;
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        return rv_content.getItemAnimator();
    }

    public RefreshRecyclerViewLayout addItemDecoration(RecyclerView.ItemDecoration decor) {
        rv_content.addItemDecoration(decor);
        return this;
    }

    public RefreshRecyclerViewLayout addOnScrollListener(RecyclerView.OnScrollListener listener) {
        rv_content.addOnScrollListener(listener);
        return this;
    }

    public RefreshRecyclerViewLayout addOnChildAttachStateChangeListener(RecyclerView.OnChildAttachStateChangeListener listener) {
        rv_content.addOnChildAttachStateChangeListener(listener);
        return this;
    }

    public RefreshRecyclerViewLayout setAdapter(RecyclerView.Adapter adapter) {
        rv_content.setAdapter(adapter);
        return this;
    }

    /**
     * 设置没有更多数据
     */
    public RefreshRecyclerViewLayout setNoMoreData(boolean noMoreData) {
        srl_content.setNoMoreData(noMoreData);
        return this;
    }

    /**
     * 上拉加载更多开关
     */
    public RefreshRecyclerViewLayout setEnableLoadMore(boolean enabled) {
        this.isEnableLoadMore = enabled;
        srl_content.setEnableLoadMore(enabled);
        return this;
    }

    public RefreshRecyclerViewLayout setEnableAutoLoadMore(boolean enable) {
        // Writes the same flag as setEnableLoadMore, so isEnableLoadMore reports whichever of the
        // two was called last.
        this.isEnableLoadMore = enable;
        srl_content.setEnableAutoLoadMore(enable);
        return this;
    }

    /**
     * 下拉刷新开关
     */
    public RefreshRecyclerViewLayout setEnableRefresh(boolean enabled) {
        this.isEnableRefresh = enabled;
        srl_content.setEnableRefresh(enabled);
        return this;
    }

    public boolean isEnableLoadMore() {
        return isEnableLoadMore;
    }

    public boolean isEnableRefresh() {
        return isEnableRefresh;
    }

    public RefreshRecyclerViewLayout setOnRefreshListener(OnRefreshListener listener) {
        srl_content.setOnRefreshListener(listener);
        return this;
    }

    public RefreshRecyclerViewLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        srl_content.setOnLoadMoreListener(listener);
        return this;
    }

    public RefreshRecyclerViewLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        srl_content.setOnRefreshLoadMoreListener(listener);
        return this;
    }

    public RefreshRecyclerViewLayout closeHeaderOrFooter() {
        srl_content.closeHeaderOrFooter();
        return this;
    }

    public RefreshRecyclerViewLayout finishLoadMore() {
        // Defaults to success = true; the same holds for finishRefresh.
        finishLoadMore(true);
        return this;
    }

    public RefreshRecyclerViewLayout finishLoadMore(boolean success) {
        srl_content.finishLoadMore(success);
        return this;
    }

    public RefreshRecyclerViewLayout finishRefresh() {
        finishRefresh(true);
        return this;
    }

    public RefreshRecyclerViewLayout finishRefresh(boolean success) {
        srl_content.finishRefresh(success);
        return this;
    }

    /**
     * 判断是否正在加载更多
     */
    public boolean isLoading() {
        return srl_content.isLoading();
    }

    /**
     * 判断是否正在刷新
     */
    public boolean isRefreshing() {
        return srl_content.isRefreshing();
    }

    public RefreshFooter getRefreshFooter() {
        return srl_content.getRefreshFooter();
    }

    public RefreshHeader getRefreshHeader() {
        return srl_content.getRefreshHeader();
    }
}

/*
 * Shows product categories in a paged, pull-to-refresh list and lets the user add, rename, delete
 * and drag-reorder them, with server work requested from the presenter and results returned
 * through the View callbacks below. Network availability is checked before the first load, each
 * search and each popup action, showing a placeholder or error dialog when offline. Drag
 * reordering queues pairs of sort updates in uploadData and sends them one at a time, guarded by
 * the uploading flag that operateSuccess and operateFail clear. A successful change sets
 * isNeedSend, and onPause then posts one UpdateTableEvent on EventBus and resets the flag.
 */
package com.zenrilix.module.product_category_menu.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dv.baselibrary.StatusBarUtil;
import com.dv.uilibrary.dialog.DialogBuilder;
import com.dv.uilibrary.dialog.IDialog;
import com.dv.uilibrary.ui.BaseActivity;
import com.zenrilix.R;
import com.zenrilix.adapter.ProductCategoryAdapter;
import com.zenrilix.bean.ProductCategoryList;
import com.zenrilix.bean.UpdateSort;
import com.zenrilix.event.UpdateTableEvent;
import com.zenrilix.ilistener.OnClickTListener;
import com.zenrilix.module.product_category_menu.contract.IProductCategoryContract;
import com.zenrilix.module.product_category_menu.pop.AddProductCategoryPopWindow;
import com.zenrilix.module.product_category_menu.presenter.ProductCategoryPresenter;
import com.zenrilix.pop.DeletePopWindow;
import com.zenrilix.utils.KeyboardUtils;
import com.zenrilix.utils.NetworkUtil;
import com.dranevio.usermodule.bean.ProductCategory;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *  商品分类
 */
public class ProductCategoryActivity extends BaseActivity<IProductCategoryContract.Presenter>
        implements IProductCategoryContract.View, View.OnClickListener {

    /**
     * Mode arguments for AddProductCategoryPopWindow: insert for the add button, modify for the
     * rename action on a row.
     */
    private static final String INSERT_CATEGORY = "insert";
    private static final String MODIFY_CATEGORY = "modify";

    private View llEmpty;
    private ImageView ivEmpty;
    private TextView tvEmpty;
    private EditText etSearch;
    private RecyclerView rvList;
    private ProductCategoryAdapter adapter;
    private AddProductCategoryPopWindow categoryPopWindow;
    private AddProductCategoryPopWindow categoryByModifyPopWindow;

    /**
     * Name typed in the rename popup, held until operateSuccess with code 1 writes it into the
     * selected row.
     */
    private String tag;
    /**
     * Set after any successful change; read and cleared by post() so the update event goes out
     * once per batch of changes.
     */
    private boolean isNeedSend;
    /**
     * FIFO queue of pending sort updates, created in initSetting, filled by onMove and drained one
     * item per request by startUpload.
     */
    private LinkedList<UpdateSort> uploadData;
    /**
     * Source and target positions of the latest drag swap, written in onMove.
     */
    private int downPosition = -1, finalPosition = -1;

    /**
     * True while one sort update is awaiting a presenter reply; blocks startUpload from sending
     * another.
     */
    private boolean uploading = false;
    /**
     * Row bean taken from the clicked view's tag for delete or rename; operateSuccess looks up its
     * adapter position again when the reply arrives.
     */
    private ProductCategoryList.RowsBean selectedData;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected int getContentViewLayoutId() {
        // The status bar colour is set as a side effect of supplying the layout id.
        StatusBarUtil.setColor(this, Color.BLACK);
        return R.layout.activity_product_category95;
    }


    /**
     * Shows the empty placeholder and clears the adapter's list in place, so the RecyclerView
     * shows no rows behind it.
     */
    private void setEmpty() {
        llEmpty.setVisibility(View.VISIBLE);
        ivEmpty.setImageResource(R.mipmap.empty);
        tvEmpty.setText("此处空空如也...");
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Same as setEmpty but with the offline icon and message; also used when a pull-to-refresh
     * fails.
     */
    private void setNetwork() {
        llEmpty.setVisibility(View.VISIBLE);
        ivEmpty.setImageResource(R.mipmap.not_network_icon);
        tvEmpty.setText("该功能需要联网操作，请检查网络是否连接");
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The add-category button; its click is routed to onClick, which opens the insert popup.
        View viewBack = findViewById(R.id.tv_add_category);
        viewBack.setOnClickListener(this);

        etSearch = (EditText) findViewById(R.id.et_search);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        ivEmpty = (ImageView) findViewById(R.id.iv_empty);
        llEmpty = findViewById(R.id.ll_empty);

        rvList = (RecyclerView) findViewById(R.id.rv_list);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        adapter = new ProductCategoryAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
        // Refresh passes true and load-more passes false; getLoadMoreData tells replies apart by
        // whether the refresh spinner is still showing.
        swipeRefreshLayout.setOnRefreshListener(
                () -> mPresenter.getMoreMembersList(true)
        );
        adapter.getLoadMoreModule().setOnLoadMoreListener(
                () -> mPresenter.getMoreMembersList(false)
        );

        adapter.setOnClickListener(this);
        initTouchHelper();


        // Debounced search: reads the box when it runs, trims leading and trailing spaces and asks
        // the presenter to search, or shows the network dialog if offline.
        Runnable task = () -> {
            if (!NetworkUtil.isAvailableNetwork(mContext)) {
                networkError();
                return;
            }
            String keyWord = etSearch.getText().toString();
            // 去除首尾空格
            String temp = keyWord.trim();
            mPresenter.searchData(temp);
        };

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing the pending task before reposting means only the last edit within 1000
                // ms triggers a search; typing "a" then "b" quickly gives one search for "ab".
                etSearch.removeCallbacks(task);
                etSearch.postDelayed(task, 1000);
            }
        });

        // Initial load: offline shows the placeholder and makes no request.
        if (!NetworkUtil.isAvailableNetwork(this)) {
            setNetwork();
        } else {
            mPresenter.getProductCategoryList();
        }
    }

    /**
     * 拖拽监听
     * */
    private void initTouchHelper() {
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Positions at or past the data size, such as an extra row the adapter shows after
                // the data, get no movement flags and cannot be dragged.
                if (viewHolder.getAdapterPosition() >= adapter.getData().size()) {
                    return makeMovementFlags(0, 0);
                }
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;//允许上下的拖动
                int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);    // 拖拽滑动事件标志
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition(); // 拖拽的item下标
                int toPosition = target.getAdapterPosition(); // 拖拽到的item的下标
                // A target equal to the data size is pulled back to the last data row so the swap
                // stays inside the list.
                if (toPosition == adapter.getData().size()) {   // 如果当前拖动的item的position会超过限定范围，就将最大值设为toPosition
                    toPosition --;
                }
                // Each real move enqueues two updates with 1-based sorts for the swapped rows:
                // dragging index 2 onto index 3 sends row 2's id with sort 4 and row 3's id with
                // sort 3.
                if (fromPosition != toPosition) {
                    downPosition = fromPosition;
                    finalPosition = toPosition;
                    ProductCategoryList.RowsBean rowsBean = adapter.getData().get(fromPosition);
                    UpdateSort uploadDatum = new UpdateSort();
                    uploadDatum.setId(rowsBean.getId());
                    uploadDatum.setSort(toPosition + 1);
                    uploadData.add(uploadDatum);
                    UpdateSort uploadDatum2 = new UpdateSort();
                    uploadDatum2.setId(adapter.getData().get(toPosition).getId());
                    uploadDatum2.setSort(fromPosition + 1);
                    uploadData.add(uploadDatum2);
                    // Starts sending only if no update is in flight; otherwise the new pair waits
                    // in the queue.
                    startUpload();
                }
                // The local swap happens right away, without waiting for the server reply.
                Collections.swap(adapter.getData(), fromPosition, toPosition);   // 交换顺序
                adapter.notifyItemMoved(fromPosition, toPosition);
                // Both rows are rebound after the move so their bound content matches their new
                // positions.
                adapter.notifyItemChanged(fromPosition);
                adapter.notifyItemChanged(toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }
        });
        itemTouchHelper.attachToRecyclerView(rvList);
    }

    /**
     * 开始上传分类排序
     * */
    private void startUpload() {
        // Only one sort request is in flight at a time; the next is sent from operateSuccess after
        // a reply.
        if (uploading) {
            return;
        }
        if (uploadData.size() > 0) {
            uploading = true;
            // removeFirst keeps requests in the order the drags produced them.
            mPresenter.updateSort(uploadData.removeFirst());
        }
    }

    @Override
    protected void initSetting() {
        super.initSetting();
        // Created here so onMove and startUpload can use the queue; both assume it is non-null.
        uploadData = new LinkedList<>();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen sends the change event if anything was altered while it was open.
        post();
    }


    public void post() {
        if (isNeedSend) {
            UpdateTableEvent updateTableEvent = new UpdateTableEvent();
            // The event name tells listeners which table changed.
            updateTableEvent.name = "xe_product_category";
            EventBus.getDefault().post(updateTableEvent);
            // Cleared so later pauses without new changes post nothing.
            isNeedSend = false;
        }
    }

    public void exit(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected IProductCategoryContract.Presenter createPresenter() {
        return new ProductCategoryPresenter(this);
    }

    @Override
    public void getLoadMoreData(List<ProductCategoryList.RowsBean> data) {
        // A reply during pull-to-refresh replaces the whole list; otherwise it is a further page
        // appended to the end.
        if (swipeRefreshLayout.isRefreshing()) {
            adapter.setNewInstance(data);
            swipeRefreshLayout.setRefreshing(false);
            // Null or empty first page shows the empty placeholder instead of a blank list.
            boolean isEmpty = data == null || data.isEmpty();
            if (isEmpty) {
                setEmpty();
            } else {
                llEmpty.setVisibility(View.GONE);
            }
        } else {
            if (data != null && !data.isEmpty()) {
                adapter.addData(data);
                adapter.getLoadMoreModule().loadMoreComplete();
            } else {
                // An empty or null page tells the load-more footer there is no more data, so no
                // further page requests fire.
                adapter.getLoadMoreModule().loadMoreEnd();
            }
        }
    }

    /**
     * 获取商品分类
     * */
    @Override
    public void getProductCategoryList(List<ProductCategoryList.RowsBean> rowsBeans) {
        // Replaces the adapter's data with the first load; null or empty shows the empty
        // placeholder.
        adapter.setNewInstance(rowsBeans);
        boolean isEmpty = rowsBeans == null || rowsBeans.isEmpty();
        if (isEmpty) {
            setEmpty();
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_add_category) {
            // A new popup is built per click and kept in a field so insertData and popupDismiss
            // can close it.
            categoryPopWindow = new AddProductCategoryPopWindow(ProductCategoryActivity.this, INSERT_CATEGORY);
            categoryPopWindow.setOnClickListener(new OnClickTListener<String>() {
                @Override
                public void date(String data) {
                    // 校验网络
                    if (!NetworkUtil.isAvailableNetwork(mContext)) {
                        networkError();
                        return;
                    }
                    ProductCategory productCategory = new ProductCategory();
                    productCategory.setName(data);
                    mPresenter.insertCategory(productCategory);
                }
            });
            categoryPopWindow.showAsCenter();
        } else if (id == R.id.tv_delete) {

            // The clicked view's tag carries the row bean for this button.
            selectedData = (ProductCategoryList.RowsBean) v.getTag();
            DeletePopWindow window = new DeletePopWindow(ProductCategoryActivity.this);
            window.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 校验网络
                    if (!NetworkUtil.isAvailableNetwork(mContext)) {
                        networkError();
                        return;
                    }
                    // 删除选中商品分类
                    mPresenter.deleteCategory(selectedData.getId() + "");

                }
            });
            window.showAsCenter();

        } else if (id == R.id.tv_modify) {
            selectedData = (ProductCategoryList.RowsBean) v.getTag();
            // The rename popup is opened prefilled with the row's current name.
            categoryByModifyPopWindow = new AddProductCategoryPopWindow(ProductCategoryActivity.this, MODIFY_CATEGORY, selectedData.getName());
            categoryByModifyPopWindow.setOnClickListener(new OnClickTListener<String>() {
                @Override
                public void date(String data) {
                    // 校验网络
                    if (!NetworkUtil.isAvailableNetwork(mContext)) {
                        networkError();
                        return;
                    }
                    // 记录临时上传数据
                    tag = data;
                    // 修改id对应商品分类名称
                    ProductCategory productCategory = new ProductCategory();
                    productCategory.setName(data);
                    productCategory.setId(selectedData.getId());
                    mPresenter.updateCategory(productCategory);
                }
            });
            categoryByModifyPopWindow.showAsCenter();
        }
    }

    private void networkError() {
        DialogBuilder builder = new DialogBuilder();
        // A fixed-size dialog with the cancel button hidden, leaving one acknowledge button that
        // closes it.
        builder.setLayoutRes(R.layout.dialog_normal)
                .setDialogWidth(720)
                .setDialogHeight(500)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {
                        TextView tvMsg = view.findViewById(R.id.tv_msg);
                        tvMsg.setText("无法访问，请检查网络是否已连接!");
                        view.findViewById(R.id.tv_n).setVisibility(View.GONE);
                        TextView tvY = view.findViewById(R.id.tv_y);
                        tvY.setText("知道了");
                        tvY.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The only way out besides whatever the dialog builder itself
                                // supports.
                                dialog.onDismiss();
                            }
                        });
                    }
                })
                .show(getSupportFragmentManager());
    }


    @Override
    public void insertData(ProductCategoryList.RowsBean response) {
        // Hides the keyboard left open by the popup's input before closing it.
        KeyboardUtils.hideSoftInput(this);
        if (categoryPopWindow != null && categoryPopWindow.isShowing()) {
            categoryPopWindow.dismiss();
        }
        if (response != null) {
            // The new row goes to the top; rows from position 1 onward are rebound because every
            // existing position shifted by one.
            adapter.addData(0, response);
            adapter.notifyItemRangeChanged(1,adapter.getItemCount());
            // Scrolls to the top so the newly added row is visible.
            adapter.getRecyclerView().scrollToPosition(0);
            // Only a non-null response counts as a change worth announcing on pause.
            isNeedSend = true;
        }
    }

    /**
     * 新增商品分类失败
     * */
    @Override
    public void insertFail() {
        // Only the popups are closed; the list is left unchanged.
        popupDismiss();
    }

    @Override
    public void operateFail(String message) {
        KeyboardUtils.hideSoftInput(this);
        // Clear the in-flight flag so later drags can send their queued updates.
        uploading = false;
        // A failed refresh shows the offline placeholder and stops the spinner; a failed
        // load-more lets the footer offer a retry.
        if (swipeRefreshLayout.isRefreshing()) {
            setNetwork();
            showMessage("网络错误");
            swipeRefreshLayout.setRefreshing(false);
        } else if (adapter.getLoadMoreModule().isLoading()) {
            // Marks the load-more footer failed so it can be retried; failures outside refresh or
            // load-more only reset the keyboard and upload flag.
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    @Override
    public void operateSuccess(int what) {
        KeyboardUtils.hideSoftInput(this);
        // Any success frees the slot, then the next queued sort update, if any, is sent.
        uploading = false;
        if (uploadData.size() > 0) {
            startUpload();
        }
        // Set for every success code, sort updates included.
        isNeedSend = true;
        // 0: 删除, 1: 修改
        if (what == 0) {
            // Any code other than 0 or 1 only advances the sort queue and sets isNeedSend.
            adapter.removeAt(adapter.getItemPosition(selectedData));
        } else if (what == 1) {
            int index = adapter.getItemPosition(selectedData);
            // The adapter row is updated in place with the stored name rather than reloaded from
            // the server.
            adapter.getItem(index).setName(tag);
            adapter.notifyItemChanged(index);
        }
        // Closes whichever add or rename popup is still showing after the reply.
        popupDismiss();
    }

    /**
     * Each popup field may be null until its button was first used, hence the null checks.
     */
    private void popupDismiss() {
        if (categoryPopWindow != null && categoryPopWindow.isShowing()) {
            categoryPopWindow.dismiss();
        }
        if (categoryByModifyPopWindow != null && categoryByModifyPopWindow.isShowing()) {
            categoryByModifyPopWindow.dismiss();
        }
    }
}

/*
 * Lists payment methods and lets the user search them, add, rename, enable or disable, delete and
 * reorder them by dragging. User actions go through pop-up windows into the presenter, and the
 * presenter answers through the IPaymentContract.View callbacks implemented here. Before each edit
 * request, the row being edited, the new name and the new status are stored in fields, and
 * operateSuccess reads them back to patch the list locally. Any successful change sets isSend, so
 * that onPause posts an UpdateTableEvent.
 */
package com.zenrilix.module.payment_menu.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.zenrilix.adapter.PaymentMethodAdapter;
import com.zenrilix.bean.PaymentResponse;
import com.zenrilix.bean.UpdateSort;
import com.zenrilix.event.UpdateTableEvent;
import com.zenrilix.module.payment_menu.contract.IPaymentContract;
import com.zenrilix.module.payment_menu.pop.AddPaymentMethodPopWindow;
import com.zenrilix.module.payment_menu.presenter.PaymentPresenter;
import com.zenrilix.pop.DeletePopWindow;
import com.zenrilix.pop.EnabledPopWindow;
import com.zenrilix.utils.KeyboardUtils;
import com.zenrilix.utils.NetworkUtil;
import com.zenrilix.utils.QuickReplyItemTouchCallback;
import com.dranevio.usermodule.bean.PaymentType;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 *     功能描述：管理支付方式
 * </p>
 */
public class PaymentActivity extends BaseActivity<IPaymentContract.Presenter> implements IPaymentContract.View, View.OnClickListener {
    private EditText etSearch;
    private TextView tvEmpty;
    private ImageView ivEmpty;
    private View llEmpty;
    private RecyclerView rvList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PaymentMethodAdapter adapter;

    /**
     * Pop-up used for adding; insertData dismisses it once the presenter returns the new row.
     */
    private AddPaymentMethodPopWindow categoryPopWindow;
    /**
     * Pop-up used for renaming; operateSuccess dismisses it after any successful operation.
     */
    private AddPaymentMethodPopWindow categoryByModifyPopWindow;
    private QuickReplyItemTouchCallback quickReplyItemTouchCallback;

    /**
     * Row whose edit, status or delete button was last clicked, taken from the button's view tag;
     * operateSuccess finds it again with getItemPosition.
     */
    private PaymentResponse.RowsBean selectedData;
    /**
     * Becomes true after a drag, an insert or a successful operation, and nothing in this class
     * sets it back to false, so every later onPause posts the event.
     */
    private boolean isSend;
    /**
     * New status sent by the enable/disable dialog, copied onto the row when operateSuccess
     * receives operator 1.
     */
    private int status;
    /**
     * New name sent by the rename dialog, copied onto the row when operateSuccess receives
     * operator 0.
     */
    private String tag;

    @Override
    protected int getContentViewLayoutId() {
        StatusBarUtil.fullScreen(this, true);
        return R.layout.activity_payment_method102;
    }

    /**
     * 退出界面
     */
    public void exit(View view) {
        finish();
    }

    /**
     * 空数据
     */
    private void setEmpty() {
        llEmpty.setVisibility(View.VISIBLE);
        ivEmpty.setImageResource(R.mipmap.empty);
        tvEmpty.setText("此处空空如也...");

        // Clearing the adapter keeps stale rows from showing next to the empty placeholder.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 无网络
     */
    private void setNetwork() {
        llEmpty.setVisibility(View.VISIBLE);
        ivEmpty.setImageResource(R.mipmap.not_network_icon);
        tvEmpty.setText("该功能需要联网操作，请检查网络是否连接");

        adapter.getData().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        findViewById(R.id.tv_add).setOnClickListener(this);

        etSearch = findViewById(R.id.et_search);
        tvEmpty = findViewById(R.id.tv_empty);
        ivEmpty = findViewById(R.id.iv_empty);
        llEmpty = findViewById(R.id.ll_empty);
        rvList = findViewById(R.id.rv_list);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);

        adapter = new PaymentMethodAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);

        // Pull-to-refresh passes true and load-more passes false, but getLoadMoreData tells the
        // two apart by checking whether the refresh spinner is showing.
        swipeRefreshLayout.setOnRefreshListener(() -> mPresenter.getMoreMembersList(true));
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> mPresenter.getMoreMembersList(false));
        // Item buttons send their clicks to onClick here, with the bound row stored in each
        // button's tag.
        adapter.setOnClickListener(this);

        //没输入1秒后搜索
        Runnable searchTask = () -> {
            // Network availability is checked when the search fires, not when the user types, so
            // going offline mid-typing still shows the dialog.
            if (!NetworkUtil.isAvailableNetwork(mContext)) {
                networkError();
                return;
            }
            String s = etSearch.getText().toString();
            mPresenter.searchData(s.trim());
        };

        initTouchHelper();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Debounce: each edit cancels the pending search and schedules a new one, so
                // typing "abc" quickly sends a single search for "abc" one second after the last
                // key.
                etSearch.removeCallbacks(searchTask);
                etSearch.postDelayed(searchTask, 1000);
            }
        });

        // Without a network the no-network placeholder is shown and the first list request is
        // skipped; the search listener is already attached at this point.
        if (!NetworkUtil.isAvailableNetwork(this)) {
            setNetwork();
            return;
        }

        mPresenter.getPaymentList();
    }

    private void initTouchHelper() {
        //移动触摸管理器定义
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            // 可以设置支持滑动的方向
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // 表示支持上下拖动
                if (viewHolder.getAdapterPosition() >= adapter.getData().size()) {
                    // Positions at or past the data size (for example a load-more footer row)
                    // return no flags, so they cannot be dragged.
                    return makeMovementFlags(0, 0);
                }
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // A drop onto the footer slot is clamped to the last real row: with 5 items,
                // target 5 becomes 4.
                if (toPosition == adapter.getData().size()) {
                    toPosition = toPosition - 1;
                }

                PaymentResponse.RowsBean itemData = adapter.getData().get(fromPosition);
                UpdateSort fromSort = new UpdateSort();
                fromSort.setId(itemData.id);
                // Sort values are one-based positions. Dragging row 0 onto row 2 sends sort 3 for
                // the moved item and sort 1 for the target item. Each onMove step sends its own
                // pair of updates.
                fromSort.setSort(toPosition + 1);
                mPresenter.updateSort(fromSort);

                UpdateSort toSort = new UpdateSort();
                toSort.setId(adapter.getData().get(toPosition).id);
                toSort.setSort(fromPosition + 1);
                mPresenter.updateSort(toSort);

                // The swap comes after both ids are read; swapping first would make the two
                // updates use each other's ids.
                Collections.swap(adapter.getData(), fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                // Both rows are rebound after the move, so anything drawn from their position is
                // refreshed.
                adapter.notifyItemChanged(fromPosition);
                adapter.notifyItemChanged(toPosition);
                isSend = true;
                return true;
            }
        };

        //管理器
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rvList);
    }

    @Override
    protected IPaymentContract.Presenter createPresenter() {
        return new PaymentPresenter(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing, including leaving through exit(), is when other screens are told the payment
        // table changed.
        post();
    }

    private void post() {
        if (!isSend) {
            return;
        }
        Log.d("TAG", "post: ");
        UpdateTableEvent event = new UpdateTableEvent();
        // Listeners find the changed table by this name.
        event.name = "xe_payment_type";
        EventBus.getDefault().post(event);
    }

    @Override
    public void getLoadMoreData(List<PaymentResponse.RowsBean> data) {
        // A refresh replaces the whole list and stops the spinner. Any other call appends a page,
        // and an empty page calls loadMoreEnd so no further pages are requested.
        if (swipeRefreshLayout.isRefreshing()) {
            adapter.setNewInstance(data);
            swipeRefreshLayout.setRefreshing(false);

            if (data == null || data.isEmpty()) {
                setEmpty();
            } else {
                llEmpty.setVisibility(View.GONE);
            }
            return;
        }

        if (data == null || data.isEmpty()) {
            adapter.getLoadMoreModule().loadMoreEnd();
            return;
        }

        adapter.addData(data);
        adapter.getLoadMoreModule().loadMoreComplete();
    }

    @Override
    public void getPaymentList(List<PaymentResponse.RowsBean> data) {
        // The first load replaces the list; null or empty data shows the empty placeholder
        // instead.
        adapter.setNewInstance(data);

        if (data == null || data.isEmpty()) {
            setEmpty();
            return;
        }
        llEmpty.setVisibility(View.GONE);
    }

    @Override
    public void insertData(PaymentResponse.RowsBean data) {
        // Set even when the presenter returns null, since a null row skips only the local insert.
        isSend = true;
        KeyboardUtils.hideSoftInput(this);
        if (data != null) {
            adapter.addData(0, data);
            // Rows after the new top row are rebound because they all moved down by one.
            adapter.notifyItemRangeChanged(1, adapter.getItemCount());
            adapter.getRecyclerView().scrollToPosition(0);
        }

        if (categoryPopWindow != null && categoryPopWindow.isShowing()) {
            categoryPopWindow.dismiss();
        }
    }

    @Override
    public void operateFail(String msg) {
        KeyboardUtils.hideSoftInput(this);
        // A failed refresh shows the no-network placeholder and empties the list. A failed page
        // load marks load-more as failed so it can be retried. Any other failure only hides the
        // keyboard.
        if (swipeRefreshLayout.isRefreshing()) {
            showMessage("网络错误");
            setNetwork();
            swipeRefreshLayout.setRefreshing(false);
        } else if (adapter.getLoadMoreModule().isLoading()) {
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    /**
     * 操作成功
     */
    @Override
    public void operateSuccess(int operator) {
        KeyboardUtils.hideSoftInput(this);
        isSend = true;
        // Operator 0 means rename, operator 1 means status change, and any other value is treated
        // as a delete of selectedData.
        if (operator == 0) {
            //改名称
            int position = adapter.getItemPosition(selectedData);
            PaymentResponse.RowsBean data = adapter.getItem(position);
            data.name = tag;
            adapter.notifyItemChanged(position);
        } else if (operator == 1) {
            //改状态
            int position = adapter.getItemPosition(selectedData);
            PaymentResponse.RowsBean data = adapter.getItem(position);
            data.status = status;
            adapter.notifyItemChanged(position);
        } else {
            // The row is removed locally at whatever position selectedData now occupies.
            adapter.removeAt(adapter.getItemPosition(selectedData));
        }

        if (categoryByModifyPopWindow != null && categoryByModifyPopWindow.isShowing()) {
            categoryByModifyPopWindow.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add://添加
                // A new pop-up in "insert" mode is made on each click; the typed name is sent as a
                // PaymentType carrying only a name.
                categoryPopWindow = new AddPaymentMethodPopWindow(this, "insert");
                categoryPopWindow.setOnClickListener(tag -> {
                    if (!NetworkUtil.isAvailableNetwork(mContext)) {
                        networkError();
                        return;
                    }
                    PaymentType paymentType = new PaymentType();
                    paymentType.setName(tag);
                    mPresenter.insert(paymentType);
                });
                categoryPopWindow.showAsCenter();
                break;
            case R.id.tv_modify://修改
                // The clicked button's tag holds the row it belongs to.
                selectedData = (PaymentResponse.RowsBean) view.getTag();
                categoryByModifyPopWindow = new AddPaymentMethodPopWindow(this, "modify", selectedData.name);
                categoryByModifyPopWindow.setOnClickListener(tag -> {
                    if (!NetworkUtil.isAvailableNetwork(mContext)) {
                        networkError();
                        return;
                    }
                    // The name is stored before the request so that operateSuccess can write it
                    // into the row.
                    this.tag = tag;
                    PaymentType paymentType = new PaymentType();
                    paymentType.setName(tag);
                    paymentType.setId(selectedData.id);
                    mPresenter.update(paymentType);
                });
                categoryByModifyPopWindow.showAsCenter();
                break;
            case R.id.tv_enabled:
                selectedData = (PaymentResponse.RowsBean) view.getTag();
                // The last argument tells the dialog whether the row currently has status 0.
                EnabledPopWindow enabledPopWindow = new EnabledPopWindow(this, selectedData.name, selectedData.status == 0);
                enabledPopWindow.setOnClickListener(view1 -> {
                    if (!NetworkUtil.isAvailableNetwork(mContext)) {
                        networkError();
                        return;
                    }
                    // Toggles the status: 0 becomes 1, and any other value becomes 0.
                    int status = selectedData.status == 0 ? 1 : 0;
                    PaymentType paymentType = new PaymentType();
                    paymentType.setId(selectedData.id);
                    paymentType.setStatus(status);
                    mPresenter.enableOrDisable(paymentType);
                    this.status = paymentType.getStatus();
                });
                enabledPopWindow.showAsCenter();
                break;
            case R.id.tv_delete:
                selectedData = (PaymentResponse.RowsBean) view.getTag();
                DeletePopWindow deletePopWindow = new DeletePopWindow(this);
                deletePopWindow.setOnClickListener(view1 -> {
                    if (!NetworkUtil.isAvailableNetwork(mContext)) {
                        networkError();
                        return;
                    }

                    // The presenter's delete takes the id as a string.
                    mPresenter.delete(selectedData.id + "");
                });
                deletePopWindow.showAsCenter();
                break;
        }
    }

    private void networkError() {
        // Fixed-size notice with a single acknowledge button; the negative button is hidden.
        new DialogBuilder()
                .setLayoutRes(R.layout.dialog_normal)
                .setDialogWidth(720)
                .setDialogHeight(500)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {
                        TextView tvMsg = view.findViewById(R.id.tv_msg);
                        tvMsg.setText("无法访问，请检查网络是否已连接!");

                        View tvNo = view.findViewById(R.id.tv_n);
                        tvNo.setVisibility(View.GONE);

                        TextView tvYes = view.findViewById(R.id.tv_y);
                        tvYes.setText("知道了");
                        tvYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The acknowledge button only closes the dialog and does not retry
                                // the action.
                                dialog.onDismiss();
                            }
                        });
                    }
                })
                .show(getSupportFragmentManager());
    }
}

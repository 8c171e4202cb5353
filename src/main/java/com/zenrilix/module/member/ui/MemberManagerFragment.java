/*
 * Member list screen with category tabs, a list that refreshes on pull and pages in more rows, two
 * sortable columns, a free-text search, and a card-number field fed by typing or a scanner. User
 * actions call the presenter, and the presenter's answers come back through the View callbacks,
 * which replace or append the adapter data. The category tabs are reloaded and reset to the first
 * tab in onResume and whenever the fragment is shown again. The host activity must forward key
 * events to onKeyDown or dispatchKeyEvent for scanning to work, and the scan device is created on
 * first use.
 */
package com.zenrilix.module.member.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dv.baselibrary.KeyboardUtils;
import com.dv.uilibrary.dialog.DialogBuilder;
import com.dv.uilibrary.dialog.IDialog;
import com.dv.uilibrary.ui.BaseFragment;
import com.zenrilix.R;
import com.zenrilix.adapter.MemberAdapter2;
import com.zenrilix.adapter.MemberManagerAdapter;
import com.zenrilix.bean.MemberCategoryResponse;
import com.zenrilix.bean.MemberCenter;
import com.zenrilix.bean.MemberInfoList;
import com.zenrilix.module.member.contract.IMemberManagerContract;
import com.zenrilix.module.member.presenter.MemberManagerPresenter;
import com.zenrilix.utils.NetworkUtil;
import com.zenrilix.weigt.ScanEditText;
import com.dranevio.devicelibrary.DeviceManager;
import com.dranevio.devicelibrary.listener.OnScanResultListener;
import com.dranevio.devicelibrary.service.IScanDevice;

import java.util.List;

/**
 * Description：会员管理 Fragment
 */
public class MemberManagerFragment extends BaseFragment<IMemberManagerContract.Presenter> implements View.OnClickListener, IMemberManagerContract.View {

    private RecyclerView rvTitles;      // 列表类别标题
    /**
     * Category tab adapter; its selection is reset to the first tab on resume and whenever the
     * fragment is shown.
     */
    private MemberAdapter2 memberTitleAdapter;

    private EditText etSearch;     // 搜索框
    private View view;

    /**
     * Receives typed or scanned card numbers; every change schedules a lookup by card number.
     */
    private ScanEditText etScanMembercard;      // 会员卡号
    private View llMemberEmpty;           // 空视图控件(包括图片和文字提示)


    private ImageView ivIntegral;       // 会员积分 (图标)
    private ImageView ivMemory;         // 储值余额 (图标)

    /**
     * Sort icon clicked last. Only this one can show the highlighted icon, and switching tabs
     * resets its image.
     */
    private ImageView tagSortView;      // 当前排序的图标

    private SwipeRefreshLayout swipeRefreshLayout;

    private TextView tvExitSearch;     // 退出搜索

    // 会员列表
    private RecyclerView rvTakeOrder;
    private MemberManagerAdapter adapter;


    /**
     * Sort directions, ascending at index 0 and descending at index 1. Each sort icon stores one
     * of these strings as its tag to remember its current direction.
     */
    private String[] sorts = {"asc", "desc"};

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_member_manager;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        view = rootView;
        rootView.findViewById(R.id.btn_create_member).setOnClickListener(this);
        rvTakeOrder = rootView.findViewById(R.id.rv_takeOrder);
        etScanMembercard = rootView.findViewById(R.id.etScanMembercard);
        llMemberEmpty = rootView.findViewById(R.id.ll_memberEmpty);
        etSearch = rootView.findViewById(R.id.et_search);
        tvExitSearch = rootView.findViewById(R.id.tv_exit_search);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        ivIntegral = rootView.findViewById(R.id.iv_integral);
        ivMemory = rootView.findViewById(R.id.iv_memory);

        rootView.findViewById(R.id.ll_memory).setOnClickListener(this);
        rootView.findViewById(R.id.ll_integral).setOnClickListener(this);
        // 类别标题实现
        rvTitles = rootView.findViewById(R.id.rv_titles);

        rvTitles.setLayoutManager(new LinearLayoutManager(getCurrentContext(), LinearLayoutManager.HORIZONTAL, false));
        memberTitleAdapter = new MemberAdapter2(getCurrentContext());
        rvTitles.setAdapter(memberTitleAdapter);

        etScanMembercard.requestFocus();
        etScanMembercard.setTag(10001);

        // 类别标题条目点击事件
        memberTitleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Switches tab and resets the sort icon and search text before loading the
                // category. Only the image is reset; the sort view keeps its direction tag, so the
                // next click on it continues from its last direction.
                memberTitleAdapter.setSelect(position);
                MemberCategoryResponse data = (MemberCategoryResponse) adapter.getItem(position);

                // 恢复搜索框 及 分类排序 到初始默认状态
                if (tagSortView != null) {
                    tagSortView.setImageResource(R.mipmap.sort);
                }
                if (!TextUtils.isEmpty(etSearch.getText())) {
                    // Clearing the text also fires the search watcher, so a search with an empty
                    // keyword is scheduled one second later in addition to the category load.
                    etSearch.setText(null);
                }
                if (!NetworkUtil.isAvailableNetwork(mContext)) {
                    networkError();
                    // Stops any running spinner, since no request will be made.
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // The category's rows come back through getMemberInfoList.
                mPresenter.getMemberInfoList(data.categoryName);
            }
        });

        // Pull-to-refresh asks for the first page again; getLoadMoreMembers sees the spinner still
        // running and replaces the list instead of appending.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (!NetworkUtil.isAvailableNetwork(mContext)) {
                networkError();
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            mPresenter.getMoreMembersList(true);
        });

        /* 获取会员分类数据 */
        mPresenter.getMemberCategory();

        // RecyclerView 控件实现
        adapter = new MemberManagerAdapter(getCurrentContext());
        rvTakeOrder.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        rvTakeOrder.setAdapter(adapter);
        adapter.setOnClickListener(this);
        // Paging asks for the next page; getLoadMoreMembers appends its rows, or marks paging as
        // finished on an empty page.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            mPresenter.getMoreMembersList(false);
        });

        // 延迟按卡号查询会员信息
        Runnable searchMenber = () -> {
            String s1 = etScanMembercard.getText().toString();
            mPresenter.getMemberData(s1);
            etScanMembercard.requestFocus();
        };

        // 会员卡号搜索事件
        etScanMembercard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing and reposting restarts the delay on every change. A scanner typing ten
                // characters a few milliseconds apart therefore produces one lookup, 500 ms after
                // the last character. Text written by getMemberCode goes through this same path.
                etScanMembercard.removeCallbacks(searchMenber);
                etScanMembercard.postDelayed(searchMenber, 500);
                Log.e("afterTextChanged1", "keyword1:" + s.toString());
            }
        });

        // 延迟执行搜索
        Runnable searchTask = () -> {
            // Connectivity is checked when the delayed search runs, not while typing; the keyword
            // is trimmed, so input of only spaces searches with an empty string.
            if (!NetworkUtil.isAvailableNetwork(mContext)) {
                networkError();
                return;
            }
            String s = etSearch.getText().toString();
            mPresenter.getSearchData(s.trim());
        };

        // 点击搜索框
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setFocusable(true);
                KeyboardUtils.showSoftInput(etSearch);
            }
        });

        // 搜索框输入内容监听
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change, including clearing, shows the exit-search button.
                tvExitSearch.setVisibility(View.VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {
                etSearch.removeCallbacks(searchTask);
                // One-second debounce: only the last edit within a second triggers a search.
                etSearch.postDelayed(searchTask, 1000);
            }
        });

        // 退出搜索
        tvExitSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing here also schedules an empty-keyword search through the watcher; focus
                // then returns to the card field so scans go there.
                etSearch.setText("");
                etSearch.setFocusable(false);
                KeyboardUtils.hideSoftInput(etSearch);
                // This must come after the text is cleared, because clearing fires onTextChanged,
                // which shows the button again.
                tvExitSearch.setVisibility(View.INVISIBLE);
                etScanMembercard.requestFocus();
            }
        });

    }

    // mvp 实现
    @Override
    protected IMemberManagerContract.Presenter createPresenter() {
        return new MemberManagerPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("TAG", "onResume: ");
        // Each return to the fragment resets the tab highlight to the first tab and reloads the
        // categories; the member list itself is not reloaded here.
        memberTitleAdapter.setSelect(0);
        mPresenter.getMemberCategory();
        etSearch.clearFocus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible repeats the resume reset and gives focus back to the card field.
        if (!hidden) {
            mPresenter.getMemberCategory();
            memberTitleAdapter.setSelect(0);
            etScanMembercard.requestFocus();
        } else {
            // Drops focus while hidden so the card field stops taking input.
            etScanMembercard.clearFocus();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the create button, the two sort headers, and the per-row look buttons, since the
        // list adapter was given this fragment as its click listener.
        switch (v.getId()) {
            // 创建会员按钮
            case R.id.btn_create_member:
                if (!NetworkUtil.isAvailableNetwork(mContext)) {
                    networkError();
                    return;
                }
                startActivity(new Intent(getActivity(), CreateMemberActivity.class));
                break;

            // 积分排序
            case R.id.ll_integral:
                getSortData(ivIntegral, "points");
                break;

            // 储值余额排序
            case R.id.ll_memory:
                getSortData(ivMemory, "balance");
                break;

            // 查看会员详情页面
            case R.id.tv_look:

                if (!NetworkUtil.isAvailableNetwork(mContext)) {
                    networkError();
                    return;
                }

                // The member id is read from the look button's tag; a missing tag shows an error
                // instead of opening the detail screen.
                Object tag = v.getTag();//获取会员id
                if (tag == null) {
                    showErrorDialogMessage("找不到该会员信息");
                    return;
                }
                Intent intent = new Intent(getCurrentContext(), MemberCenterActivity.class);
                intent.putExtra(MemberCenterActivity.INTENT_MEMBER_ID, tag.toString());
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }


    /**
     * 无网络时，弹框
     */
    private void networkError() {
        // Same acknowledge-only offline dialog as on the detail screen, hosted on this fragment's
        // child fragment manager.
        new DialogBuilder()
                .setLayoutRes(R.layout.dialog_normal)
                .setDialogWidth(720)
                .setDialogHeight(500)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View rootView) {
                        TextView tvMsg = rootView.findViewById(R.id.tv_msg);
                        tvMsg.setText("无法访问，请检查网络是否已连接!");
                        rootView.findViewById(R.id.tv_n).setVisibility(View.GONE);
                        TextView tvYes = rootView.findViewById(R.id.tv_y);
                        tvYes.setText("知道了");
                        tvYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.onDismiss();
                            }
                        });
                    }
                })
                .show(getChildFragmentManager());
    }


    // 顺序、倒序实现
    private void getSortData(ImageView imageView, String sort) {

        // Toggles the direction kept in the icon's tag. A null tag gives "desc", "desc" gives
        // "asc", and "asc" gives "desc", so the first click on a column sorts descending.
        Object tag = imageView.getTag();

        String string;

        if (tag != null) {
            string = tag.toString();
            if (string.equals(sorts[0])) {
                string = sorts[1];
            } else {
                string = sorts[0];
            }

        } else {
            string = sorts[1];
        }

        // sorts[1] is "desc", which ends with "desc" but not with "asc", so descending shows the
        // highlighted bottom-arrow icon and ascending shows the plain sort icon.
        imageView.setImageResource(sorts[1].endsWith(string) ? R.mipmap.blue_sort_bottom : R.mipmap.sort);

        if (tagSortView != null) {
            // Only a different, previously sorted view is reset to the plain icon; its tag is
            // kept.
            if (tagSortView != imageView) {
                tagSortView.setImageResource(R.mipmap.sort);
            }
        }
        imageView.setTag(string);
        tagSortView = imageView;
        // The presenter gets the field name and the direction, for example "points" and "desc" on
        // the first click on the points column.
        mPresenter.getSortData(sort, string);
    }


    // MVP 实现
    @Override
    public void getMemberCategory(List<MemberCategoryResponse> data) {
        memberTitleAdapter.setNewInstance(data);
    }

    @Override
    public void getLoadMoreMembers(List<MemberInfoList.RowsBean> data) {

        // Refresh and paging share this callback; whether the spinner is still running decides
        // between replacing the rows and appending them. A refresh replaces the list with whatever
        // came back, even an empty page.
        if (swipeRefreshLayout.isRefreshing()) {
            adapter.setNewInstance(data);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            // A null or empty page marks paging as finished so the list stops asking for more.
            if (data == null || data.isEmpty()) {
                adapter.getLoadMoreModule().loadMoreEnd();
                return;
            }
            adapter.addData(data);
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    /**
     * 网络异常出现
     *
     * @param errorMessage 请求网络异常的描述
     */
    @Override
    public void networkError(String errorMessage) {
        // Only stops the pull-to-refresh spinner; the message is not shown here.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void getMemberCode(String s) {
        // Writing the code into the card field fires its watcher, which runs the debounced lookup.
        etScanMembercard.setText(s);
    }

    /**
     * 根据卡号获取到会员信息
     *
     * @param memberCenter
     */
    @Override
    public void getMemberData(MemberCenter memberCenter) {

        //清除焦点
        etScanMembercard.clearFocus();
        // Opens the detail screen for the found member's id, with request code 1 as in the look
        // action.
        Intent intent = new Intent(getCurrentContext(), MemberCenterActivity.class);
        intent.putExtra(MemberCenterActivity.INTENT_MEMBER_ID, memberCenter.getId());
        startActivityForResult(intent, 1);
    }

    @Override
    public void getMemberInfoList(List<MemberInfoList.RowsBean> data) {
        // An empty result shows the empty view and hides the list without clearing the adapter's
        // rows; a non-empty result replaces them.
        if (data == null || data.isEmpty()) {
            llMemberEmpty.setVisibility(View.VISIBLE);
            rvTakeOrder.setVisibility(View.GONE);
        } else {
            llMemberEmpty.setVisibility(View.GONE);
            rvTakeOrder.setVisibility(View.VISIBLE);
            adapter.setNewInstance(data);
        }
    }

    /**
     * Created on first use by getScanDevice.
     */
    private IScanDevice scanDevice;

    /**
     * 获取扫码设备对象
     *
     * @return IScanDevice
     */
    public IScanDevice getScanDevice() {
        // The device is created and its listener registered only once; each scan result is passed
        // to the presenter.
        if (scanDevice == null) {
            scanDevice = DeviceManager.getScanDevice();
            scanDevice.setScanListener(new OnScanResultListener() {
                @Override
                public void scanResultCallBack(String content) {
                    mPresenter.getScanResult(content);
                }
            });
        }
        return scanDevice;
    }

    /**
     * activity中把按键事件传递过来
     *
     * @param keyCode
     * @param event
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are handed to the scanner; the first call also creates the device.
        getScanDevice().scanWithKeyEvent(keyCode);
    }

    /***
     * activity中调用，交给扫码设备处理按键事件
     */
    public boolean dispatchKeyEvent(KeyEvent event, Activity activity) {
        // Returns the device's answer to the activity, which can use it as the handled flag for
        // the key event.
        return getScanDevice().dispatchKeyEvent(event, activity);
    }
}

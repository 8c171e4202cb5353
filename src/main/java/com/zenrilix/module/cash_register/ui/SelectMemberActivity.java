/*
 * Lets the user pick a member, from a category list beside a paged member list that can be
 * searched, sorted by balance or points, or filled from a scanner. Categories arrive first, the
 * chosen category's first page of members follows, and more pages come through load-more. When a
 * member was passed in, each page is checked for it and further pages are requested until it is
 * found. The fields categoryID, tag, sortDescending and search feed every member request, so
 * refresh and paging repeat the last filters. Confirming fetches balance info, whose callback
 * posts a SelectMemberEvent and returns the member with result code 2.
 */
package com.zenrilix.module.cash_register.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dv.baselibrary.GsonUtils;
import com.dv.baselibrary.KeyboardUtils;
import com.dv.baselibrary.StatusBarUtil;
import com.dv.uilibrary.ui.BaseActivity;
import com.zenrilix.R;
import com.zenrilix.adapter.MemberAdapter;
import com.zenrilix.adapter.MemberInfoAdapter;
import com.zenrilix.bean.MemberCategoryResponse;
import com.zenrilix.bean.MemberInfo;
import com.zenrilix.event.SelectMemberEvent;
import com.zenrilix.ilistener.MyAddTextChangedListener;
import com.zenrilix.module.cash_register.contract.ISelectMemberContract;
import com.zenrilix.module.cash_register.presenter.SelectMemberPresenter;
import com.zenrilix.weigt.ScanEditText;
import com.dranevio.devicelibrary.DeviceManager;
import com.dranevio.devicelibrary.listener.OnScanResultListener;
import com.dranevio.devicelibrary.service.IScanDevice;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectMemberActivity extends BaseActivity<ISelectMemberContract.Presenter> implements ISelectMemberContract.View, View.OnClickListener {
    private TextView tvCancelSelect;
    private TextView tvSelectMemory;
    private MemberInfoAdapter memberInfoAdapter;
    private RecyclerView rvMember;
    private RecyclerView rvMemberInfo;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MemberAdapter memberAdapter;
    private LinearLayout llMemberEmptyContent;
    private TextView tvExitSearch;
    /**
     * Category whose members are listed; set from the passed member, the first category, or a
     * tapped category.
     */
    private String categoryID;

    /**
     * Sort field sent with refresh and paging: "balance" or "points" once a header is tapped,
     * empty before that.
     */
    private String tag = "";
    private boolean sortDescending;
    private LinearLayout llMemory;
    private LinearLayout llIntegral;
    private ImageView iv_member;
    private ImageView iv_integral;
    private ScanEditText edSearch;

    /**
     * Row the user will confirm. It is null when nothing is chosen and is cleared when another
     * category is tapped.
     */
    private MemberInfo memberInfo;
    /**
     * Member handed in through the "data" extra. While it is set, its category is preselected and
     * its row is looked for in each loaded page. On confirm it is replaced by the confirmed
     * member.
     */
    private MemberInfo member;
    /**
     * Trimmed search text; it stays null until the box first changes.
     */
    private String search;

    @Override
    protected int getContentViewLayoutId() {
        //修改状态栏的颜色
        StatusBarUtil.setColor(this, Color.BLACK);
        return R.layout.activity_select_member;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        ImageView ivExit = findViewById(R.id.iv_exit);
        TextView tvExit = findViewById(R.id.tv_exit);
        tvCancelSelect = findViewById(R.id.tv_cancelSelect);
        tvSelectMemory = findViewById(R.id.tv_selectMemory);
        edSearch = findViewById(R.id.ed_search);
        edSearch.setTag(10001);
        rvMember = findViewById(R.id.rv_member);
        rvMemberInfo = findViewById(R.id.rv_memberInfo);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        llMemory = findViewById(R.id.ll_memory);
        llIntegral = findViewById(R.id.ll_integral);
        llMemberEmptyContent = findViewById(R.id.ll_memberEmptyContent);
        iv_member = findViewById(R.id.iv_member);
        iv_integral = findViewById(R.id.iv_integral);
        tvExitSearch = findViewById(R.id.tv_exit_search);
        ivExit.setOnClickListener(this);
        tvExit.setOnClickListener(this);
        tvSelectMemory.setOnClickListener(this);
        tvCancelSelect.setOnClickListener(this);
        llMemory.setOnClickListener(this);
        llIntegral.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the first page with the active sort field and direction.
                mPresenter.getMembers(true, categoryID, sortDescending, tag, search);
            }
        });
        edSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edSearch.setFocusable(true);
                KeyboardUtils.showSoftInput(edSearch);
            }
        });
        edSearch.addTextChangedListener(new MyAddTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Every text change reloads the first page with direction false and an empty sort
                // field. The tag and sortDescending fields keep their values, so later refresh and
                // paging sort again.
                search = edSearch.getText().toString().trim();
                tvExitSearch.setVisibility(View.VISIBLE);
                mPresenter.getMembers(true, categoryID, false, "", search);
            }
        });
        initRv();

        // Both header tags must be Booleans before the first click, because onClick casts them;
        // starting at false makes the first tap sort descending.
        llMemory.setTag(false);
        llIntegral.setTag(false);
        // Both fields start as the passed member, so it can be confirmed without tapping a row; a
        // missing extra leaves both null.
        memberInfo = member = (MemberInfo) getIntent().getSerializableExtra("data");
        Log.i("", "");
    }

    private void initRv() {
        memberAdapter = new MemberAdapter(this);
        memberAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                memberAdapter.setSelect(position);
                // Switching category drops the row selection, so a member from the previous
                // category cannot be confirmed; the new first page keeps the current sort and
                // search.
                memberInfoAdapter.setSelect(-1);
                memberInfo = null;
                MemberCategoryResponse memberCategoryResponse = memberAdapter.getData().get(position);
                categoryID = memberCategoryResponse.memberCategoryID;
                mPresenter.getMembers(true, categoryID, sortDescending, tag, search);
                Log.d("TAG", "getMemberBalanceInfo: "+ categoryID);
            }
        });
        rvMember.setAdapter(memberAdapter);
        memberInfoAdapter = new MemberInfoAdapter(this);
        memberInfoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                memberInfo = memberInfoAdapter.getData().get(position);
                memberInfoAdapter.setSelect(position);
            }
        });
        memberInfoAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
               // False asks for the next page, not a refresh, with the same filters; the rows come
               // back through getLoadMoreMembers.
               mPresenter.getMembers(false, categoryID, sortDescending, tag, search);
            }
        });
        rvMemberInfo.setAdapter(memberInfoAdapter);
        tvExitSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edSearch.setText("");
                edSearch.setFocusable(false);
                KeyboardUtils.hideSoftInput(edSearch);
                // Clearing the text fires the watcher above, which reloads with an empty search
                // and shows this button again, so hiding it must come after setText.
                tvExitSearch.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected ISelectMemberContract.Presenter createPresenter() {
        return new SelectMemberPresenter(this);
    }

    @Override
    public void getMemberCategorys(List<MemberCategoryResponse> data) {
        // With a passed member, its category is selected and loaded with the current search.
        // Otherwise the first category loads unsorted and unfiltered. An empty category list
        // loads nothing.
        memberAdapter.addData(data);
        // A passed member wins: its category ID is selected, scrolled to and loaded with the
        // current sort field and search. Otherwise the first category loads with no sort or
        // search, and an empty list loads nothing.
        if(member != null){
            memberAdapter.setSelect(member.categoryID);
            rvMember.smoothScrollToPosition(memberAdapter.getSelect());
            categoryID = member.categoryID;
            mPresenter.getMembers(true, categoryID, false, tag, search);
        }else if(!data.isEmpty()){
            categoryID = data.get(0).memberCategoryID;
            mPresenter.getMembers(true, categoryID, false, "", "");
        }
    }

    @Override
    public void getMembers(List<MemberInfo> memberInfos) {
        setRefreshFalse();
        // The first page replaces the list, and the empty view shows only when that page has no
        // rows.
        memberInfoAdapter.setNewInstance(memberInfos);
        llMemberEmptyContent.setVisibility(memberInfos.isEmpty() ? View.VISIBLE : View.GONE);
        selectMember();
    }

    /**
     * Acts only when the passed member belongs to the category on screen. If the member's row is
     * not loaded yet and the list is not empty, the next page is requested; getLoadMoreMembers
     * calls back here for each non-empty page. For a member on page 3 that means page 1, page 2,
     * then found and scrolled to, and an empty page ends the walk.
     */
    private void selectMember(){
        if(member == null)
            return;
        if(member.categoryID == null)
            return;
        if(!member.categoryID.equals(categoryID))
            return;
        if(!findMember() && memberInfoAdapter.getData().size()>0){
            mPresenter.getMembers(false, categoryID, false, tag, search);
            return;
        }
        // Without a scan the passed member's row is highlighted by code. After a scan the first
        // row becomes both the highlight and the member to confirm, and nothing is highlighted
        // while memberInfo is null.
        if(memberInfo != null && !isScanner)
            memberInfoAdapter.setSelect(member.code);
        else if(memberInfo != null && isScanner && !memberInfoAdapter.getData().isEmpty()){
            memberInfoAdapter.setSelect(0);
            memberInfo = memberInfoAdapter.getData().get(0);
        }


    }

    /**
     * Scrolls to the first loaded row whose code equals the passed member's code and reports
     * whether one matched.
     */
    private boolean findMember(){
        List<MemberInfo> data = memberInfoAdapter.getData();
        for (MemberInfo memberInfo: data) {
            if(memberInfo.code.equals(member.code)){
                rvMemberInfo.smoothScrollToPosition(memberInfoAdapter.getData().indexOf(memberInfo));
                return true;
            }
        }
        return false;
    }

    @Override
    public void getLoadMoreMembers(List<MemberInfo> memberInfos) {
        // An empty page marks the end, which stops load-more and the page walk in selectMember; a
        // non-empty page lets the walk go on.
        memberInfoAdapter.addData(memberInfos);
        if(memberInfos.isEmpty()){
            memberInfoAdapter.getLoadMoreModule().loadMoreEnd();
        }else{
            memberInfoAdapter.getLoadMoreModule().loadMoreComplete();
            selectMember();
        }
    }

    @Override
    public void getMemberBalanceInfo(MemberInfo memberInfo) {
        // The highlighted row becomes the result, stamped with the current category and the
        // discount rate from the fetched info. It is posted to EventBus and returned with code 2.
        member = this.memberInfo;
        member.categoryID = categoryID;
        member.discountRate = memberInfo.discountRate;
        Log.d("TAG", "getMemberBalanceInfo: "+categoryID + "  "+GsonUtils.objectToJson(member));
        EventBus.getDefault().post(new SelectMemberEvent(member));
        Intent data = new Intent();
        data.putExtra("data", member);
        setResult(2, data);
        finish();
    }

    @Override
    public void getMemberBalanceInfoFail() {

    }

    @Override
    public void getMemberCode(String code) {
        // Putting the code in the search box fires the text watcher, which reloads the list
        // filtered by that code.
        edSearch.setText(code);
    }


    private void setRefreshFalse() {
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_exit:
            case R.id.tv_exit:
                finish();
                break;
            case R.id.tv_selectMemory:
                if (memberInfo == null) {
                    showMessage("请选择会员");
                    return;
                }
                // The id must parse as a long, or Long.parseLong throws.
                mPresenter.getMemberBalanceInfo(Long.parseLong(memberInfo.id));
                break;
            case R.id.tv_cancelSelect:
                // Cancelling posts a null member and returns a null "data" extra, so the caller
                // can clear its member.
                EventBus.getDefault().post(new SelectMemberEvent(null));
                member = null;
                Intent data = new Intent();
                data.putExtra("data", member);
                setResult(1192227, data);
                finish();
                break;
            case R.id.ll_memory:
                // The other header's tag is reset to false, so its next tap starts descending
                // again. Example: balance taps go true, false, true, and a points tap in between
                // restarts points at true.
                tag = "balance";
                // each sort header keeps its own direction in its tag
                sortDescending = !(Boolean) llMemory.getTag();
                llMemory.setTag(sortDescending);
                llIntegral.setTag(false);
                mPresenter.getMembers(true, categoryID, sortDescending, "balance", search);
                // Only the active header shows the blue icon, and only while sorting descending;
                // the other header always goes back to the plain icon.
                iv_member.setImageResource(!sortDescending ? R.mipmap.sort : R.mipmap.blue_sort_bottom);
                iv_integral.setImageResource(R.mipmap.sort);
                break;
            case R.id.ll_integral:
                tag = "points";
                sortDescending = !(Boolean) llIntegral.getTag();
                llIntegral.setTag(sortDescending);
                llMemory.setTag(false);
                mPresenter.getMembers(true, categoryID, sortDescending, "points", search);
                iv_integral.setImageResource(!sortDescending ? R.mipmap.sort : R.mipmap.blue_sort_bottom);
                iv_member.setImageResource(R.mipmap.sort);
                break;
            default:
                break;
        }
    }

    /**
     * Created lazily on the first key event. Each scan sends the string to the presenter and sets
     * isScanner, which makes selectMember pick the first row.
     */
    private IScanDevice mScanDevice;
    private boolean isScanner = false;
    public IScanDevice getScanDevice() {
        if (mScanDevice == null) {
            mScanDevice = DeviceManager.getScanDevice();
            mScanDevice.setScanListener(new OnScanResultListener() {
                @Override
                public void scanResultCallBack(String str) {
                    mPresenter.getScanResult(str);
                    isScanner = true;
                }
            });
        }
        return mScanDevice;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys go to the scan device first and reach normal handling only if it does not consume
        // them; the event is reported as handled either way.
        if (!getScanDevice().dispatchKeyEvent(event, this)) {
            super.dispatchKeyEvent(event);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键为正常事件不走扫码监听器返回
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            // Every key except back is also passed to the scan device before default handling.
            getScanDevice().scanWithKeyEvent(keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }
}

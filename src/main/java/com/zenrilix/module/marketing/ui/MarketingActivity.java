/*
 * Shows the list of marketing campaigns and lets the user filter it by search text, a date and a
 * status, and create, edit, delete, enable or disable campaigns. Every filter change,
 * pull-to-refresh, resume, delete result and successful status change calls the presenter's
 * getMarKetingEvent with the three shared filter fields search, searchTime and status. The
 * presenter answers through getMarKetingEvent(List). That callback fills in product and category
 * names from the local database, sorts the campaigns into display groups and decides whether a new
 * campaign may be created. Delete goes through the presenter, while enable and disable write
 * straight through MarketingEventService and then reload.
 */
package com.zenrilix.module.marketing.ui;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.KeyboardUtils;
import com.dv.baselibrary.RxBus;
import com.dv.baselibrary.RxData;
import com.dv.baselibrary.TimeUtils;
import com.dv.uilibrary.dialog.DialogBuilder;
import com.dv.uilibrary.dialog.IDialog;
import com.dv.uilibrary.helper.ToastHelper;
import com.dv.uilibrary.ui.BaseActivity;
import com.zenrilix.R;
import com.zenrilix.adapter.SearchPromotionEventAdapter;
import com.zenrilix.module.marketing.contract.MarketingContract;
import com.zenrilix.module.marketing.presenter.MarketingPresenter;
import com.zenrilix.pop.CanledarPopupWindow;
import com.zenrilix.pop.NoLimitCanledarPopupWindow;
import com.zenrilix.pop.PromotionStatusPopupWindow;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.ProductCategoryTable;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.bean.PromotionCategoryTable;
import com.dranevio.databasemodule.bean.PromotionProductTable;
import com.dranevio.databasemodule.dao.ProductCategoryTableDao;
import com.dranevio.databasemodule.dao.ProductTableDao;
import com.dranevio.databasemodule.helper.DBHelper;
import com.dranevio.databasemodule.service.MarketingEventService;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view half of the marketing contract and as the single click listener for the create,
 * reset, time, status, exit-search and clear controls.
 */
public class MarketingActivity extends BaseActivity<MarketingContract.Presenter> implements MarketingContract.View, View.OnClickListener {
    private EditText etSearch;
    private SwipeRefreshLayout swipeRefresh;//刷新
    private TextView tvExitSearch;//退出搜索
    private RecyclerView recyclerView;

    private SearchPromotionEventAdapter adapter;
    /**
     * Current text filter. It is updated from the search box only by the debounced search task and
     * is sent with every list query.
     */
    private String search = "";
    /**
     * Current date filter chosen from the calendar popup. An empty string means no date filter,
     * and the clear and reset buttons set it back to empty.
     */
    private String searchTime = "";
    private TextView tvStatus;
    private View llEmptyContent;
    private ImageView image1;
    private ImageView image;
    private TextView tvTime;
    private ImageView clear;
    private MarketingEventService marketingEventService;
    /**
     * Current status filter sent with each query. 0 is shown as "全部" (All), and the status popup
     * sets it to values 0 to 4.
     */
    private int status = 0;
    /**
     * Width and height used for the delete and enable/disable dialogs. They are computed once in
     * initView from the device name and screen size.
     */
    int width;
    int height;
    /**
     * Campaigns from the last result that are running now or have not started yet. Only the
     * create-button check reads this list.
     */
    private List<MarketingCampaignTable> takeEffectList = new ArrayList<>();
    /**
     * Whether the create button may open the creation screen. Each result resets it to true, and
     * it becomes false when a running or upcoming campaign has productScope 0.
     */
    private boolean isCreate = true;
    private ProductCategoryTableDao productCategoryTableDao;
    private ProductTableDao productTableDao;
    /**
     * Organisation ID of the logged-in user, used to scope the product and category name lookups.
     */
    private long orgID;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        String deviceName = UserManager.getInstance().getDeviceName();
        Display display = mContext.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        // Certain device names get dialog sizes relative to the screen. For example, on a
        // 1920x1080 screen, "D2_2nd" gives 1152x864 and "HiDPT" gives 1152x702.
        if (!TextUtils.isEmpty(deviceName)) {
            if (deviceName.contains("D2_2nd")) {
                width = (int) (outSize.x * 0.6);
                height = (int) (outSize.y * 0.8);
            } else if (deviceName.contains("HiDPT")) {
                width = (int) (outSize.x * 0.6);
                height = (int) (outSize.y * 0.65);
            } else {
                // Any other named device gets a fixed 780x520 dialog, the same as when no device
                // name is known.
                width = 780;
                height = 520;
            }
        } else {
            width = 780;
            height = 520;
        }
        // These two DAOs are only used to look up display names for the products and categories of
        // each campaign.
        productCategoryTableDao = DBHelper.getInstance().getDaoSession().getProductCategoryTableDao();
        productTableDao = DBHelper.getInstance().getDaoSession().getProductTableDao();
        orgID = UserManager.getInstance().getUserInfo().getOrgID();
        etSearch = (EditText) view.findViewById(R.id.et_search);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        tvExitSearch = (TextView) view.findViewById(R.id.tv_exit_search);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        image1 = (ImageView) view.findViewById(R.id.image1);
        image = (ImageView) view.findViewById(R.id.image);
        tvStatus = (TextView) view.findViewById(R.id.status);
        view.findViewById(R.id.tv_reset).setOnClickListener(this);
        clear = (ImageView) view.findViewById(R.id.clear);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        llEmptyContent = view.findViewById(R.id.ll_shopEmptyContent);
        findViewById(R.id.tv_creatr).setOnClickListener(this);
        findViewById(R.id.tv_reset).setOnClickListener(this);
        findViewById(R.id.rl_time).setOnClickListener(this);
        findViewById(R.id.rl_status).setOnClickListener(this);
        tvExitSearch.setOnClickListener(this);
        clear.setOnClickListener(this);
        // Losing focus on the search box hides the soft keyboard, so it does not stay open over
        // the list.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    //此处为失去焦点时的处理内容
                    KeyboardUtils.hideSoftInput(etSearch);
                }
            }
        });
        // Service used both for the enable/disable writes and for loading each campaign's
        // promotion products and categories.
        marketingEventService = ARouterServiceHelper.provide(MarketingEventService.class);
        adapter = new SearchPromotionEventAdapter(this);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh repeats the query with the current filters. The spinner is stopped in
        // getMarKetingEvent or showError.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getMarKetingEvent(search, searchTime, status);
            }
        });
        adapter.setOnCallBackListener(new SearchPromotionEventAdapter.OnCallBackListener() {
            @Override
            public void delete(MarketingCampaignTable data) {
                // Asks for confirmation before deleting. The presenter reports the outcome through
                // deletePromotionEventSucceed, which then reloads the list.
                new DialogBuilder()
                        .setLayoutRes(R.layout.dialog_normal)
                        .setDialogWidth(width)
                        .setDialogHeight(height)
                        .setOnBuildListener(new IDialog.OnBuildListener() {
                            @Override
                            public void onBuildChildView(final IDialog dialog, View view) {
                                TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
                                TextView tvText = (TextView) view.findViewById(R.id.text);

                                tvMsg.setText("确定要删除吗？");
                                tvText.setVisibility(View.VISIBLE);
                                TextView tvYes = (TextView) view.findViewById(R.id.tv_y);
                                TextView tvNo = (TextView) view.findViewById(R.id.tv_n);
                                tvYes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mPresenter.deletePromotionEvent(data);
                                        dialog.onDismiss();
                                    }
                                });

                                tvNo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.onDismiss();
                                    }
                                });
                            }
                        })
                        .show(getSupportFragmentManager());


            }

            @Override
            public void updatePromotion(MarketingCampaignTable data) {
                // Editing reuses the creation screen with the campaign passed in. onResume reloads
                // the list when the user comes back.
                CreateMarketingEventActivity.startActivity(mContext, data);
            }

            @Override
            public void updateStatus(final MarketingCampaignTable data, final int status) {
                // A requested status of 0 shows the disable wording, and any other value shows the
                // enable wording. Both branches perform the same update.
                if (status == 0) {
                    new DialogBuilder()
                            .setLayoutRes(R.layout.dialog_normal)
                            .setDialogWidth(width)
                            .setDialogHeight(height)
                            .setOnBuildListener(new IDialog.OnBuildListener() {
                                @Override
                                public void onBuildChildView(final IDialog dialog, View view) {
                                    TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
                                    TextView tvText = (TextView) view.findViewById(R.id.text);
                                    tvMsg.setText("确定要停用【" + data.getName() + "】吗？");
                                    tvText.setVisibility(View.VISIBLE);
                                    tvText.setText("停用后该活动将立即失效");
                                    TextView tvYes = (TextView) view.findViewById(R.id.tv_y);
                                    TextView tvNo = (TextView) view.findViewById(R.id.tv_n);
                                    tvYes.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The old status is kept so the in-memory campaign can
                                            // be put back if the table write reports failure.
                                            // Without this, the list item would show a status that
                                            // was never saved.
                                            int oldStatus = data.getStatus();
                                            data.setStatus(status);
                                            boolean b = marketingEventService.updateData2Table(data);
                                            if (b) {
                                                // MarketingActivity.this.status is the list filter.
                                                // The plain name status here is the requested
                                                // campaign status parameter, which hides the field.
                                                mPresenter.getMarKetingEvent(search, searchTime, MarketingActivity.this.status);
                                            } else {
                                                data.setStatus(oldStatus);
                                                ToastHelper.showMessage("状态更改失败");
                                            }

                                            dialog.onDismiss();
                                        }
                                    });

                                    tvNo.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.onDismiss();
                                        }
                                    });
                                }
                            })
                            .show(getSupportFragmentManager());
                } else {
                    // Enable confirmation. It follows the same save, reload or roll-back steps as
                    // the disable branch above.
                    new DialogBuilder()
                            .setLayoutRes(R.layout.dialog_normal)
                            .setDialogWidth(width)
                            .setDialogHeight(height)
                            .setOnBuildListener(new IDialog.OnBuildListener() {
                                @Override
                                public void onBuildChildView(final IDialog dialog, View view) {
                                    TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
                                    TextView tvText = (TextView) view.findViewById(R.id.text);
                                    tvMsg.setText("确定要启用【" + data.getName() + "】吗？");
                                    tvText.setVisibility(View.VISIBLE);
                                    tvText.setText("启用后该活动将立即生效");
                                    TextView tvYes = (TextView) view.findViewById(R.id.tv_y);
                                    TextView tvNo = (TextView) view.findViewById(R.id.tv_n);
                                    tvYes.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The previous status is restored if updateData2Table
                                            // returns false, so the shown item still matches the
                                            // table.
                                            int oldStatus = data.getStatus();
                                            data.setStatus(status);
                                            boolean b = marketingEventService.updateData2Table(data);
                                            if (b) {
                                                mPresenter.getMarKetingEvent(search, searchTime, MarketingActivity.this.status);
                                            } else {
                                                data.setStatus(oldStatus);
                                                ToastHelper.showMessage("状态更改失败");
                                            }
                                            dialog.onDismiss();
                                        }
                                    });

                                    tvNo.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.onDismiss();
                                        }
                                    });
                                }
                            })
                            .show(getSupportFragmentManager());

                }
            }
        });

        // The task reads the box text when it runs, not when it is posted, so it always searches
        // with the latest text.
        final Runnable searchTask = new Runnable() {
            @Override
            public void run() {
                search = etSearch.getText().toString();
                mPresenter.getMarKetingEvent(search, searchTime, status);
            }
        };

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit shows the exit-search button. afterTextChanged runs after this and
                // hides the button again when the box ends up empty.
                tvExitSearch.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    tvExitSearch.setVisibility(View.GONE);
                }
                // Debounce: each change cancels the pending search and schedules a new one 500 ms
                // later. Typing "abc" quickly sends one query for "abc" instead of three.
                etSearch.removeCallbacks(searchTask);
                etSearch.postDelayed(searchTask, 500);
            }
        });

        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the box makes it focusable and opens the keyboard explicitly.
                etSearch.setFocusable(true);

                KeyboardUtils.showSoftInput(etSearch);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with the current filters each time the screen returns to the front, for example
        // after creating or editing a campaign.
        mPresenter.getMarKetingEvent(search, searchTime, status);

    }

    @Override
    protected MarketingContract.Presenter createPresenter() {
        return new MarketingPresenter(this);
    }

    public void exit(View view) {
        finish();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_marketing;
    }

    @Override
    protected void onDestroy() {
        // Posts REFRESH_PROMOTION on RxBus before the activity is torn down, as onStart also does.
        RxBus.getInstance().post(RxData.REFRESH_PROMOTION, new RxData("REFRESH_PROMOTION"));
        super.onDestroy();
    }

    /**
     * 事件监听
     */
    @Override
    public void onClick(View v) {
        // Every handled click first closes the keyboard, so popups and dialogs are not covered by
        // it.
        KeyboardUtils.hideSoftInput(mContext);
        switch (v.getId()) {
            case R.id.tv_creatr:
                // isCreate reflects the most recent result. If no result has arrived yet, it is
                // still true.
                if (isCreate) {
                    startActivity(new Intent(this, CreateMarketingEventActivity.class));
                } else {
                    showDialog("当前生效的活动暂用了全部商品，暂时无法创建新的活动");
                }

                break;
            case R.id.tv_exit_search:
                // Clearing the text fires the TextWatcher, which hides this button and schedules a
                // debounced search with the empty text. That is how the list reloads here.
                etSearch.setText("");
                tvExitSearch.setVisibility(View.GONE);
                break;
            case R.id.clear:
                // Removes only the date filter, swaps the clear icon back to the calendar icon and
                // reloads at once. The search text and status are kept.
                tvTime.setText("");
                searchTime = "";
                clear.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                mPresenter.getMarKetingEvent(search, searchTime, status);
                break;
            case R.id.tv_reset:
                // Resets all three filters and reloads immediately. Setting the box text to ""
                // also triggers the debounced search 500 ms later.
                searchTime = "";
                search = "";
                status = 0;
                etSearch.setText("");
                tvTime.setText("");
                tvStatus.setText("全部");
                clear.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                mPresenter.getMarKetingEvent(search, searchTime, status);
                break;
            case R.id.rl_time:
                KeyboardUtils.hideSoftInput(v);
                // The picked date string becomes searchTime as it is, and the clear icon replaces
                // the calendar icon until it is cleared.
                NoLimitCanledarPopupWindow canledarPopupWindow = new NoLimitCanledarPopupWindow(this);
                canledarPopupWindow.setOnCallBackListener(new CanledarPopupWindow.OnCanledarClickListener() {
                    @Override
                    public void onClick(String str) {
                        clear.setVisibility(View.VISIBLE);
                        image.setVisibility(View.GONE);
                        searchTime = str;
                        tvTime.setText(str);
                        mPresenter.getMarKetingEvent(search, searchTime, status);
                    }
                });

                canledarPopupWindow.showAsUp(image1);
                break;
            case R.id.rl_status:
                PromotionStatusPopupWindow marketingEventStatusPopupWindow = new PromotionStatusPopupWindow(this, v);
                marketingEventStatusPopupWindow.showAsDropDown(v, 0, 0, Gravity.CENTER_HORIZONTAL);
                marketingEventStatusPopupWindow.setOnCallBackListener(new PromotionStatusPopupWindow.OnCallBackListener() {
                    @Override
                    public void getStatus(int status1) {
                        // Maps the popup value to its label: 0 All, 1 in progress, 2 ended, 3 not
                        // started, 4 disabled. The value is then stored as the filter and the list
                        // reloads.
                        if (status1 == 0) {
                            tvStatus.setText("全部");
                        } else if (status1 == 1) {
                            tvStatus.setText("进行中");
                        } else if (status1 == 2) {
                            tvStatus.setText("已结束");
                        } else if (status1 == 3) {
                            tvStatus.setText("未开始");
                        } else if (status1 == 4) {
                            tvStatus.setText("已停用");
                        }
                        status = status1;
                        mPresenter.getMarKetingEvent(search, searchTime, status);
                    }
                });
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posts REFRESH_PROMOTION on RxBus each time the activity becomes visible.
        RxBus.getInstance().post(RxData.REFRESH_PROMOTION, new RxData("REFRESH_PROMOTION"));
    }

    @Override
    public void getMarKetingEvent(List<MarketingCampaignTable> data) {
        // Per-result state is reset first, so the create check and the list reflect only this
        // result.
        takeEffectList.clear();
        isCreate = true;
        swipeRefresh.setRefreshing(false);
        // With no campaigns, the empty view replaces the list and the method returns early. The
        // adapter keeps its old data hidden, and isCreate stays true.
        if (data.size() == 0) {
            llEmptyContent.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
            return;
        } else {
            llEmptyContent.setVisibility(View.GONE);
            swipeRefresh.setVisibility(View.VISIBLE);
        }
        List<MarketingCampaignTable> sortedList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // For each campaign, its promotion products and categories are loaded by promotion ID
            // and then given display names from the local tables.
            List<PromotionProductTable> promotionProductTable = marketingEventService.getPromotionProductTable(data.get(i).getPromotionRuleTable().getPromotionID());
            List<PromotionCategoryTable> promotionCategoryTable = marketingEventService.getPromotionCategoryTable(data.get(i).getPromotionRuleTable().getPromotionID());
            if (promotionCategoryTable != null){
                for (int j  = 0 ; j < promotionCategoryTable.size(); j++) {
                    long categoryID = promotionCategoryTable.get(j).getCategoryID();
                    List<ProductCategoryTable> productCategoryTables = productCategoryTableDao.queryBuilder()
                            .where(ProductCategoryTableDao.Properties.Id.eq(categoryID))
                            .where(ProductCategoryTableDao.Properties.OrgID.eq(orgID))
                            .build()
                            .list();
                    // A name is copied only when a row matches both the ID and orgID, and the
                    // first match is used. Unmatched entries keep whatever name they already had.
                    if (productCategoryTables.size() > 0) {
                        promotionCategoryTable.get(j).setName(productCategoryTables.get(0).getName());
                    }
                }
            }

            if (promotionProductTable != null){
                for (int j  = 0 ; j < promotionProductTable.size(); j++) {
                    long productID = promotionProductTable.get(j).getProductID();
                    List<ProductTable> productTables = productTableDao.queryBuilder()
                            .where(ProductTableDao.Properties.Id.eq(productID))
                            .where(ProductTableDao.Properties.OrgID.eq(orgID))
                            .build()
                            .list();
                    // Products get both name and image from the first matching product row.
                    if (productTables.size() > 0) {
                        promotionProductTable.get(j).setName(productTables.get(0).getName());
                        promotionProductTable.get(j).setImage(productTables.get(0).getImage());
                    }
                }
            }
            data.get(i).setProductTableList(promotionProductTable);
            data.get(i).setCategoryTableList(promotionCategoryTable);
            long startTime = TimeUtils.date2Millis(data.get(i).getStartTime());
            long endTime = TimeUtils.date2Millis(data.get(i).getEndTime());
            long currentTime2Long = TimeUtils.getNowMills();
            // A campaign counts as taking effect when now is within start to end, or before start.
            // With start 10:00, end 18:00 and now 12:00 it counts, a campaign starting tomorrow
            // counts, and one that ended yesterday does not.
            if ((currentTime2Long >= startTime && currentTime2Long <= endTime) || startTime > currentTime2Long) {
                takeEffectList.add(data.get(i));
            }
        }
        // Builds the display order in four passes. Running campaigns with status 1 come first,
        // then running ones with status 0, then upcoming ones, then ended ones. Input D(ended),
        // C(upcoming), B(running, 0), A(running, 1) is shown as A, B, C, D.
        for (int i = 0; i < data.size(); i++) {
            long startTime = TimeUtils.date2Millis(data.get(i).getStartTime());
            long endTime = TimeUtils.date2Millis(data.get(i).getEndTime());
            long currentTime2Long = TimeUtils.getNowMills();

            // First group: now is within start to end and status is 1.
            if (currentTime2Long >= startTime && currentTime2Long <= endTime && data.get(i).getStatus() == 1) {
                sortedList.add(data.get(i));
            }
        }
        for (int i = 0; i < data.size(); i++) {
            long startTime = TimeUtils.date2Millis(data.get(i).getStartTime());
            long endTime = TimeUtils.date2Millis(data.get(i).getEndTime());
            long currentTime2Long = TimeUtils.getNowMills();

            // Second group: now is within start to end and status is 0. Running campaigns with any
            // other status are not added by any pass.
            if (currentTime2Long >= startTime && currentTime2Long <= endTime) {
                if (data.get(i).getStatus() == 0) {
                    sortedList.add(data.get(i));
                }
            }
        }
        for (int i = 0; i < data.size(); i++) {
            long startTime = TimeUtils.date2Millis(data.get(i).getStartTime());
            long endTime = TimeUtils.date2Millis(data.get(i).getEndTime());
            long currentTime2Long = TimeUtils.getNowMills();
            // Third group: campaigns not started yet, added whatever their status.
            if (currentTime2Long < startTime) {
                sortedList.add(data.get(i));
            }
        }
        for (int i = 0; i < data.size(); i++) {
            long startTime = TimeUtils.date2Millis(data.get(i).getStartTime());
            long endTime = TimeUtils.date2Millis(data.get(i).getEndTime());
            long currentTime2Long = TimeUtils.getNowMills();
            // Last group: campaigns whose end time has passed, added whatever their status.
            if (currentTime2Long > endTime) {
                sortedList.add(data.get(i));
            }
        }
        // The adapter gets the sorted list, not the presenter's list. Within each group, the input
        // order is kept.
        adapter.setData(sortedList);
        for (int i = 0; i < takeEffectList.size(); i++) {
            // A single running or upcoming campaign with productScope 0 is enough to make the
            // create button show the blocking message instead of opening the creation screen.
            if (takeEffectList.get(i).getProductScope() == 0) {
                isCreate = false;
            }
        }
    }

    @Override
    public void deletePromotionEventSucceed(boolean success) {
        // The list reloads after both success and failure, so it always matches the stored data.
        if (success) {
            ToastHelper.showMessage("删除成功");
        } else {
            ToastHelper.showMessage("删除失败");
        }
        mPresenter.getMarKetingEvent(search, searchTime, status);
    }

    @Override
    public void showError(String message) {
        // Errors only stop the refresh spinner, and the current list and filters stay as they are.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Shows a one-button notice with a fixed 750x500 size. The "no" button is hidden, and "知道了"
     * (Got it) only dismisses the dialog.
     */
    public void showDialog(final String text) {
        new DialogBuilder()
                .setLayoutRes(R.layout.dialog_normal)
                .setDialogWidth(750)
                .setDialogHeight(500)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(final IDialog dialog, View view) {
                        TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
                        TextView tvn = (TextView) view.findViewById(R.id.tv_n);
                        tvn.setVisibility(View.GONE);
                        TextView tvy = (TextView) view.findViewById(R.id.tv_y);
                        tvy.setText("知道了");
                        tvMsg.setText(text);
                        view.findViewById(R.id.tv_y).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.onDismiss();
                            }
                        });
                    }
                })
                .show(getSupportFragmentManager());
    }
}

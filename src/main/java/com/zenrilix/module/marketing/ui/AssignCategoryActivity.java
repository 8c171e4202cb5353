/*
 * Lets the user pick product categories for a marketing campaign, refusing any category that has a
 * product already in another campaign that has not ended. Before launch, a caller stores a result
 * callback and the campaign being edited through setAssignCategory, then passes the selection
 * flags and a starting category list as intent extras. initView builds the grid and its add/delete
 * listener. initSetting then asks the presenter for category labels and campaigns, which come back
 * through initProductCategoryLabel and getMarKetingEvent. The shared selected list drives the
 * adapter, the commit label and the select-all tick, and goes to the callback on commit.
 */
package com.zenrilix.module.marketing.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.TimeUtils;
import com.dv.uilibrary.dialog.DialogBuilder;
import com.dv.uilibrary.dialog.IDialog;
import com.dv.uilibrary.helper.ToastHelper;
import com.dv.uilibrary.ui.BaseActivity;
import com.zenrilix.R;
import com.zenrilix.adapter.AssignCategoryAdapter;
import com.zenrilix.module.marketing.callback.AssignCategoryCallBack;
import com.zenrilix.module.marketing.contract.AssignCategoryContract;
import com.zenrilix.module.marketing.presenter.AssignCategoryPresenter;
import com.zenrilix.utils.CheckProductsRepetitionUtil;
import com.zenrilix.utils.RecyclerItemDecoration;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.ProductCategoryTable;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.bean.PromotionCategoryTable;
import com.dranevio.databasemodule.bean.PromotionProductTable;
import com.dranevio.databasemodule.dao.ProductTableDao;
import com.dranevio.databasemodule.helper.DBHelper;
import com.dranevio.databasemodule.service.MarketingEventService;

import java.util.ArrayList;
import java.util.List;

/**
 * 指定分类
 */
public class AssignCategoryActivity extends BaseActivity<AssignCategoryContract.Presenter> implements AssignCategoryContract.View, View.OnClickListener {

    private RecyclerView rvLabel;
    private AssignCategoryAdapter adapter;
    private ImageView cbAllSelect;
    private TextView tvCommit;
    /**
     * Selected categories. initView replaces this with the intent's "list" extra, so every add,
     * delete and select-all changes that object in place and passes it to the adapter again.
     */
    private static List<ProductCategoryTable> list = new ArrayList<>();
    /**
     * Read from the intent. When true, the select-all action only shows a refusal dialog.
     */
    private boolean isHavePromotion;
    /**
     * Read from the intent. When true, a category already tied to marketingCampaignTable skips the
     * conflict check in add and on commit.
     */
    private boolean isUpdate;
    private boolean isAllSelect = false;
    /**
     * All category labels from the presenter. It stays null until initProductCategoryLabel runs,
     * and it is the full set used by select-all and by the all-selected tick.
     */
    private List<ProductCategoryTable> categoryTables;
    /**
     * Static so setAssignCategory can set it before the activity exists. The commit path calls it
     * unconditionally.
     */
    private static AssignCategoryCallBack listener;
    private MarketingEventService marketingEventService;
    /**
     * Campaigns that have not ended, other than the one being edited, built in getMarKetingEvent.
     * Every conflict lookup searches only this list.
     */
    private List<MarketingCampaignTable> allPromotionList = new ArrayList<>();
    /**
     * The campaign being edited. Update checks read its category and product lists, and
     * getMarKetingEvent leaves it out of allPromotionList.
     */
    private static MarketingCampaignTable marketingCampaignTable;
    private LinearLayout llSelect;
    private ProductTableDao productTableDao;
    private CheckProductsRepetitionUtil checkProductsRepetitionUtil;
    /**
     * Limits product lookups to the logged-in user's organisation.
     */
    private long orgID;

    /**
     * 设置选好分类后的回调和当前编辑的活动
     *
     * @param listener
     * @param alreadyAssignedClass
     * @param campaignTable
     */
    public static void setAssignCategory(AssignCategoryCallBack listener, List<ProductCategoryTable> alreadyAssignedClass, MarketingCampaignTable campaignTable) {
        AssignCategoryActivity.listener = listener;
        marketingCampaignTable = campaignTable;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_assign_category;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Shared by all conflict checks. getMarKetingEvent loads it with the product list of the
        // other campaigns.
        checkProductsRepetitionUtil = new CheckProductsRepetitionUtil();
        //实例化数据库Service
        marketingEventService = ARouterServiceHelper.provide(MarketingEventService.class);
        //实例化参数
        productTableDao = DBHelper.getInstance().getDaoSession().getProductTableDao();

        orgID = UserManager.getInstance().getUserInfo().getOrgID();

        //初始化控件
        llSelect = view.findViewById(R.id.ll_select);
        llSelect.setOnClickListener(AssignCategoryActivity.this);

        isHavePromotion = getIntent().getBooleanExtra("isHavePromotion", false);
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        // The same list object is then given to the adapter both as data and as the selection.
        list = (List<ProductCategoryTable>) getIntent().getSerializableExtra("list");
        rvLabel = view.findViewById(R.id.rv_label);
        tvCommit = view.findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(AssignCategoryActivity.this);
        cbAllSelect = view.findViewById(R.id.cb_allSelect);
        //初始化分类标签recycle
        rvLabel.addItemDecoration(new RecyclerItemDecoration(12, 4));
        // Four-column grid of category labels.
        rvLabel.setLayoutManager(new GridLayoutManager(getCurrentContext(), 4));

        adapter = new AssignCategoryAdapter(AssignCategoryActivity.this, list);
        adapter.setSelectData(list);
        rvLabel.setAdapter(adapter);

        adapter.setOnItemClickListener(new AssignCategoryAdapter.OnItemClickListener() {
            @Override
            public void add(ProductCategoryTable productCategoryTable) {
                //已属于当前活动的分类无需检查商品是否参与其他活动
                boolean needCheck = true;
                // needCheck becomes false in two cases: the category is already a category of the
                // edited campaign, or one of that campaign's own products belongs to this
                // category. Either way the products already count as part of this campaign.
                if (isUpdate) {
                    if (marketingCampaignTable.getCategoryTableList() != null) {
                        for (int i = 0; i < marketingCampaignTable.getCategoryTableList().size(); i++) {
                            if (productCategoryTable.getId() == marketingCampaignTable.getCategoryTableList().get(i).getCategoryID()) {
                                needCheck = false;
                            }
                        }
                    }

                    //当前活动中已有该分类下的商品
                    if (marketingCampaignTable.getProductTableList() != null) {
                        for (int i = 0; i < marketingCampaignTable.getProductTableList().size(); i++) {
                            long productID = marketingCampaignTable.getProductTableList().get(i).getProductID();
                            // Each campaign product is looked up by id within orgID to find its
                            // category. A product with no row here is skipped.
                            List<ProductTable> products = productTableDao.queryBuilder()
                                    .where(ProductTableDao.Properties.Id.eq(productID))
                                    .where(ProductTableDao.Properties.OrgID.eq(orgID))
                                    .build().list();
                            if (products.size() > 0) {
                                if (productCategoryTable.getId().longValue() == products.get(0).getCategoryID().longValue()) {
                                    needCheck = false;
                                    break;
                                }
                            }
                        }
                    }
                }

                // Every product of the category is checked against allPromotionList. A non-empty
                // activity name means that product is in another campaign.
                List<ProductTable> products = checkProductsRepetitionUtil.queryCategoryAllProduct(productCategoryTable.getId());
                boolean canAdd = true;
                // The labelled if lets the break leave at the first conflicting product, so only
                // one dialog appears and canAdd stays false.
                loop:
                if (needCheck) {
                    for (int i = 0; i < products.size(); i++) {
                        String activityName = checkProductsRepetitionUtil.queryWhichActivity(products.get(i).getId(), allPromotionList);
                        if (!TextUtils.isEmpty(activityName)) {
                            showDialog("【" + productCategoryTable.getName() + "】分类下有商品已存在【" + activityName + "】活动中，无法添加到新活动,请选择其他商品");
                            canAdd = false;
                            break loop;
                        }
                    }
                }

                if (canAdd) {
                    list.add(productCategoryTable);
                    adapter.setSelectData(list);

                    if (list.size() > 0) {
                        tvCommit.setText("选好了(" + list.size() + ")");
                    } else {
                        tvCommit.setText("选好了");
                    }

                    // The tick turns on once every category is selected, for example 5 selected
                    // out of 5 loaded.
                    if (list.size() == categoryTables.size()) {
                        isAllSelect = true;
                        cbAllSelect.setBackgroundResource(R.drawable.icon_tick_blue);
                    }
                }
            }

            @Override
            public void delete(ProductCategoryTable productCategoryTable) {
                // Removes the first entry whose id matches by long value, so a different object
                // with the same id is still removed.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId().longValue() == productCategoryTable.getId().longValue()) {
                        list.remove(i);
                        break;
                    }
                }

                adapter.setSelectData(list);

                //设置Commit的内容
                if (list.size() > 0) {
                    tvCommit.setText("选好了(" + list.size() + ")");
                } else {
                    tvCommit.setText("选好了");
                }

                // Any removal means the selection can no longer be complete, so select-all is
                // reset.
                isAllSelect = false;
                cbAllSelect.setBackgroundResource(R.drawable.shape_hollow_circle);
            }
        });
    }

    @Override
    protected void initSetting() {
        super.initSetting();

        //获取所有分类列表
        mPresenter.getProductCategoryLabel();
        //获取所有的营销事件
        mPresenter.getMarKetingEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the commit label, which shows the count in brackets when the selection is not
        // empty.
        if (list.size() == 0) {
            tvCommit.setText("选好了");
        } else {
            tvCommit.setText("选好了(" + list.size() + ")");
        }
    }

    @Override
    protected AssignCategoryContract.Presenter createPresenter() {
        return new AssignCategoryPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //全选
            case R.id.cb_allSelect:
            case R.id.ll_select:
                // When the caller reports existing promoted products, select-all is refused
                // outright.
                if (isHavePromotion) {
                    showDialog("当前已有商品参与其他活动，不能选择全部商品");
                } else {
                    // A second press on a complete selection clears everything.
                    if (isAllSelect) {
                        isAllSelect = false;
                        cbAllSelect.setBackgroundResource(R.drawable.shape_hollow_circle);
                        list.clear();
                    } else {
                        // Every category is checked before anything is added. The first conflict
                        // shows a dialog and returns, so select-all either adds all categories or
                        // changes nothing.
                        for (ProductCategoryTable productCategoryTable : categoryTables) {
                            List<ProductTable> products = checkProductsRepetitionUtil.queryCategoryAllProduct(productCategoryTable.getId());
                            loop:
                            {
                                for (int i = 0; i < products.size(); i++) {
                                    String activityName = checkProductsRepetitionUtil.queryWhichActivity(products.get(i).getId(), allPromotionList);
                                    if (!TextUtils.isEmpty(activityName)) {
                                        showDialog("【" + productCategoryTable.getName() + "】分类下有商品已存在【" + activityName + "】活动中，无法添加到新活动");
                                        return;
                                    }
                                }
                            }
                        }

                        // Only categories not already selected by id are added. For example, with
                        // A selected and A, B, C available, the list becomes A, B, C, not A, A, B,
                        // C.
                        for (ProductCategoryTable productCategoryTable : categoryTables) {
                            boolean canAdd = true;
                            loop:
                            {
                                for (ProductCategoryTable table : list) {
                                    if (table.getId().longValue() == productCategoryTable.getId().longValue()) {
                                        canAdd = false;
                                    }
                                }
                            }

                            if (canAdd) {
                                list.add(productCategoryTable);
                            }
                        }

                        isAllSelect = true;
                        cbAllSelect.setBackgroundResource(R.drawable.icon_tick_blue);
                    }

                    if (list.size() == 0) {
                        tvCommit.setText("选好了");
                    } else {
                        tvCommit.setText("选好了(" + list.size() + ")");
                    }

                    // The adapter is refreshed after either branch so the grid matches the list.
                    adapter.setSelectData(list);
                }

                break;
            case R.id.tv_commit:
                // An empty selection only shows a toast and keeps the screen open.
                if (list.size() == 0) {
                    ToastHelper.showMessage("请选择分类");
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        boolean canAdd = true;
                        loop:
                        {
                            // In update mode, a category already in the edited campaign skips the
                            // recheck, as it does in add.
                            if (isUpdate) {
                                for (PromotionCategoryTable categoryTable : marketingCampaignTable.getCategoryTableList()) {
                                    if (list.get(i).getId() == categoryTable.getCategoryID()) {
                                        canAdd = false;
                                        break loop;
                                    }
                                }
                            }
                        }

                        // The conflicts are checked again at commit, because campaign data may
                        // have arrived after a category was added.
                        if (canAdd) {
                            List<ProductTable> products = checkProductsRepetitionUtil.queryCategoryAllProduct(list.get(i).getId());
                            for (int j = 0; j < products.size(); j++) {
                                String activityName = checkProductsRepetitionUtil.queryWhichActivity(products.get(j).getId(), allPromotionList);
                                if (!TextUtils.isEmpty(activityName)) {
                                    showDialog("【" + list.get(i).getName() + "】分类下有商品已存在【" + activityName + "】活动中，无法添加到新活动,请选择其他商品");
                                    // One conflict stops the whole commit, so neither the callback
                                    // nor finish runs.
                                    return;
                                }
                            }
                        }
                    }

                    // The callback receives the live selected list, and the screen then closes.
                    listener.getAssignCategoryList(list);
                    finish();
                }
                break;
        }
    }

    @Override
    public void initProductCategoryLabel(List<ProductCategoryTable> list) {
        // Kept as the full set for select-all and for the all-selected comparison.
        categoryTables = list;
        adapter.reSetData(list);
    }

    @Override
    public void getMarKetingEvent(List<MarketingCampaignTable> marketingCampaignTables) {

        //获取参与促销商品
        for (int i = 0; i < marketingCampaignTables.size(); i++) {
            long promotionStartTime = TimeUtils.date2Millis(marketingCampaignTables.get(i).getStartTime());
            long promotionEndTime = TimeUtils.date2Millis(marketingCampaignTables.get(i).getEndTime());
            long nowTimeMills = TimeUtils.getNowMills();

            // Only campaigns that have already ended are skipped. If now is before the start, the
            // empty branch keeps the campaign; if now is after the end, start is not in the future
            // and continue skips it. For example, a campaign from day 1 to day 5 is kept on day 0
            // and day 3 but skipped on day 6.
            if (nowTimeMills < promotionStartTime || nowTimeMills > promotionEndTime) {
                if (promotionStartTime > nowTimeMills) {

                } else {
                    continue;
                }
            }
            //查询某一个活动参与的促销商品
            List<PromotionProductTable> promotionProductTable = marketingEventService.getPromotionProductTable(marketingCampaignTables.get(i).getPromotionRuleTable().getPromotionID());
            //查询某一个活动参与的促销的分类
            List<PromotionCategoryTable> promotionCategoryTable = marketingEventService.getPromotionCategoryTable(marketingCampaignTables.get(i).getPromotionRuleTable().getPromotionID());

            marketingCampaignTables.get(i).setProductTableList(promotionProductTable);

            marketingCampaignTables.get(i).setCategoryTableList(promotionCategoryTable);

            // The edited campaign is matched by promotion id and left out, so its own products
            // never count as conflicts. With no campaign being edited, every campaign that has not
            // ended is kept.
            if (marketingCampaignTable != null) {
                long currentPromotionId = marketingCampaignTable.getPromotionRuleTable().getPromotionID();
                long promotionId = marketingCampaignTables.get(i).getPromotionRuleTable().getPromotionID();
                if (currentPromotionId != promotionId) {
                    allPromotionList.add(marketingCampaignTables.get(i));
                }
            } else {
                allPromotionList.add(marketingCampaignTables.get(i));
            }
        }

        // Passes the filtered campaigns to the helper, which gathers their products for
        // queryWhichActivity.
        checkProductsRepetitionUtil.getAllJoinPromotionProductList(allPromotionList);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the per-screen campaign list when the activity is destroyed.
        allPromotionList.clear();
    }

    /**
     * Close handler: clears the campaign list and leaves without calling the callback.
     */
    public void exit(View view) {
        allPromotionList.clear();
        finish();
    }

    /**
     * Shows msg in a one-button notice dialog sized for the device.
     */
    public void showDialog(String msg) {
        String deviceName = UserManager.getInstance().getDeviceName();

        // The default size is 750 by 520. Two device-name matches scale the size to the screen:
        // both use 60% of the width, with 80% or 65% of the height. For example, a 1920 by 1080
        // screen gives 1152 by 864 under the first match. An empty device name keeps the default
        // width but lowers the height to 500.
        int width = 750;
        int height = 520;

        Point point = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(point);

        if (!TextUtils.isEmpty(deviceName)) {
            if (deviceName.contains("D2_2nd")) {
                width = (int) (point.x * 0.6);
                height = (int) (point.y * 0.8);
            } else if (deviceName.contains("HiDPT")) {
                width = (int) (point.x * 0.6);
                height = (int) (point.y * 0.65);
            }
        } else {
            height = 500;
        }

        new DialogBuilder()
                .setLayoutRes(R.layout.dialog_normal)
                .setDialogWidth(width)
                .setDialogHeight(height)
                .setOnBuildListener(new IDialog.OnBuildListener() {

                    @Override
                    public void onBuildChildView(final IDialog dialog, View view) {
                        TextView tvMsg = view.findViewById(R.id.tv_msg);
                        TextView tvN = view.findViewById(R.id.tv_n);
                        // The negative button is hidden, so the only action is the confirm button,
                        // which is relabelled and closes the dialog.
                        tvN.setVisibility(View.GONE);
                        TextView tvY = view.findViewById(R.id.tv_y);
                        tvY.setText("知道了");
                        tvMsg.setText(msg);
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

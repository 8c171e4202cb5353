/*
 * Lets the user pick products to attach to a marketing campaign and returns the picked set through
 * a static callback. initSetting asks the presenter for category labels and for campaigns.
 * Category taps and search typing re-query products, which arrive in getProductLists (replacing
 * the grid) or getLoadMoreProductLists (appending to it). The shared `list` holds the selection:
 * it is seeded from the intent, shared with the adapter, and handed to the callback on commit.
 * allPromotionList feeds CheckProductsRepetitionUtil so that products already in another running
 * or upcoming campaign are rejected with a dialog.
 */
package com.zenrilix.module.marketing.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.KeyboardUtils;
import com.dv.baselibrary.TimeUtils;
import com.dv.uilibrary.dialog.DialogBuilder;
import com.dv.uilibrary.dialog.IDialog;
import com.dv.uilibrary.helper.ToastHelper;
import com.dv.uilibrary.listener.OnRVItemClickListener;
import com.dv.uilibrary.other.BaseRVHolder;
import com.dv.uilibrary.ui.BaseActivity;
import com.zenrilix.R;
import com.zenrilix.adapter.AssignGoodsAdapter;
import com.zenrilix.adapter.ProductLabelAdapter;
import com.zenrilix.ilistener.MyAddTextChangedListener;
import com.zenrilix.module.marketing.callback.AssignGoodsCallBack;
import com.zenrilix.module.marketing.contract.AssignGoodsContract;
import com.zenrilix.module.marketing.presenter.AssignGoodsPresenter;
import com.zenrilix.utils.CheckProductsRepetitionUtil;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.ProductCategoryTable;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.bean.PromotionCategoryTable;
import com.dranevio.databasemodule.bean.PromotionProductTable;
import com.dranevio.databasemodule.service.MarketingEventService;

import java.util.ArrayList;
import java.util.List;

public class AssignGoodsActivity extends BaseActivity<AssignGoodsContract.Presenter>
        implements AssignGoodsContract.View, View.OnClickListener {

    private RecyclerView rvCommodity;
    private RecyclerView rvLabel;
    private FrameLayout flSearch;
    private TextView tvCommit;
    private EditText edSearch;
    private ImageView ivSearch;
    private AssignGoodsAdapter assignGoodsAdapter;
    private ProductLabelAdapter productLabelAdapter;
    /**
     * Current search text, sent with categoryID on every product query; an empty string means no
     * text filter.
     */
    private String search = "";
    /**
     * Selected category id. It stays null until initProductCategoryLabel or a label tap sets it.
     */
    private Long categoryID;
    private String categoryName;
    private TextView tvSearchCancel;
    private RelativeLayout rlSearchContent;
    /**
     * Selected products. initView replaces this with the intent's "list" extra, setSelectGoods
     * shares it with the adapter, and commit passes it to the callback.
     */
    public List<ProductTable> list = new ArrayList<>();
    /**
     * Static, so the value set by setAssignGoods is visible to whichever instance is started next
     * and outlives that instance.
     */
    private static AssignGoodsCallBack assignGoodsListener;
    private static List<ProductTable> selectGoodsList;
    private ImageView cbAllSelect;
    private List<ProductTable> selectList = new ArrayList<>();
    private LinearLayout llSelect;
    private LinearLayout llShopEmptyContent;
    private CheckProductsRepetitionUtil checkProductsRepetitionUtil;
    /**
     * Campaigns that are running or not yet started, excluding the campaign being edited; filled
     * by getMarKetingEvent and cleared on exit and destroy.
     */
    List<MarketingCampaignTable> allPromotionList = new ArrayList<>();
    private static MarketingCampaignTable marketingCampaignTable;
    /**
     * Whether the select-all toggle is on, which decides whether the next toggle tap clears or
     * fills the selection.
     */
    private boolean isAllSelect = false;
    /**
     * Products currently shown, after zero-discount items are dropped; load-more pages are
     * appended here too, so select-all counting covers them.
     */
    private List<ProductTable> productTables;
    /**
     * Taken from the intent. When true, products already in the edited campaign are exempt from
     * the other-campaign conflict checks.
     */
    private boolean isUpdate;
    private MarketingEventService marketingEventService;
    /**
     * True while the search panel is open; product updates then leave the select-all icon
     * untouched.
     */
    private boolean isSearc=false;

    /**
     * Stores the result callback and the campaign being edited before the activity is launched. A
     * null campaign makes getMarKetingEvent keep every current campaign. The update-mode paths
     * read the campaign's product list.
     */
    public static void setAssignGoods(AssignGoodsCallBack assignGoods, MarketingCampaignTable campaignTable) {
        assignGoodsListener = assignGoods;
        marketingCampaignTable = campaignTable;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_assign_goods;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        checkProductsRepetitionUtil = new CheckProductsRepetitionUtil();
        marketingEventService = ARouterServiceHelper.provide(MarketingEventService.class);
        rvCommodity = (RecyclerView) view.findViewById(R.id.rv_commodity);
        llSelect = view.findViewById(R.id.ll_select);
        llSelect.setOnClickListener(this);
        rvLabel = view.findViewById(R.id.rv_label);
        flSearch = view.findViewById(R.id.fl_search);
        tvCommit = view.findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(this);
        edSearch = view.findViewById(R.id.ed_search);
        edSearch.setTag(10001);
        ivSearch = view.findViewById(R.id.iv_search);
        tvSearchCancel = view.findViewById(R.id.tv_searchCancel);
        rlSearchContent = view.findViewById(R.id.rl_searchContent);
        cbAllSelect = view.findViewById(R.id.cb_allSelect);
        llShopEmptyContent = view.findViewById(R.id.ll_shopEmptyContent);
        flSearch.setOnClickListener(this);
        tvSearchCancel.setOnClickListener(this);
        // The update flag and the initial selection both come from the launching intent.
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        list = (List<ProductTable>) getIntent().getSerializableExtra("list");


        productLabelAdapter = new ProductLabelAdapter(getCurrentContext());
        // A label tap highlights that position, records its id and name, and re-queries with the
        // current search text, so search stays scoped to the chosen category.
        productLabelAdapter.setOnItemClickListener(new OnRVItemClickListener() {
            @Override
            public void onItemClick(BaseRVHolder holder, int position) {
                productLabelAdapter.setIndex(position);
                categoryID = productLabelAdapter.getLi_content().get(position).getId();
                categoryName = productLabelAdapter.getLi_content().get(position).getName();
                mPresenter.getProducts(true, categoryID, search);
            }
        });
        rvLabel.setLayoutManager(new LinearLayoutManager(getCurrentContext(), LinearLayoutManager.HORIZONTAL, false));
        rvLabel.setAdapter(productLabelAdapter);

        // Product model 0 gets a 9-column grid; any other model gets 6 columns.
        if (UserManager.getInstance().getProductModel() == 0) {
            rvCommodity.setLayoutManager(new GridLayoutManager(getCurrentContext(), 9));
        } else {
            rvCommodity.setLayoutManager(new GridLayoutManager(getCurrentContext(), 6));
        }

        // Every keystroke re-queries using the current category, so typing filters within the
        // selected label.
        edSearch.addTextChangedListener(new MyAddTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                search = edSearch.getText().toString();
                mPresenter.getProducts(true, categoryID, search);
            }
        });

    }

    @Override
    protected void initSetting() {
        super.initSetting();
        // Results come back asynchronously through initProductCategoryLabel and getMarKetingEvent.
        mPresenter.getProductCategoryLabel();
        mPresenter.getMarKetingEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the commit label on return. A non-empty selection appends its count in
        // parentheses; for example, 3 selected products gives "(3)".
        if (list.size() == 0) {
            tvCommit.setText("选好了");
        } else {
            tvCommit.setText("选好了(" + list.size() + ")");
        }
    }

    @Override
    protected AssignGoodsContract.Presenter createPresenter() {
        return new AssignGoodsPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the campaign list used for conflict lookups.
        allPromotionList.clear();
    }

    public void exit(View v) {
        allPromotionList.clear();
        finish();
    }

    @Override
    public void initProductCategoryLabel(List<ProductCategoryTable> categoryTables) {
        // An empty result returns early, leaving categoryID and the label adapter as they were.
        if (categoryTables.isEmpty()) {
            return;
        }
        // The first category becomes the default selection for later queries.
        categoryID = categoryTables.get(0).getId();
        categoryName = categoryTables.get(0).getName();
        productLabelAdapter.reSetData(categoryTables);
    }


    @Override
    public void getProductLists(List<ProductTable> ProductTables) {
        productTables = ProductTables;
        // Products that allow no discount cannot join the campaign
        for (int i = 0; i < productTables.size(); i++) {
            if (productTables.get(i).getDiscount() == 0) {
                productTables.remove(i);
                // Stepping i back rechecks the element that shifted into the removed slot. For
                // discounts [0,0,5]: i=0 removes, i returns to 0 and removes again, and 5 stays.
                i--;
            }
        }
        if (productTables.size() == 0) {
            llShopEmptyContent.setVisibility(View.VISIBLE);
        } else {
            llShopEmptyContent.setVisibility(View.GONE);
        }

        // j counts shown products whose id is already selected. The size guard skips counting when
        // the selection is too small to cover every shown product; for example, 4 shown and 3
        // selected always gives the hollow circle.
        int j = 0;
        if (!productTables.isEmpty() && list.size() >= productTables.size()) {
            for (int i = 0; i < productTables.size(); i++) {
                boolean isAdd = false;
                for (int y = 0; y < list.size(); y++) {
                    if (productTables.get(i).getId().longValue() == list.get(y).getId().longValue()) {
                        isAdd = true;
                        break;
                    }
                }
                if (isAdd) {
                    j++;
                }
            }

            // While search is open, the select-all icon keeps its previous state.
            if (isSearc==false) {
                if (productTables.size() == j) {
                    isAllSelect = true;
                    cbAllSelect.setBackgroundResource(R.drawable.icon_tick_blue);
                } else {
                    isAllSelect = false;
                    cbAllSelect.setBackgroundResource(R.drawable.shape_hollow_circle);
                }
            }
        } else {
            isAllSelect = false;
            cbAllSelect.setBackgroundResource(R.drawable.shape_hollow_circle);
        }
        // A new adapter is built for every result, sharing the same selection list, so its item
        // callbacks are rebound each time.
        assignGoodsAdapter = new AssignGoodsAdapter(this);
        assignGoodsAdapter.setSelectGoods(list);
        assignGoodsAdapter.setOnItemClickListener(new AssignGoodsAdapter.OnItemClickListener() {
            @Override
            public void add(ProductTable object) {
                boolean continueDo = true; //继续执行
                // In update mode, a product already in the edited campaign skips the
                // cross-campaign check because it legitimately belongs there.
                if (isUpdate) {
                    for (int i = 0; i < marketingCampaignTable.getProductTableList().size(); i++) {
                        if (object.getId().longValue() == marketingCampaignTable.getProductTableList().get(i).getProductID()) {
                            continueDo = false;
                        }
                    }
                }
                if (continueDo) {
                    // checkProductWhetherExist tests against the products registered by
                    // getAllJoinPromotionProductList in getMarKetingEvent. On a hit, the dialog
                    // names the campaign found by queryWhichActivity.
                    if (checkProductsRepetitionUtil.checkProductWhetherExist(object.getId())) {
                        String campaignName = checkProductsRepetitionUtil.queryWhichActivity(object.getId(), allPromotionList);
                        showDialog("该商品已存在【"+campaignName+"】活动中，无法添加到本次活动");
                        return;
                    }
                }

                // Zero-discount products are refused with a toast even if they reach this
                // callback.
                if (object.getDiscount() == 0) {
                    ToastHelper.showMessage("该商品不允许折扣，无法添加到本次活动");
                    return;
                }

                list.add(object);
                assignGoodsAdapter.setSelectGoods(list);
                if (list.size() > 0) {
                    tvCommit.setText("选好了(" + list.size() + ")");
                } else {
                    tvCommit.setText("选好了");
                }
                // Recounts the selected shown products as in getProductLists and ticks the icon
                // only when every shown product is selected.
                int j = 0;
                for (int i = 0; i < productTables.size(); i++) {
                    boolean isAdd = false;
                    for (int y = 0; y < list.size(); y++) {
                        if (productTables.get(i).getId().longValue() == list.get(y).getId().longValue()) {
                            isAdd = true;
                            break;
                        }
                    }
                    if (isAdd) {
                        j++;
                    }
                }

                if (isSearc==false) {
                    if (productTables.size() == j) {
                        cbAllSelect.setBackgroundResource(R.drawable.icon_tick_blue);
                    } else {
                        cbAllSelect.setBackgroundResource(R.mipmap.icon_no_tick);
                    }
                }
            }

            @Override
            public void delete(ProductTable object) {
                // Removes only the first entry with a matching id, then stops.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId().longValue() == object.getId().longValue()) {
                        list.remove(i);
                        break;
                    }
                }
                assignGoodsAdapter.setSelectGoods(list);
                if (list.size() > 0) {
                    tvCommit.setText("选好了(" + list.size() + ")");
                } else {
                    tvCommit.setText("选好了");
                }
                // Any removal turns the select-all state off.
                isAllSelect = false;
                cbAllSelect.setBackgroundResource(R.mipmap.icon_no_tick);

            }
        });
        rvCommodity.setAdapter(assignGoodsAdapter);
        assignGoodsAdapter.setNewInstance(new ArrayList<>(productTables));
        assignGoodsAdapter.removeAllFooterView();

    }

    @Override
    public void getLoadMoreProductLists(List<ProductTable> productTables) {
        Log.i("", "");
        if (productTables.isEmpty()) {
            return;
        }
        List<ProductTable> newItems = new ArrayList<>();
        for (int i = 0; i < productTables.size(); i++) {
            ProductTable tempProduct = productTables.get(i);
            boolean isExist = false;
            for (int j = 0; j < assignGoodsAdapter.getData().size(); j++) {
                ProductTable selectProduct = assignGoodsAdapter.getItem(j);
                if (tempProduct.getCode().equals(selectProduct.getCode())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist && tempProduct.getDiscount() != 0) {
                newItems.add(tempProduct);
            }
        }
        // Added to productTables as well, so select-all and its counting include the new page.
        this.productTables.addAll(newItems);
        assignGoodsAdapter.addData(newItems);
        assignGoodsAdapter.getLoadMoreModule().loadMoreComplete();
    }

    @Override
    public void getProductListsError(String errorInfo) {
    }

    @Override
    public void getMarKetingEvent(List<MarketingCampaignTable> list) {
        for (int i = 0; i < list.size(); i++) {
            long startTime = TimeUtils.date2Millis(list.get(i).getStartTime());
            long endTime = TimeUtils.date2Millis(list.get(i).getEndTime());
            long currentTime = TimeUtils.getNowMills();
            if ((currentTime >= startTime && currentTime <= endTime) || startTime > currentTime) {
                List<PromotionProductTable> promotionProductTables = marketingEventService.getPromotionProductTable(list.get(i).getPromotionRuleTable().getPromotionID());
                List<PromotionCategoryTable> promotionCategoryTables = marketingEventService.getPromotionCategoryTable(list.get(i).getPromotionRuleTable().getPromotionID());
                list.get(i).setProductTableList(promotionProductTables);
                list.get(i).setCategoryTableList(promotionCategoryTables);
                // The campaign being edited, matched by promotion id, is excluded so its own
                // products do not count as conflicts.
                if (marketingCampaignTable != null) {
                    if (list.get(i).getPromotionRuleTable().getPromotionID().longValue() != marketingCampaignTable.getPromotionRuleTable().getPromotionID().longValue()) {
                        allPromotionList.add(list.get(i));
                    }
                } else {
                    allPromotionList.add(list.get(i));
                }
            }
        }
        // Registers every kept campaign's products with the checker that add and commit use.
        checkProductsRepetitionUtil.getAllJoinPromotionProductList(allPromotionList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Select-all toggle. It first looks for conflicts among the shown products and, if one
            // is found, shows a dialog and changes nothing.
            case R.id.ll_select:
            case R.id.cb_allSelect:
                String activityName = "";
                String productCode = "";
                if (isUpdate) {
                    boolean isNotExist = false;
                    for (int i = 0; i < productTables.size(); i++) {
                        for (PromotionProductTable object : marketingCampaignTable.getProductTableList()) {
                            if (productTables.get(i).getId().longValue() != object.getProductID()) {
                                isNotExist = true;
                                break;
                            } else {
                                isNotExist = false;
                            }
                        }
                        if (isNotExist) {
                            // A non-negative result is used as an index into productTables to name
                            // the conflicting product and its campaign.
                            int j = checkProductsRepetitionUtil.checkProductListWhetherExist(productTables, marketingCampaignTable);
                            if (j != -1) {
                                String campaignName = checkProductsRepetitionUtil.queryWhichActivity(productTables.get(j).getId().longValue(), allPromotionList);
                                showDialog("【"+productTables.get(j).getName()+"】已存在【"+campaignName+"】活动中,无法添加到该活动");
                                return;
                            }
                        }
                    }
                } else {
                    List<MarketingCampaignTable> list = allPromotionList;
                    for (MarketingCampaignTable table : list) {
                        for (int i = 0; i < productTables.size(); i++) {
                            // The break leaves only the innermost loop, so later matches overwrite
                            // earlier ones and the dialog names the last conflict found.
                            for (PromotionProductTable objectTable : table.getProductTableList()) {
                                if (productTables.get(i).getId().longValue() == objectTable.getProductID()) {
                                    activityName = table.getName();
                                    productCode = productTables.get(i).getName();
                                    break;
                                }
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(activityName) && !TextUtils.isEmpty(productCode)) {
                        showDialog("【"+productCode+"】已存在【"+activityName+"】活动中，无法添加到该活动");
                        return;
                    }
                }

                // Turning off clears the whole selection, including products not currently shown.
                // Turning on adds each shown product whose id is absent; for example, selection
                // {1} with {1,2,3} shown becomes {1,2,3}.
                if (isAllSelect) {
                    list.clear();
                    isAllSelect = false;
                    cbAllSelect.setBackgroundResource(R.mipmap.icon_no_tick);
                } else {
                    for (ProductTable object : productTables) {
                        boolean isAdd = true;
                        for (ProductTable table : list) {
                            if (table.getId().longValue() == object.getId().longValue()) {
                                isAdd = false;
                            }
                        }
                        if (isAdd) {
                            list.add(object);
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
                // The adapter shares the selection list, so a full redraw is enough to refresh the
                // ticks.
                assignGoodsAdapter.notifyDataSetChanged();

                break;
            case R.id.fl_search:
                switchSearchContent(true);
                break;
            case R.id.tv_commit:

                // In update mode, a selection holding any product of the edited campaign skips the
                // whole-selection conflict check below.
                boolean isNotExistAdd = true;
                if (isUpdate) {
                    for (PromotionProductTable obj : marketingCampaignTable.getProductTableList()) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getId().longValue() == obj.getProductID()) {
                                isNotExistAdd = false;
                            }
                        }
                    }
                }

                if (isNotExistAdd) {
                    // A non-negative result indexes the conflicting entry in the selection. The
                    // dialog keeps the screen open instead of committing.
                    int i = checkProductsRepetitionUtil.checkProductListWhetherExist(list, marketingCampaignTable);
                    if (i != -1) {
                        String campaignName = checkProductsRepetitionUtil.queryWhichActivity(list.get(i).getId().longValue(), allPromotionList);
                        showDialog("【"+list.get(i).getName()+"】已存在【"+campaignName+"】活动中，无法添加到该活动");
                        return;
                    }
                }

                // The selection is delivered only if a callback was registered; the screen closes
                // either way.
                if (assignGoodsListener != null) {
                    assignGoodsListener.getAssignGoodsList(list);
                }
                finish();
                break;
            case R.id.tv_searchCancel:
                switchSearchContent(false);
                search = "";
                // Clearing the text fires the text watcher, which re-queries with an empty search.
                edSearch.setText("");
                break;
            default:
                break;
        }
    }


    /**
     * Shows a one-button notice. The size defaults to 750x500 px; two device-name matches instead
     * size it to 60% of the screen width and 80% or 65% of the height. For example, a 1920x1080
     * screen under the first match gives 1152x864.
     */
    public void showDialog(String str) {
        String deviceName = UserManager.getInstance().getDeviceName();
        Point outSize1 = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(outSize1);
        int width = 750;
        int height = 500;
        if (!TextUtils.isEmpty(deviceName)) {
            if (deviceName.contains("D2_2nd")) {
                width = (int) (outSize1.x * 0.6);
                height = (int) (outSize1.y * 0.8);
            } else if (deviceName.contains("HiDPT")) {
                width = (int) (outSize1.x * 0.6);
                height = (int) (outSize1.y * 0.65);
            }
        }
        new DialogBuilder().setLayoutRes(R.layout.dialog_normal)
                .setDialogWidth(width)
                .setDialogHeight(height)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {
                        TextView tv_msg = view.findViewById(R.id.tv_msg);
                        // The negative button is hidden, and the positive one only dismisses.
                        view.findViewById(R.id.tv_n).setVisibility(View.GONE);
                        TextView tvY = view.findViewById(R.id.tv_y);
                        tvY.setText("知道了");
                        tv_msg.setText(str);
                        ((TextView) view.findViewById(R.id.tv_y)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.onDismiss();
                            }
                        });
                    }
                })
                .show(getSupportFragmentManager());
    }

    private void switchSearchContent(boolean search) {
        // The flag is recorded first so product updates that arrive while search is open skip the
        // select-all icon.
        isSearc = search;
        // Opening search hides the search icon and the category labels and raises the keyboard;
        // closing reverses both.
        rlSearchContent.setVisibility(search ? View.VISIBLE : View.GONE);
        ivSearch.setVisibility(search ? View.GONE : View.VISIBLE);
        rvLabel.setVisibility(search ? View.GONE : View.VISIBLE);
        if (search) {
            KeyboardUtils.showSoftInput(edSearch);
        } else {
            KeyboardUtils.hideSoftInput(edSearch);
        }
    }

}

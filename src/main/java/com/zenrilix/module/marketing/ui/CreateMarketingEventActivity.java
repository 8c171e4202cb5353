/*
 * Collects a marketing campaign's name, remark, date range, discount rule, stacking options and
 * product scope, then creates the campaign through the presenter or saves edits to an existing
 * one. Edit mode depends on the static campaign set by startActivity(Activity,
 * MarketingCampaignTable). When it is present, initData copies its values into the widgets and
 * updatePromotion writes them back before handing it to the presenter. Radio-group listeners keep
 * the int fields type, overlap, overlapMember and productScope in step with the widgets, and both
 * save paths read those fields. getMarKetingEvent sets isHavePromotion from other running or
 * upcoming campaigns, and the scope listener uses that flag to block the all-products choice.
 */
package com.zenrilix.module.marketing.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.DateConventUtil;
import com.dv.baselibrary.KeyboardUtils;
import com.dv.baselibrary.TimeUtils;
import com.dv.uilibrary.dialog.DialogBuilder;
import com.dv.uilibrary.dialog.IDialog;
import com.dv.uilibrary.helper.ToastHelper;
import com.dv.uilibrary.ui.BaseActivity;
import com.zenrilix.R;
import com.zenrilix.adapter.AddClassAdapter;
import com.zenrilix.adapter.EventCategorySelectAdapter;
import com.zenrilix.adapter.EventGoodsSelectAdapter;
import com.zenrilix.module.marketing.callback.AssignCategoryCallBack;
import com.zenrilix.module.marketing.callback.AssignGoodsCallBack;
import com.zenrilix.module.marketing.contract.CreatrMarketingEventContract;
import com.zenrilix.module.marketing.presenter.CreateMarketingEventPresenter;
import com.zenrilix.pop.CanledarPopupWindow;
import com.zenrilix.utils.RecyclerItemDecoration;
import com.zenrilix.utils.UserManager;
import com.dranevio.databasemodule.bean.MarketingCampaignTable;
import com.dranevio.databasemodule.bean.ProductCategoryTable;
import com.dranevio.databasemodule.bean.ProductTable;
import com.dranevio.databasemodule.bean.PromotionCategoryTable;
import com.dranevio.databasemodule.bean.PromotionProductTable;
import com.dranevio.databasemodule.service.MarketingEventService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the contract's view and handles clicks for its own buttons. The two assign callbacks
 * return the products and categories picked on the assign screens, and both replace the current
 * selection lists.
 */
public class CreateMarketingEventActivity extends BaseActivity<CreatrMarketingEventContract.Presenter> implements CreatrMarketingEventContract.View, View.OnClickListener, AssignGoodsCallBack,AssignCategoryCallBack {
    private TextView title;
    private TextView tvStartTime, tvEndTime;
    private ImageView imageCanledar;
    private EditText etName, etExplain;
    private RecyclerView recyclerView ;
    private AddClassAdapter addClassAdapter;
    private CanledarPopupWindow canledarPopup;
    public static int ASSIGN_GOODS = 101;
    private static final int DECIMAL_DIGITS = 2;
    private RecyclerView googsRecyclerView;
    private EventGoodsSelectAdapter goodsAdapter ;
    private EditText edMeetTheConditionsMoney;
    private EditText edMeetTheConditionsSubtractMoney;
    private RecyclerView categoryRecyclerView;
    private EventCategorySelectAdapter categoryAdapter ;
    private RadioGroup rgScope;
    private RadioGroup rgGender;
    private RadioGroup rgType;
    private RadioGroup rgSuperposition;
    private boolean isSuperposition = true;//是否可以选择叠加
    private RelativeLayout rlBottom;
    private LinearLayout rlBottomUpdate;
    private TextView tvDelete, tvStopOrStart, tvSave;
    /**
     * Starts as the list given to goodsAdapter. getAssignGoodsList can point it at a new list, and
     * updateGoodsTable turns it into PromotionProductTable rows when edits are saved.
     */
    private List<ProductTable> selectGoods =  new ArrayList<>();//分配的商品
    /**
     * The category counterpart of selectGoods. It is filled by initData, by getAssignCategoryList
     * and by the category adapter's delete callback, and updateCategoryTable reads it on update.
     */
    private List<ProductCategoryTable> selectCategory =  new ArrayList<>();//分配的分类
    /**
     * type is 1, 2 or 3 for cb_type0, cb_type1 and cb_type2. overlap is 1 when cb_superposition_y
     * is checked and 0 for cb_superposition_n. overlapMember is 1 for cb_no and 0 for cb_yes.
     * productScope is 0 for all products, 1 for categories and 2 for products.
     */
    private int type = 1, productScope = 0, overlapMember = 1, overlap = 1;     //type:营销活动类型，overlapMember:叠加会员，productScope:商品范围
    private LinearLayout llTime, llOverlap,llOverlap1;
    /**
     * Static, so it is set before the activity starts and read by every instance. A non-null value
     * means edit mode. onDestroy sets it back to null so a later plain launch opens in create
     * mode.
     */
    private static MarketingCampaignTable marketingCampaignTable;//需要编辑的活动参数
    /**
     * Set true by getMarKetingEvent when another running or upcoming campaign holds products or
     * categories. The scope listener reads it to refuse the all-products option, and it is passed
     * to both assign screens.
     */
    private boolean isHavePromotion = false;//是否有活动参与了商品/营销
    /**
     * Counts how many times the scope listener has pushed a cb_scope_all selection back. The first
     * push shows no toast and later ones do.
     */
    private int index;//选择全部商品的尝试次数
    /**
     * Running or upcoming campaigns other than the one being edited, rebuilt on each
     * getMarKetingEvent call.
     */
    private List<MarketingCampaignTable> allPromotionList = new ArrayList<>();//活动/营销集合
    private MarketingEventService marketingEventService;
    /**
     * Shared accumulator for countStr, which adds one per match. Callers must reset it to 0 before
     * each count or earlier counts carry over.
     */
    private int counter = 0;


    /**
     * Stores the campaign in the static field before launching, so the new instance sees it in
     * initView. Pass null to open the create form.
     */
    public static void startActivity(Activity activity, MarketingCampaignTable marketingCampaignTable) {
        CreateMarketingEventActivity.marketingCampaignTable = marketingCampaignTable;
        activity.startActivity(new Intent(activity, CreateMarketingEventActivity.class));
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_creatr_marketing_event;
    }
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
       // Resets the redirect counter so the first blocked all-products selection on this screen
       // stays silent.
       index = 0;
        // Looked up here because updateStatusDialog and getMarKetingEvent call the service
        // directly instead of going through the presenter.
        marketingEventService = ARouterServiceHelper.provide(MarketingEventService.class);
        view.findViewById(R.id.tv_commit).setOnClickListener(this);
        view.findViewById(R.id.tv_commit_create_next).setOnClickListener(this);
        //底部编辑--删除-停用-启用
        rlBottomUpdate = view.findViewById(R.id.rl_bottom_update);
        tvDelete = view.findViewById(R.id.tv_delete);
        tvStopOrStart = view.findViewById(R.id.tv_stop_or_start);
        tvSave = view.findViewById(R.id.tv_save);
        tvDelete.setOnClickListener(this);
        tvStopOrStart.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        // The start time is read into endMills and compared with now. If the campaign has not
        // started yet, the stop/start button is hidden. initData hides it again once the end time
        // has passed, so it shows only while the campaign is running.
        if(marketingCampaignTable != null){
           long nowMills = TimeUtils.getNowMills();
             long endMills = TimeUtils.date2Millis(marketingCampaignTable.getStartTime());
            if(endMills>nowMills){//活动尚未开始就隐藏停用按钮
                tvStopOrStart.setVisibility(View.GONE);
            }
        }
        rlBottom = view.findViewById(R.id.rl_bottom);
        llTime = view.findViewById(R.id.ll_time);
        llTime.setOnClickListener(this);
        view.findViewById(R.id.iv_question_mark).setOnClickListener(this);//问号
        title = view.findViewById(R.id.title);
        imageCanledar = view.findViewById(R.id.image_canledar);//活动时长
        tvStartTime = view.findViewById(R.id.tv_start_time);//开始时间
        tvEndTime = view.findViewById(R.id.tv_end_time);//结束时间
        etName = view.findViewById(R.id.et_name);//活动名称
        etExplain = view.findViewById(R.id.et_explain);//活动说明
        //满减金额界面
        edMeetTheConditionsMoney =  view.findViewById(R.id.ed_meet_the_conditions_money);//满$?
        edMeetTheConditionsSubtractMoney =  view.findViewById(R.id.ed_meet_the_conditions_subtract_money);//减$?
        rgType = view.findViewById(R.id.rg_type);//营销活动类型
        rgSuperposition = view.findViewById(R.id.rg_superposition);//是否可以叠加
        rgScope = view.findViewById(R.id.rg_scope);//商品范围
        rgGender = view.findViewById(R.id.rg_gender);//是否叠加会员
        llOverlap = view.findViewById(R.id.ll_overlap);
        llOverlap1 = view.findViewById(R.id.ll_overlap1);//是否叠加 =y id


        // Keeps the threshold amount a plain decimal. It allows one dot and at most two decimal
        // places, turns a lone dot into "0.", and caps whole numbers below 1,000,000. Each setText
        // call here runs afterTextChanged again on the corrected text, and the corrected text
        // passes unchanged.
        edMeetTheConditionsMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = s.toString();
                // Resets the shared dot counter before countStr adds to it.
                counter = 0;
                if (!TextUtils.isEmpty(s1)) {
                    counter = countStr(s1, ".");
                    // Example: "1.2." has two dots, so the last character is dropped, giving
                    // "1.2", and the caret is moved to the end.
                    if (counter == 2) {//当有两个时去掉最后一个
                        String substring = s1.substring(0, s1.length() - 1);
                        edMeetTheConditionsMoney.setText(substring);
                        edMeetTheConditionsMoney.setSelection(edMeetTheConditionsMoney.getText().toString().length());

                    }else{
                        // A lone "." becomes "0.". The return stops this pass, and the nested call
                        // caused by setText then sees "0." and places the caret after it.
                        if(".".equals(s.toString())){
                            edMeetTheConditionsMoney.setText("0.");
                            return;
                        }
                        if ("0.".equals(s.toString())) {
                            edMeetTheConditionsMoney.setSelection(s.length()); // 将光标移动到字符串最后
                        }
                        if (s.toString().contains(".")) {//输入的内容包含点
                            // Digits after the dot are length − 1 − dot index. For "12.345" that
                            // is 6 − 1 − 2 = 3, which is over 2, so the text is cut to dot index +
                            // 3 characters, "12.34".
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {//小数点后最多输入两位小数

                                CharSequence sequence = s.toString().subSequence(0,
                                        s.toString().indexOf(".") + 2+1);
                                edMeetTheConditionsMoney.setText(sequence);
                                edMeetTheConditionsMoney.setSelection(sequence.length());//将光标移动到字符串最后
                            }
                        } else {//不包含点
                            if(!s.toString().endsWith(".")){//当不以小数点结尾时判断
                                // Checked only when there is no dot. Typing "1000000" parses to
                                // 1,000,000, which reaches the cap, so the last digit is dropped
                                // and "100000" remains.
                                if (Double.parseDouble(s.toString()) >= 1000000) {//防止数字过大
                                    String substring = s1.substring(0, s1.length() - 1);
                                    edMeetTheConditionsMoney.setText(substring);
                                    edMeetTheConditionsMoney.setSelection(edMeetTheConditionsMoney.getText().toString().length());
                                }
                            }
                        }
                    }
                }
            }
        });
        //减金额
        edMeetTheConditionsSubtractMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String s1 = s.toString();
                if (!TextUtils.isEmpty(s1)) {
                    counter = 0;
                    counter = countStr(s1, ".");
                    if (counter == 2) {//当有两个时去掉最后一个
                        String substring = s1.substring(0, s1.length() - 1);
                        edMeetTheConditionsSubtractMoney.setText(substring);
                        edMeetTheConditionsSubtractMoney.setSelection(edMeetTheConditionsSubtractMoney.getText().toString().length());

                    }else{
                        if(".".equals(s.toString())){
                            edMeetTheConditionsSubtractMoney.setText("0.");
                            return;
                        }
                        if ("0.".equals(s.toString())) {
                            edMeetTheConditionsSubtractMoney.setSelection(s.length()); // 将光标移动到字符串最后
                        }
                        if (s.toString().contains(".")) {//输入的内容包含点
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {//小数点后最多输入两位小数

                                CharSequence sequence = s.toString().subSequence(0,
                                        s.toString().indexOf(".") + 2+1);
                                edMeetTheConditionsSubtractMoney.setText(sequence);
                                edMeetTheConditionsSubtractMoney.setSelection(sequence.length());//将光标移动到字符串最后
                            }
                        } else {//不包含点
                            if(!s.toString().endsWith(".")){//当不以小数点结尾时判断
                                if (Double.parseDouble(s.toString()) >= 1000000) {//防止数字过大
                                    String substring = s1.substring(0, s1.length() - 1);
                                    edMeetTheConditionsSubtractMoney.setText(substring);
                                    edMeetTheConditionsSubtractMoney.setSelection(edMeetTheConditionsSubtractMoney.getText().toString().length());
                                }
                            }
                        }
                    }
                }
            }
        });


        // Switching to a different rule type clears the tier inputs in addClassAdapter, then tells
        // the adapter the new type. Only type 1 offers the stacking choice. With overlap 1 it
        // shows the single threshold/discount pair, and otherwise it shows the tier grid. Types 2
        // and 3 always use the grid.
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                KeyboardUtils.hideSoftInput(mContext);
                switch (checkedId){
                    case R.id.cb_type0:
                        // type starts at 1, so checking cb_type0 for the first time does not clear
                        // the tiers. initData relies on this when it fills tiers before checking
                        // cb_type0.
                        if(type != 1){
                            addClassAdapter.clearEdittext();
                        }
                        type = 1;
                        llOverlap.setVisibility(View.VISIBLE);
                        if(overlap == 1){
                            recyclerView.setVisibility(View.GONE);
                            llOverlap1.setVisibility(View.VISIBLE);
                        }else{
                            llOverlap1.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                        addClassAdapter.setType(type);
                        break;
                    case R.id.cb_type1:
                        if(type != 2){
                            addClassAdapter.clearEdittext();
                        }
                        type = 2;
                        addClassAdapter.setType(type);
                        recyclerView.setVisibility(View.VISIBLE);
                        llOverlap.setVisibility(View.GONE);
                        llOverlap1.setVisibility(View.GONE);
                        break;
                    case R.id.cb_type2:
                        if(type != 3){
                            addClassAdapter.clearEdittext();
                        }
                        type = 3;
                        addClassAdapter.setType(type);
                        recyclerView.setVisibility(View.VISIBLE);
                        llOverlap.setVisibility(View.GONE);
                        llOverlap1.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // Swaps between the single threshold/discount pair (overlap 1) and the tier grid (overlap
        // 0). Both save paths read overlap to choose which inputs to validate.
        rgSuperposition.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.cb_superposition_y:
                        overlap = 1;
                        llOverlap1.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        break;
                    case R.id.cb_superposition_n:
                        recyclerView.setVisibility(View.VISIBLE);
                        llOverlap1.setVisibility(View.GONE);
                        overlap = 0;
                        break;
                }
            }
        });

        rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.cb_no:
                        overlapMember = 1;
                        break;
                    case R.id.cb_yes:
                        overlapMember = 0;
                        break;
                }

            }
        });

        // While isHavePromotion is true, a cb_scope_all selection is undone. If productScope was 2
        // it goes back to products, otherwise to categories, so from the initial value 0 it lands
        // on categories. The nested check runs this listener again with the new id, which sets
        // productScope and the list visibility.
        rgScope.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.cb_scope_all:
                        if(isHavePromotion){
                            if(index>0){
                                ToastHelper.showMessage("当前已有商品参与其他活动，不能选择全部商品");
                            }
                            index++;
                            if(productScope == 2){//商品
                                rgScope.check(R.id.cb_scope_goods);
                            }else{
                                rgScope.check(R.id.cb_scope_category);
                            }
                            return;
                        }
                        // All products needs no list, so both picker grids are hidden.
                        productScope = 0;
                        googsRecyclerView.setVisibility(View.GONE);
                        categoryRecyclerView.setVisibility(View.GONE);
                        break;
                    case R.id.cb_scope_category:
                        productScope = 1;
                        categoryRecyclerView.setVisibility(View.VISIBLE);
                        googsRecyclerView.setVisibility(View.GONE);
                        break;
                    case R.id.cb_scope_goods:
                        productScope = 2;
                        googsRecyclerView.setVisibility(View.VISIBLE);
                        categoryRecyclerView.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Must run before initData, which fills addClassAdapter, categoryAdapter and goodsAdapter
        // and toggles recyclerView.
        initRV(view);
        // Edit mode shows the delete, stop/start and save row. Create mode shows the submit
        // buttons.
        if(marketingCampaignTable != null){//如果是活动编辑修改
            rlBottomUpdate.setVisibility(View.VISIBLE);
            rlBottom.setVisibility(View.GONE);
            title.setText("编辑活动");
            initData(marketingCampaignTable);
        }else{
            rlBottom.setVisibility(View.VISIBLE);
            rlBottomUpdate.setVisibility(View.GONE);
        }

    }


    /**
     * Copies the campaign into the widgets. The radio-group check calls here trigger the listeners
     * registered in initView, so those listeners also update type, overlap and productScope and
     * the view visibility. Calls are ordered so that tier data is not cleared by a type switch
     * that follows it.
     */
    private void initData(MarketingCampaignTable marketingCampaignTable) {
        etName.setText(marketingCampaignTable.getName());
        if(!TextUtils.isEmpty(marketingCampaignTable.getRemark())){
            etExplain.setText(marketingCampaignTable.getRemark());
        }
        // Dates are shown in the same yyyy/MM/dd form that updatePromotion parses back.
        String startTime = TimeUtils.date2String(marketingCampaignTable.getStartTime(), "yyyy/MM/dd");
        String endTime = TimeUtils.date2String(marketingCampaignTable.getEndTime(), "yyyy/MM/dd");
        tvStartTime.setText(startTime);
        tvEndTime.setText(endTime);
        // Rule value 1 maps to cb_no and anything else to cb_yes, matching the rgGender listener.
        if(marketingCampaignTable.getPromotionRuleTable().getOverlapMember() == 1){
            rgGender.check(R.id.cb_no);
            overlapMember = 1;
        }else{
            rgGender.check(R.id.cb_yes);
            overlapMember = 0;
        }
        if(marketingCampaignTable.getPromotionRuleTable().getOverlap() == 1){
            rgSuperposition.check(R.id.cb_superposition_y);
            overlap = 1;
        }else{
            rgSuperposition.check(R.id.cb_superposition_n);
            overlap = 0;
        }
        overlap = marketingCampaignTable.getPromotionRuleTable().getOverlap();
        // Tiered rules store amounts and discounts as "_"-joined strings. "100_200" and "10_30"
        // split into two tiers, and a single-tier rule yields one-element arrays.
        String[] amount = marketingCampaignTable.getPromotionRuleTable().getAmount().split("_");
        String[] discount = marketingCampaignTable.getPromotionRuleTable().getDiscount().split("_");
        if( marketingCampaignTable.getPromotionRuleTable().getType()== 1){
            if(overlap == 1){
                llOverlap1.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // The single-pair form shows only the first element of each array.
                edMeetTheConditionsMoney.setText(amount[0]);
                edMeetTheConditionsSubtractMoney.setText(discount[0]);
            }else{
                recyclerView.setVisibility(View.VISIBLE);
                llOverlap1.setVisibility(View.GONE);
                addClassAdapter.setData(amount, discount);
            }
            rgType.check(R.id.cb_type0);
        }else if( marketingCampaignTable.getPromotionRuleTable().getType() == 2){
            // rgType.check runs first because switching to type 2 or 3 from the initial type 1
            // clears the adapter. Calling setData afterwards keeps the loaded tiers.
            rgType.check(R.id.cb_type1);
            addClassAdapter.setData(amount, discount);
        }else if( marketingCampaignTable.getPromotionRuleTable().getType() == 3){
            rgType.check(R.id.cb_type2);
            addClassAdapter.setData(amount, discount);
        }
        // Scope 0 selects all products. If isHavePromotion is already true at this point, the
        // scope listener turns this into categories.
        if(marketingCampaignTable.getProductScope() == 0){
            rgScope.check(R.id.cb_scope_all);
        }else if(marketingCampaignTable.getProductScope() == 1){
            rgScope.check(R.id.cb_scope_category);
            // Converts each stored category link into a ProductCategoryTable holding only id and
            // name, the fields the picker and updateCategoryTable use.
            if(marketingCampaignTable.getCategoryTableList().size()>0){
                for ( PromotionCategoryTable promotionCategoryTable :  marketingCampaignTable.getCategoryTableList()) {
                    ProductCategoryTable productCategoryTable =  new ProductCategoryTable();
                    productCategoryTable.setId(promotionCategoryTable.getCategoryID());
                    productCategoryTable.setName(promotionCategoryTable.getName());
                    selectCategory.add(productCategoryTable);
                }
            }
            categoryAdapter.setData(selectCategory);
        }else if(marketingCampaignTable.getProductScope()==2){
            rgScope.check(R.id.cb_scope_goods);
            // Rebuilds ProductTable items from the stored links with id, name, image and code, the
            // fields updateGoodsTable later copies back.
            if(marketingCampaignTable.getProductTableList().size()>0){
                for (PromotionProductTable promotionProductTable :marketingCampaignTable.getProductTableList()) {

                    ProductTable productTable =  new ProductTable();
                    productTable.setId(promotionProductTable.getProductID());
                    productTable.setName(promotionProductTable.getName());
                    productTable.setImage(promotionProductTable.getImage());
                    productTable.setCode(promotionProductTable.getProductCode());
                    selectGoods.add(productTable);
                }
            }
            goodsAdapter.setData(selectGoods);
        }
        long startDate = TimeUtils.date2Millis(marketingCampaignTable.getStartTime());//开始时间
        long endDate = TimeUtils.date2Millis(marketingCampaignTable.getEndTime());
        long nowMills = TimeUtils.getNowMills();
        // Once the end time has passed, the stop/start button is hidden. Together with the
        // start-time check in initView, the button shows only while the campaign is running.
        if(nowMills>endDate){//已过活动结束日期就隐藏停用/启用按钮
            tvStopOrStart.setVisibility(View.GONE);
        }
        // The label offers the opposite of the current status: 1 shows the stop label and any
        // other value shows the start label.
        if(marketingCampaignTable.getStatus() == 1){//1启用
            tvStopOrStart.setText("停用");
        }else{
            tvStopOrStart.setText("启用");
        }
    }

    /**
     * Sets up three grids: tier rules with 2 columns, selected products with 3 and selected
     * categories with 4. Each grid gets an item decoration given a value of 12 and its column
     * count.
     */
    private void initRV(View view) {
        //满减规则
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerItemDecoration(12, 2));
        addClassAdapter = new AddClassAdapter(this);
        recyclerView.setAdapter(addClassAdapter);

        //商品
        googsRecyclerView = view.findViewById(R.id.googsRecyclerView);
        GridLayoutManager goodsLayoutManager = new GridLayoutManager(this, 3);
        googsRecyclerView.setLayoutManager(goodsLayoutManager);
        googsRecyclerView.addItemDecoration(new RecyclerItemDecoration(12, 3));
        goodsAdapter = new EventGoodsSelectAdapter(this,selectGoods);
        // Delete removes the row from selectGoods and refreshes the adapter. Add opens the product
        // picker with the current selection and mode flags.
        goodsAdapter.setOnCallBackListener(new EventGoodsSelectAdapter.OnCallBackListener() {
            @Override
            public void delete(int position) {
                selectGoods.remove(position);
                goodsAdapter.setData(selectGoods);
            }

            @Override
            public void add() {//分配商品
                // Gives AssignGoodsActivity this activity, which implements AssignGoodsCallBack,
                // together with the edited campaign, which may be null. getAssignGoodsList is the
                // callback that receives the picked list.
                AssignGoodsActivity.setAssignGoods(CreateMarketingEventActivity.this,marketingCampaignTable);
                Intent intent = new Intent(CreateMarketingEventActivity.this, AssignGoodsActivity.class);
                intent.putExtra("isHavePromotion", isHavePromotion);
                // The list is cast to Serializable, which an ArrayList satisfies.
                intent.putExtra("list", (Serializable) selectGoods);
                if(marketingCampaignTable != null){
                    intent.putExtra("isUpdate", true);
                }else{
                    intent.putExtra("isUpdate", false);
                }
                startActivity(intent);
            }
        });
        googsRecyclerView.setAdapter(goodsAdapter);

        //分类
        categoryRecyclerView = view.findViewById(R.id.categoryRecyclerView);
        GridLayoutManager categoryLayoutManager = new GridLayoutManager(this, 4);
        categoryRecyclerView.setLayoutManager(categoryLayoutManager);
        categoryRecyclerView.addItemDecoration(new RecyclerItemDecoration(12, 4));
        categoryAdapter = new EventCategorySelectAdapter(this,selectCategory);
        categoryRecyclerView.setAdapter(categoryAdapter);
        categoryAdapter.setOnCallBackListener(new EventCategorySelectAdapter.OnCallBackListener() {
            @Override
            public void delete(int position) {
                selectCategory.remove(position);
                categoryAdapter.setData(selectCategory);
            }
            @Override
            public void add() {
                // Hands the picker this activity as AssignCategoryCallBack, plus the current
                // selection and the campaign. getAssignCategoryList receives the result.
                AssignCategoryActivity.setAssignCategory(CreateMarketingEventActivity.this,selectCategory,marketingCampaignTable);
                Intent intent = new Intent(CreateMarketingEventActivity.this, AssignCategoryActivity.class);
                intent.putExtra("isHavePromotion", isHavePromotion);
                intent.putExtra("list", (Serializable) selectCategory);
                if(marketingCampaignTable != null){
                    // Edit mode passes the rule's promotion ID. Create mode passes an empty string
                    // under the same key.
                    intent.putExtra("promotionID", marketingCampaignTable.getPromotionRuleTable().getPromotionID());
                    intent.putExtra("isUpdate", true);
                }else{
                    intent.putExtra("promotionID", "");
                    intent.putExtra("isUpdate", false);
                }
                startActivityForResult(intent, 3);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initSetting() {
        super.initSetting();
        // Asks the presenter for existing campaigns. The view receives such a list in
        // getMarKetingEvent(List), which sets isHavePromotion and may close this screen.
        mPresenter.getMarKetingEvent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submit and submit-and-create-next share saveMarketing; the flag decides whether a
            // fresh form is opened afterwards.
            case R.id.tv_commit://提交
                saveMarketing(false);
                break;
            case R.id.tv_commit_create_next://提交并创建下一个
                saveMarketing(true);
                break;
            case R.id.ll_time:
                KeyboardUtils.hideSoftInput(v);
                // A new popup is built on every tap. Its callback returns "start~end", and the two
                // halves become the start and end labels.
                canledarPopup = new CanledarPopupWindow(this);
                canledarPopup.setOnCallBackListener(new CanledarPopupWindow.OnCanledarClickListener() {
                    @Override
                    public void onClick(String date) {
                        String[] split = date.split("~");
                        tvStartTime.setText(split[0]);
                        tvEndTime.setText(split[1]);
                    }
                });
                canledarPopup.showAsUp(imageCanledar);
                break;
            case R.id.iv_question_mark:
                //问号
                String deviceName = UserManager.getInstance().getDeviceName();
                //宽高
                Point outSize = new Point();
                // Default size is 780 by 520. For device names containing the listed markers, the
                // size is a share of the screen. On a 1280 by 800 screen, "D2_2nd" gives 768 by
                // 640 and "HiDPT" gives 768 by 520.
                mContext.getWindowManager().getDefaultDisplay().getSize(outSize);
                int DialogWidth = 780;
                int DialogHeight = 520;
                if (!TextUtils.isEmpty(deviceName)) {
                    if (deviceName.contains("D2_2nd")) {
                        DialogHeight = (int) (outSize.y * 0.8);
                        DialogWidth = (int) (outSize.x * 0.6);
                    } else if (deviceName.contains("HiDPT")) {
                        DialogHeight = (int) (outSize.y * 0.65);
                        DialogWidth = (int) (outSize.x * 0.6);
                    }
                }

                //营销活动说明
                DialogBuilder builder = new DialogBuilder()
                        .setLayoutRes(R.layout.dialog_promotion_explain)
                        .setDialogWidth(DialogWidth)
                        .setDialogHeight(DialogHeight)
                        .setOnBuildListener(new IDialog.OnBuildListener() {
                            @Override
                            public void onBuildChildView(IDialog dialog, View view) {
                                View yesView = view.findViewById(R.id.tv_y);
                                yesView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.onDismiss();
                                    }
                                });
                            }
                        });
                builder.show(getSupportFragmentManager());
                break;
            case R.id.tv_stop_or_start://停用还是启用
                // Status 0 asks to enable (1) and any other status asks to stop (0). This relies
                // on the static campaign, which the button only has in edit mode.
                if(marketingCampaignTable.getStatus() == 0){//启用
                    updateStatusDialog(1);
                }else{
                    updateStatusDialog(0);
                }
                break;
            case R.id.tv_save://进行修改
                updatePromotion();
                break;
            case R.id.tv_delete://删除
                deletePromotion();
                break;
        }
    }

    /**
     * 停用/启用确认对话框，尺寸按机型调整
     */
    private void updateStatusDialog(int status){//0禁用
        //宽高
        Point outSize = new Point();
        // Same sizing rule as the help dialog, but the defaults are 720 by 500.
        mContext.getWindowManager().getDefaultDisplay().getSize(outSize);

        String deviceName = UserManager.getInstance().getDeviceName();
        int DialogHeight = 500;
        int DialogWidth = 720;
        if (deviceName.contains("D2_2nd")) {
            DialogHeight = (int) (outSize.y * 0.8);
            DialogWidth = (int) (outSize.x * 0.6);
        } else if (deviceName.contains("HiDPT")) {
            DialogHeight = (int) (outSize.y * 0.65);
            DialogWidth = (int)( outSize.x * 0.6);
        }
        DialogBuilder builder = new DialogBuilder()
                .setLayoutRes(R.layout.dialog_normal)
                .setDialogWidth(DialogWidth)
                .setDialogHeight(DialogHeight)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {
                        TextView msg = (TextView) view.findViewById(R.id.tv_msg);
                        TextView text = (TextView) view.findViewById(R.id.text);
                        // status is the target state. 0 shows the stop prompt with the extra
                        // warning line, and 1 hides that line.
                        if(status == 0){
                            msg.setText("确定要停用【" + marketingCampaignTable.getName() + "】吗？");
                            text.setVisibility(View.VISIBLE);
                            text.setText("停用后该活动将立即失效");
                        }else{
                            msg.setText("确定要启用【" + marketingCampaignTable.getName() + "】吗？");
                            text.setVisibility(View.GONE);
                            text.setText("停用后该活动将立即失效");
                        }
                        TextView yesView = view.findViewById(R.id.tv_y);
                        TextView tvN = view.findViewById(R.id.tv_n);
                        yesView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The new status is written into the campaign before the service
                                // update. If updateData2Table returns false, the old status is
                                // restored so the in-memory campaign matches the table and the
                                // button label stays unchanged.
                                int oldStatus = marketingCampaignTable.getStatus();
                                marketingCampaignTable.setStatus(status);
                                if(marketingEventService.updateData2Table(marketingCampaignTable)){
                                    if(status == 0){
                                        tvStopOrStart.setText("启用");
                                        ToastHelper.showMessage("活动已停用");
                                    }else{
                                        tvStopOrStart.setText("停用");
                                        ToastHelper.showMessage("活动已启用");
                                    }
                                }else{
                                    marketingCampaignTable.setStatus(oldStatus);
                                    ToastHelper.showMessage("状态更改失败");
                                }
                                dialog.onDismiss();
                            }
                        });
                        tvN.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.onDismiss();
                            }
                        });
                    }
                });
        builder.show(getSupportFragmentManager());
    }

    /**
     * Edit-mode save. It runs the shared name and date check, requires a non-empty selection for
     * the category or product scope, validates whichever rule inputs are visible, then writes
     * every field into the static campaign and sends it to the presenter. Any failed check shows a
     * toast and returns before the campaign is changed.
     */
    private void updatePromotion() {//修改后保存
        boolean b = generalJudgment();
        if(!b){
            return;
        }else{
            if(productScope == 1){
                if(selectCategory.size() == 0){
                    ToastHelper.showMessage("请选择分类");
                    return;
                }
            }else if(productScope == 2){
                if(selectGoods.size() == 0){
                    ToastHelper.showMessage("请选择商品");
                    return;
                }
            }
        }

        // Single-pair form: both amounts must be present and nonzero, and the threshold may not be
        // less than the discount. Equal values pass.
        if(type == 1 && overlap == 1){
            String meetTheConditionsMoney = edMeetTheConditionsMoney.getText().toString();//满$?
            String meetTheConditionsSubtracMoney = edMeetTheConditionsSubtractMoney.getText().toString();//减$?
            if (TextUtils.isEmpty(meetTheConditionsMoney)) {
                edMeetTheConditionsMoney.requestFocusFromTouch();
                ToastHelper.showMessage("请输入满减金额");
                return;
            }
            if (TextUtils.isEmpty(meetTheConditionsSubtracMoney)) {
                edMeetTheConditionsSubtractMoney.requestFocusFromTouch();
                ToastHelper.showMessage("请输入优惠金额");
                return;
            }
            if (Double.parseDouble( meetTheConditionsMoney)==0) {//满金额不能为0
                ToastHelper.showMessage("请输入大于0的满减金额");
                return;
            }
            if (Double.parseDouble(meetTheConditionsSubtracMoney)==0) {//减金额不能为0
                ToastHelper.showMessage("请输入大于0的优惠金额");
                return;
            }
            if (Double.parseDouble(meetTheConditionsMoney)<Double.parseDouble(meetTheConditionsSubtracMoney)) {//满金额不能小于减金额
                ToastHelper.showMessage("满减金额不能小于优惠金额");
                return;
            }

            // The single-pair form stores plain values with no "_" separator, which initData's
            // split reads back as one element.
            marketingCampaignTable.getPromotionRuleTable().setAmount(meetTheConditionsMoney);// 满
            marketingCampaignTable.getPromotionRuleTable().setDiscount(meetTheConditionsSubtracMoney);// 减
        }else{
            // The tier lists are read straight from the adapter's public fields, one string per
            // row in display order.
            List<String> amounts = addClassAdapter.amount;
            List<String> discounts = addClassAdapter.discount;
            if (amounts.size() == 0) {
                ToastHelper.showMessage("请输入满减金额或数量");
                return;
            }
            if (discounts.size() == 0) {
                ToastHelper.showMessage("请输入满减折扣");
                return;
            }
            boolean isNull = false;
            boolean isOK = false;
            String ams = "";

            if (amounts.size() == 1 && TextUtils.isEmpty(amounts.get(0))) {
                addClassAdapter.setBG(0);
                ToastHelper.showMessage("请输入满减金额或件数");
                return;
            }

            if (discounts.size() == 1 && TextUtils.isEmpty(discounts.get(0))) {
                addClassAdapter.setBG(0);
                ToastHelper.showMessage("请输入满减折扣");
                return;
            }

            // Stops at the first empty or zero amount and highlights that row. Otherwise it
            // appends each amount plus "_". ["100", "200"] builds "100_200_".
            for (int i = 0; i < amounts.size(); i++) {
                if (TextUtils.isEmpty(amounts.get(i))) {
                    isNull = true;
                    addClassAdapter.setBG(i);
                    break;
                }else {

                    if ( Double.parseDouble(amounts.get(i))==0) {
                        isOK = true;
                        addClassAdapter.setBG(i);
                        break;
                    } else {
                        ams = ams + amounts.get(i) + "_";
                    }
                }
            }
            if (isOK) {
                ToastHelper.showMessage("满减金额不能为0");
                return;
            }

            if (isNull) {
                ToastHelper.showMessage("请输入满减金额或件数");
                return;
            }
            String dis = "";
            // The isNull and isOK flags from the amount loop were already handled, so this loop
            // decides them again for discounts.
            for (int i = 0; i < discounts.size(); i++) {
                if (TextUtils.isEmpty(discounts.get(i))) {
                    addClassAdapter.setBG(i);
                    isNull = true;
                    break;
                } else {
                    if (Double.parseDouble(discounts.get(i)) == 0) {
                        isOK = true;
                        addClassAdapter.setBG(i);
                        break;
                    } else {
                        dis = dis + discounts.get(i) + "_";
                    }
                }
            }
            if (isOK) {
                ToastHelper.showMessage("折扣或优惠不能为0");
                return;
            }
            if (isNull) {
                ToastHelper.showMessage("请输入满减折扣");
                return;
            }
            boolean is = false;



            // Amounts must strictly increase from row to row. ["200", "100"] fails at i = 0 and
            // highlights row 1. An equal pair also fails.
            if (amounts.size() > 1 && discounts.size() > 1) {
                    //满减金额(件数)须逐级递增
                    for (int i = 0; i < amounts.size() - 1; i++) {
                        if (Double.parseDouble(amounts.get(i)) >= Double.parseDouble(amounts.get(i + 1))) {
                            is = true;
                            addClassAdapter.setBG(i + 1);
                            break;
                        }
                    }
            }

            if (is) {
                ToastHelper.showMessage("排序高满减金额(件数)必须大于排序低的");
                return;
            }
            //折扣
            if (amounts.size() == discounts.size() && type == 1) {
                    // Type 1 (money off) also requires each amount to be greater than its
                    // discount. 100/100 fails and 100/10 passes. Types 2 and 3 skip this check.
                    boolean isPrise = false;
                    for (int i = 0; i < amounts.size(); i++) {
                        if (Double.parseDouble(amounts.get(i)) <= Double.parseDouble(discounts.get(i))) {
                            isPrise = true;
                            addClassAdapter.setBG(i);
                            break;
                        }
                    }
                    if (isPrise) {
                        ToastHelper.showMessage("满减金额必须大于优惠金额");
                        return;
                    }
                }
            // Removes the trailing "_" left by the loops. The string is never empty here, because
            // the list had at least one row and every row passed.
            String amountStr = ams.substring(0, ams.length() - 1);//满
            String discountStr = dis.substring(0, dis.length() - 1);//折
            marketingCampaignTable.getPromotionRuleTable().setAmount(amountStr);// 满
            marketingCampaignTable.getPromotionRuleTable().setDiscount(discountStr);// 减
        }

        String explain = etExplain.getText().toString();
        marketingCampaignTable.setName(etName.getText().toString());//活动名字
        marketingCampaignTable.setType(type);//营销类型
        marketingCampaignTable.setRemark(explain);
        marketingCampaignTable.setProductScope(productScope);//商品范围
        marketingCampaignTable.setUpdateTime(DateConventUtil.getNowDate());//修改时间
        marketingCampaignTable.setUpdateBy(UserManager.getInstance().getUserInfo().getCreate_by());//修改人

        // The end date is given the time 23:59:59, so the campaign covers the whole final day. The
        // start date parses to the start of its day.
        Date startTime =  TimeUtils.string2Date(tvStartTime.getText().toString(),"yyyy/MM/dd");
        Date endTime =  TimeUtils.string2Date(tvEndTime.getText().toString()+" 23:59:59","yyyy/MM/dd HH:mm:ss");
        marketingCampaignTable.setStartTime(startTime);//开始时间
        marketingCampaignTable.setEndTime(endTime);//结束时间
        marketingCampaignTable.getPromotionRuleTable().setUpdateBy(UserManager.getInstance().getUserInfo().getNick_name());//修改人
        marketingCampaignTable.getPromotionRuleTable().setUpdateTime(DateConventUtil.getNowDate());//修改时间
        marketingCampaignTable.getPromotionRuleTable().setType(type);//营销类型
        marketingCampaignTable.getPromotionRuleTable().setOverlapMember(overlapMember);//是否叠加会员
        marketingCampaignTable.getPromotionRuleTable().setOverlap(overlap);//是否叠加优惠
        // Both selection tables are rebuilt from scratch, whatever the scope, so the campaign
        // carries the current lists of products and categories.
        updateGoodsTable();//商品集合修改
        updateCategoryTable();//分类集合修改
        //修改
        mPresenter.updatePromotionInfo(marketingCampaignTable);
    }

    /**
     * Replaces the campaign's product list with new PromotionProductTable rows made from
     * selectGoods. Each row is tied to the rule's promotion ID and stamped with the current user,
     * organisation and time, and deleteStatus is set to 1.
     */
    private void updateGoodsTable() {//商品集合修改
        List<PromotionProductTable> promotionRuleProductTableList =  new ArrayList<>();
        for (int i = 0; i < selectGoods.size(); i++) {
            ProductTable productTable = selectGoods.get(i);
            PromotionProductTable product =  new PromotionProductTable();
            product.setProductID(productTable.getId());
            product.setPromotionID(marketingCampaignTable.getPromotionRuleTable().getPromotionID());//活动/优惠规则ID
            product.setName(productTable.getName());//商品名称
            product.setImage(productTable.getImage());//商品图片
            product.setCreateBy(UserManager.getInstance().getUserInfo().getCreate_by());//创建人
            product.setCreateTime(DateConventUtil.getNowDate());//创建时间
            // 1 is the value written into deleteStatus for each new row, the same as for category
            // rows.
            product.setDeleteStatus(1);//删除状态
            product.setOrgID(UserManager.getInstance().getUserInfo().getOrgID());//商户ID
            product.setUpdateBy(UserManager.getInstance().getUserInfo().getCreate_by());//更新人
            product.setUpdateTime(DateConventUtil.getNowDate());//更新时间
            product.setProductCode(productTable.getCode());//商品条码
            promotionRuleProductTableList.add(product);
        }
        marketingCampaignTable.setProductTableList(promotionRuleProductTableList);
    }
    /**
     * 修改-分类集合
     */
    private void updateCategoryTable() {
        // Category counterpart of updateGoodsTable. Each selected category becomes a
        // PromotionCategoryTable linked to the rule's promotion ID, with the same user,
        // organisation, time and deleteStatus stamps.
        List<PromotionCategoryTable> categoryTableList =  new ArrayList<>();
        for (ProductCategoryTable productCategoryTable : selectCategory) {
            PromotionCategoryTable category =  new PromotionCategoryTable();
            category.setCategoryID(productCategoryTable.getId());//分类ID
            category.setPromotionID(marketingCampaignTable.getPromotionRuleTable().getPromotionID());//活动/优惠规则ID
            category.setName(productCategoryTable.getName());//分类名称
            category.setDeleteStatus(1);//删除状态
            category.setCreateBy(UserManager.getInstance().getUserInfo().getCreate_by());//创建人
            category.setCreateTime(DateConventUtil.getNowDate());//创建时间
            category.setUpdateBy(UserManager.getInstance().getUserInfo().getCreate_by());//更新人
            category.setUpdateTime(DateConventUtil.getNowDate());//更新时间
            category.setOrgID(UserManager.getInstance().getUserInfo().getOrgID());//商户ID
            categoryTableList.add(category);
        }
        marketingCampaignTable.setCategoryTableList(categoryTableList);
    }



    /**
     * Asks for confirmation, then lets the presenter delete the static campaign.
     * deletePromotionEventSucceed reports the result. The dialog uses the same size rule as the
     * status dialog.
     */
    private void deletePromotion() {//删除确认对话框
        //宽高
        Point outSize = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(outSize);
        String deviceName = UserManager.getInstance().getDeviceName();
        int DialogHeight = 500;
        int DialogWidth = 720;
        if (deviceName.contains("D2_2nd")) {
            DialogHeight = (int) (outSize.y * 0.8);
            DialogWidth = (int) (outSize.x * 0.6);
        } else if (deviceName.contains("HiDPT")) {
            DialogHeight = (int) (outSize.y * 0.65);
            DialogWidth = (int) (outSize.x * 0.6);
        }
        DialogBuilder builder = new DialogBuilder()
                .setLayoutRes(R.layout.dialog_normal)
                .setDialogWidth(DialogWidth)
                .setDialogHeight(DialogHeight)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {
                        TextView msg = (TextView) view.findViewById(R.id.tv_msg);
                        TextView text = (TextView) view.findViewById(R.id.text);
                            msg.setText("确定要删除吗？");
                            text.setVisibility(View.VISIBLE);
                        TextView yesView = view.findViewById(R.id.tv_y);
                        TextView tvN = view.findViewById(R.id.tv_n);
                        yesView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                              // The dialog closes right after the request. Success or failure is
                              // shown later by deletePromotionEventSucceed.
                              mPresenter.deletePromotionEvent(marketingCampaignTable);//删除
                                dialog.onDismiss();
                            }
                        });
                        tvN.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.onDismiss();
                            }
                        });
                    }
                });
        builder.show(getSupportFragmentManager());
    }

    /**
     * Create-mode save. It uses the same name and date check as updatePromotion, then builds money
     * and discount strings in the same formats. Validation order differs: rule inputs are checked
     * before the scope selection. The date labels are passed as yyyy/MM/dd text rather than
     * converted to Date.
     */
    private void saveMarketing(boolean isCreateNext) {//校验
        String name = etName.getText().toString();
        String explain = etExplain.getText().toString();
        String startTime = tvStartTime.getText().toString();
        String endTime = tvEndTime.getText().toString();
        boolean b = generalJudgment();
        if(!b){
            return;
        }
        //金额
        String money = "";//满
        String discount = "";//减/折扣
        // Single-pair rule: each amount must be above zero, and the discount may not exceed the
        // threshold. 100 and 100 pass, while 100 and 120 fail.
        if(type == 1 && overlap == 1){
            String meetTheConditionsMoney = edMeetTheConditionsMoney.getText().toString();//满$?
            String meetTheConditionsSubtracMoney = edMeetTheConditionsSubtractMoney.getText().toString();//减$?

            if (TextUtils.isEmpty(meetTheConditionsMoney)) {
                edMeetTheConditionsMoney.requestFocusFromTouch();
                ToastHelper.showMessage("请输入满减金额");
                return;
            }


            if (Double.parseDouble( meetTheConditionsMoney)<=0) {//满金额必须大于0
                ToastHelper.showMessage("满减金额必须大于0");
                return;
            }
            if (TextUtils.isEmpty(meetTheConditionsSubtracMoney)) {
                edMeetTheConditionsSubtractMoney.requestFocusFromTouch();
                ToastHelper.showMessage("请输入优惠金额");
                return;
            }
        if (Double.parseDouble( meetTheConditionsSubtracMoney)<=0) {//减金额必须大于0
            ToastHelper.showMessage("满减优惠必须大于0");
            return;
        }

            if (Double.parseDouble( meetTheConditionsSubtracMoney)>Double.parseDouble(meetTheConditionsMoney)) {
                ToastHelper.showMessage("优惠金额不能大于满减金额");
                return;
            }

            money  = meetTheConditionsMoney;
           discount = meetTheConditionsSubtracMoney;
        }else if(type == 2 || type == 3 || (type == 1 && overlap == 0)){
            List<String> amounts = addClassAdapter.amount;
            List<String> discounts = addClassAdapter.discount;
            if (amounts.size() == 0) {
                ToastHelper.showMessage("请输入满减金额或数量");
                return;
            }
            if (discounts.size() == 0) {
                ToastHelper.showMessage("请输入满减折扣");
                return;
            }
            boolean isNull = false;
            boolean isOK = false;
            String ams = "";
            String dis = "";

            if (amounts.size() == 1 && TextUtils.isEmpty(amounts.get(0))) {
                addClassAdapter.setBG(0);
                ToastHelper.showMessage("请输入满减折扣");
                return;
            }
            if (discounts.size() == 1 && TextUtils.isEmpty(discounts.get(0))) {
                addClassAdapter.setBG(0);
                ToastHelper.showMessage("请输入满减折扣");
                return;
            }
            // Both loops run before either flag is read. ams and dis collect "_"-joined values
            // such as "100_200_" and "10_30_", and each loop stops at its first empty or zero row,
            // which it highlights.
            for (int i = 0; i < amounts.size(); i++) {
                if (TextUtils.isEmpty(amounts.get(i))) {
                    isNull = true;
                    addClassAdapter.setBG(i);
                    break;
                }else {
                    if (Double.parseDouble(amounts.get(i))==0) {
                        isOK = true;
                        addClassAdapter.setBG(i);
                        break;
                    } else {
                        ams = ams + amounts.get(i) + "_";
                    }
                }
            }
            for (int i = 0; i < discounts.size(); i++) {
                if (TextUtils.isEmpty(discounts.get(i))) {
                    addClassAdapter.setBG(i);
                    isNull = true;
                    break;
                } else {
                    if (Double.parseDouble(discounts.get(i))==0) {
                        isOK = true;
                        addClassAdapter.setBG(i);
                        break;
                    } else {
                        dis = dis + discounts.get(i) + "_";
                    }
                }
            }
            //金额、折扣或者优惠为0
            if (isOK) {
                // isOK is shared by both loops, so a zero amount and a zero discount give the same
                // message.
                ToastHelper.showMessage("折扣或优惠不能为0");
                return;
            }
            //金额、折扣或者优惠为空
            if (isNull) {
                ToastHelper.showMessage("请输入满减折扣");
                return;
            }
            boolean is = false;
            // Amounts must strictly increase from row to row. Example: 100 then 100 fails and
            // highlights row 1.
            if (amounts.size() > 1 && discounts.size() > 1) {
                    //满减金额(件数)须逐级递增
                    for (int i = 0; i < amounts.size() - 1; i++) {
                        if (Double.parseDouble(amounts.get(i)) >= Double.parseDouble(amounts.get(i + 1))) {
                            is = true;
                            addClassAdapter.setBG(i + 1);
                            break;
                        }
                    }
            }

            if (is) {
                ToastHelper.showMessage("排序高满减金额(件数)必须大于排序低的");
                return;
            }
            //折扣
            if (amounts.size() == discounts.size() && type == 1) {
                    // Type 1 only: each amount must be greater than its discount, so 50 off on 50
                    // is rejected.
                    boolean isPrise = false;
                    for (int i = 0; i < amounts.size(); i++) {
                        if (Double.parseDouble(amounts.get(i)) <= Double.parseDouble(discounts.get(i))) {
                            isPrise = true;
                            addClassAdapter.setBG(i);
                            break;
                        }
                    }
                    if (isPrise) {
                        ToastHelper.showMessage("满减金额必须大于优惠金额");
                        return;
                    }
                }

            // The trailing separator is cut. "100_200_" becomes "100_200", and a single tier
            // "100_" becomes "100".
            money = ams.substring(0, ams.length() - 1);//满
            discount = dis.substring(0, dis.length() - 1);//折
        }
        // This check comes after the rule checks, so rule errors are reported first.
        if(productScope == 1){
            if(selectCategory.size() == 0){
                ToastHelper.showMessage("请选择分类");
                return;
            }
        }else if(productScope == 2){
            if(selectGoods.size() == 0){
                ToastHelper.showMessage("请选择商品");
                return;
            }
        }
        // The selected lists are passed as they are. succeed() reports a successful add and closes
        // the screen.
        mPresenter.saveMarKetingEvent(name,explain,startTime,endTime,money,discount,type,productScope,overlapMember,overlap,selectGoods,selectCategory);
        // For "create next", this instance finishes and a new one starts without setting the
        // static campaign, so it opens with an empty form.
        if (isCreateNext) {
            finish();
            startActivity(new Intent(mContext, CreateMarketingEventActivity.class));
        }
    }

    /**
     * 校验活动名称及起止时间
     */
    public boolean generalJudgment() {
        // Trimmed, so a name of only spaces counts as empty. The dates are checked only for being
        // present, not for their order.
        String name = etName.getText().toString().trim();
        String startTime = tvStartTime.getText().toString();
        String endTime = tvEndTime.getText().toString();

        if (TextUtils.isEmpty(name)) {
            etName.setHint("请输入活动名称");
            etName.requestFocusFromTouch();
            ToastHelper.showMessage("请输入活动名称");
            return false;
        }
        if (TextUtils.isEmpty(startTime)) {
            ToastHelper.showMessage("请选择开始时间");
            return false;
        }
        if (TextUtils.isEmpty(endTime)) {
            ToastHelper.showMessage("请选择结束时间");
            return false;
        }
        return true;
    }

    @Override
    protected CreatrMarketingEventContract.Presenter createPresenter() {
        return new CreateMarketingEventPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtils.hideSoftInput(mContext);
        // Clears the static campaign so the next launch that skips startActivity(Activity,
        // MarketingCampaignTable) opens in create mode.
        marketingCampaignTable = null;
    }
    /**
     * Finishes the screen. The View parameter is the shape a layout click handler needs.
     */
    public void exit(View view) {
        finish();
    }

    @Override
    public void getAssignGoodsList(List<ProductTable> list) {
        Log.i("","");
        // The field now refers to the callback's list, so later deletions, saves and picker
        // launches use it.
        selectGoods = list;
        goodsAdapter.setData(list);
    }
    @Override
    public void getAssignCategoryList(List<ProductCategoryTable> list) {
        // Same swap as for products. The category adapter's delete callback and
        // updateCategoryTable then work on this list.
        selectCategory = list;
        categoryAdapter.setData(list);

    }

    @Override
    public void succeed() {
        // Reached after a create. The screen closes after the toast.
        ToastHelper.showMessage("添加成功");
        finish();
    }

    @Override
    public void deletePromotionEventSucceed(boolean result) {
        // Closes only on success, so after a failure the user stays in edit mode and can retry.
        if(result){
            ToastHelper.showMessage("删除成功");
            finish();
        }else{
            ToastHelper.showMessage("删除失败");
        }
    }

    @Override
    public void updatePromotionEventSucceed(Boolean result) {
        // A false result keeps the form open with the edited values still in the static campaign.
        if(result){
            ToastHelper.showMessage("修改成功");
            finish();
        }else{
            ToastHelper.showMessage("修改失败");
        }
    }

    /**
     * Receives existing campaigns and keeps those that have not ended. For each one it loads the
     * product and category links from the service. It then records whether any other campaign
     * already claims products, and closes the screen if another campaign already covers all
     * products. For a new campaign, it forces the scope to products when other campaigns exist.
     */
    @Override
    public void getMarKetingEvent(List<MarketingCampaignTable> allList) {
       // Cleared first so repeated deliveries do not duplicate entries.
       allPromotionList.clear();
        for(int i = 0; i< allList.size(); i++){
            long startTime = TimeUtils.date2Millis(allList.get(i).getStartTime());//开始时间
            long endTime = TimeUtils.date2Millis(allList.get(i).getEndTime());
            long nowMills = TimeUtils.getNowMills();
            // && binds before ||, so this reads as "running now, or starting later", that is now ≤
            // end. A campaign that ended before now is skipped.
            if(nowMills>=startTime&&nowMills<=endTime || startTime>nowMills){//进行中或尚未开始的活动
                //商品
                List<PromotionProductTable> productTableList = marketingEventService.getPromotionProductTable(allList.get(i).getPromotionRuleTable().getPromotionID());
                //分类
                List<PromotionCategoryTable> categoryTableList = marketingEventService.getPromotionCategoryTable(allList.get(i).getPromotionRuleTable().getPromotionID());
                // The loaded lists are attached to each campaign object in the received list.
                allList.get(i).setProductTableList(productTableList);//添加商品
                allList.get(i).setCategoryTableList(categoryTableList);//添加分类
                // In edit mode the campaign being edited is left out, so its own products and
                // categories do not count as taken.
                if(marketingCampaignTable != null){//编辑活动
                    int  differenceID =  (int) (marketingCampaignTable.getPromotionRuleTable().getPromotionID() - allList.get(i).getPromotionRuleTable().getPromotionID());
                    if(differenceID<0){
                        differenceID = -1;
                    }else if( differenceID ==0){
                        differenceID = 0;
                    }else{
                        differenceID = 1;
                    }
                    // Compares numeric values with longValue rather than comparing the boxed IDs
                    // by reference.
                    if(marketingCampaignTable.getPromotionRuleTable().getPromotionID().longValue() != allList.get(i).getPromotionRuleTable().getPromotionID().longValue()){//去掉正在编辑的活动
                        // Any other campaign with at least one product or category link marks
                        // products as taken.
                        if(productTableList.size()>0||categoryTableList.size()>0){
                            isHavePromotion = true;//如果大于0 就说明有产品占用了
                        }
                        allPromotionList.add(allList.get(i));
                    }
                }else{//活动新建
                    if(productTableList.size()>0||categoryTableList.size()>0){
                        isHavePromotion = true;//如果大于0 就说明有产品占用了
                    }
                    allPromotionList.add(allList.get(i));
                }
                //判断是否占用了全部商品
                if(allList.get(i).getProductScope() == 0){//全部商品
                    // Another campaign covering all products means no new one may be created, so
                    // the screen closes. In edit mode this skips the campaign being edited.
                    if(marketingCampaignTable != null){//编辑活动
                        if(allList.get(i).getPromotionRuleTable().getPromotionID().longValue() != marketingCampaignTable.getPromotionRuleTable().getPromotionID().longValue()){
                            //当前有占用全部商品的的优惠活动，不能再创新的活动
                            ToastHelper.showMessage("您已创建占用全部商品的活动,无法再创建新的活动");
                            finish();
                        }
                    }else{//活动新建
                        //当前有占用全部商品的的优惠活动，不能再创新的活动
                        ToastHelper.showMessage("您已创建占用全部商品的活动,无法再创建新的活动");
                        // In create mode any campaign covering all products, running or upcoming,
                        // ends this screen.
                        finish();
                    }
                }
            }

        }
        // Creating with any other campaign present turns isHavePromotion on, even if that campaign
        // has no links, and switches the scope to products.
        if(allPromotionList.size()>0&& marketingCampaignTable == null){//已有其他活动且为新建
            isHavePromotion = true;//有营销了
            rgScope.check(R.id.cb_scope_goods);
        }
        // In create mode with products already taken, the scope moves to products. The scope
        // listener then refuses later attempts to pick all products.
        if(isHavePromotion && marketingCampaignTable == null){
            rgScope.check(R.id.cb_scope_goods);
        }
    }


    /**
     * 计算小数点个数
     */
    private int countStr(String str1, String str2) {
        // Counts occurrences of str2 by recursing on the text after each match. The count is kept
        // in the counter field rather than in return values. Example with counter reset to 0:
        // "1.2." adds 1, recurses on "2." and adds 1, then recurses on "" and stops, so 2 is
        // returned.
        if (str1.indexOf(str2) == -1) {
            return 0;
        } else if (str1.indexOf(str2) != -1) {
            counter++;
            // The recursive call's return value is ignored; the count lives only in counter.
            countStr(str1.substring(str1.indexOf(str2) + str2.length()), str2);
            return counter;
        }
        return 0;
    }
}

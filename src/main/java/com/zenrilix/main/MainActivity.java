/*
 * Hosts the main screen, where a four-item side menu swaps four fragments in one container and the
 * menu highlighting follows the shown fragment. On creation it loads the login user and registers
 * for EventBus events. It also lets a helper show a second display, starts an MQTT client on a
 * worker thread when a network is available, and queries local incremental data. Each MQTT message
 * becomes an insert, update or delete call on the local database, followed by an UpdateEvent
 * posted on the main thread. Key events go first to the cash register or member fragment when one
 * of them is current, and onDestroy undoes the setup.
 */
package com.zenrilix.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dv.arouterlibrary.ARouterServiceHelper;
import com.dv.baselibrary.FragmentUtil;
import com.dv.baselibrary.GsonUtils;
import com.dv.baselibrary.RxBus;
import com.dv.baselibrary.RxData;
import com.dv.baselibrary.SPUtils;
import com.dv.baselibrary.StatusBarUtil;
import com.dv.baselibrary.ThreadUtils;
import com.dv.uilibrary.dialog.DialogBuilder;
import com.dv.uilibrary.dialog.IDialog;
import com.dv.uilibrary.helper.ToastHelper;
import com.dv.uilibrary.other.BaseHttpObserver;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrilix.R;
import com.zenrilix.event.UpdateEvent;
import com.zenrilix.event.UpdateProductEvent;
import com.zenrilix.helper.DoubleScreenHelper;
import com.zenrilix.helper.MqttDBHelper;
import com.zenrilix.main.model.MenuModel;
import com.zenrilix.main.presentation.DifferentDisplay;
import com.zenrilix.main.presenter.OrderUpdate;
import com.zenrilix.module.cash_register.ui.CashRegisterFragment;
import com.zenrilix.module.member.ui.MemberManagerFragment;
import com.zenrilix.module.setting.SettingFragment;
import com.zenrilix.module.transaction.CheckTransactionFragment;
import com.zenrilix.utils.KeyboardUtils;
import com.zenrilix.utils.NetworkUtil;
import com.zenrilix.utils.UserManager;
import com.zenrilix.utils.guest_show_util.GuestShowUtil;
import com.dranevio.databasemodule.base.IBaseDBService;
import com.dranevio.databasemodule.bean.UserTable;
import com.dranevio.databasemodule.dao.UserTableDao;
import com.dranevio.mqttlibrary.MqttManager;
import com.dranevio.mqttlibrary.bean.MqttMessageInfo;
import com.dranevio.mqttlibrary.listener.IGetMessageCallBack;
import com.dranevio.usermodule.IUserService;
import com.dranevio.usermodule.bean.Devices;
import com.dranevio.usermodule.bean.ImageAdvert;
import com.dranevio.usermodule.bean.Member;
import com.dranevio.usermodule.bean.MemberCategory;
import com.dranevio.usermodule.bean.Organization;
import com.dranevio.usermodule.bean.PaymentType;
import com.dranevio.usermodule.bean.Product;
import com.dranevio.usermodule.bean.ProductCategory;
import com.dranevio.usermodule.bean.ProductUnit;
import com.dranevio.usermodule.bean.Shop;
import com.dranevio.usermodule.bean.UserInfo;
import com.dranevio.usermodule.helper.InsertDBDataHelper;
import com.dranevio.usermodule.manager.UserModuleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Fragments keyed by the id of the menu view that selects them; onClick and switchFragment
     * look them up by view id, so the keys must match the four menu ids.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    /**
     * Fragment now in the container; switchFragment passes it as the one being replaced, and
     * onKeyDown and dispatchKeyEvent route keys by its type.
     */
    private Fragment currentFragment;

    /**
     * Four menu items plus their icons and labels; selectCheck restyles all of them as a group.
     */
    private RelativeLayout rlMemory;
    private RelativeLayout rlQueryTransaction;
    private RelativeLayout rlMemberManager;
    private RelativeLayout rlSetting;
    private LinearLayout lineMoreMenu;
    private ImageView ivMenu;
    private ImageView iv1;
    private TextView tvMenu1;
    private ImageView iv2;
    private TextView tvMenu2;
    private ImageView iv3;
    private TextView tvMenu3;
    private ImageView iv4;
    private TextView tvMenu4;

    private MoreMenuPopWindow menuPopWindow;
    private DifferentDisplay presentation = null;
    private Display[] presentationDisplays = null;
    /**
     * Set to 1 while the more-menu popup opened from lineMoreMenu is up and 0 otherwise; only the
     * popup's dismiss listener sets it back to 0.
     */
    int isShowing = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(R.style.AppTheme);
        String DEVICE_NAME = Build.MODEL;
        SPUtils.getInstance("dranevio").put("DEVICE_NAME",DEVICE_NAME);
        // Posts an INIT RxData on RxBus before the layout is set.
        RxBus.getInstance().post(RxData.INIT, new RxData("INIT"));
        StatusBarUtil.setColor(this, Color.BLACK);
        setContentView(R.layout.activity_main);
        IUserService iUserService = ARouterServiceHelper.provide(IUserService.class);
        // The login user must be stored here, because initAndroidMQTT later reads its org and shop
        // ids from UserManager.
        UserManager.getInstance().setUserInfo(iUserService.getLoginUser());

        rlMemory = (RelativeLayout) findViewById(R.id.rl_memory);
        rlQueryTransaction = (RelativeLayout) findViewById(R.id.rl_queryTransaction);
        rlMemberManager = (RelativeLayout) findViewById(R.id.rl_memberManager);
        rlSetting = (RelativeLayout) findViewById(R.id.rl_setting);
        lineMoreMenu = (LinearLayout) findViewById(R.id.lineMoreMenu);
        ivMenu = (ImageView) findViewById(R.id.iv_menu);
        tvMenu1 = (TextView) findViewById(R.id.tv_menu1);
        tvMenu2 = (TextView) findViewById(R.id.tv_menu2);
        tvMenu3 = (TextView) findViewById(R.id.tv_menu3);
        tvMenu4 = (TextView) findViewById(R.id.tv_menu4);
        iv1 = (ImageView) findViewById(R.id.iv_1);
        iv2 = (ImageView) findViewById(R.id.iv_2);
        iv3 = (ImageView) findViewById(R.id.iv_3);
        iv4 = (ImageView) findViewById(R.id.iv_4);

        // Fragments must be built before the lookup below, or currentFragment would be null; the
        // cash register tab is the starting screen and gets the highlight.
        initFragments();
        currentFragment = fragments.get(R.id.rl_memory);
        selectCheck(rlMemory);
        // The first fragment is shown directly; every later change goes through switchFragment.
        FragmentUtil.showFragmentContent(this, currentFragment);

        // 设置监听
        rlMemberManager.setOnClickListener(this);
        rlMemory.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        rlQueryTransaction.setOnClickListener(this);
        lineMoreMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup object is built on each click, but the isShowing flag decides
                // whether it is shown, so a click while a menu is open shows nothing new.
                menuPopWindow = new MoreMenuPopWindow(MainActivity.this);
                if (!menuPopWindow.isShowing()) {
                    if (isShowing == 0) {
                        isShowing = 1;
                        menuPopWindow.showAsRight(ivMenu);
                    }
                }
                menuPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Clearing the flag lets the next click open the menu again.
                        isShowing = 0;
                    }
                });
            }
        });
        // Needed for onUpdateProductEvent to receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The helper decides whether a second display is shown; onBackPressed and onDestroy both
        // dismiss it.
        DoubleScreenHelper.getInstance().showDoubleScreenIfNeed();
        // MQTT starts only if a network is available at creation time, and it runs on a cached
        // worker thread instead of the main thread.
        if (NetworkUtil.isAvailableNetwork(this)) {
            ThreadUtils.executeByCached(new Runnable() {
                @Override
                public void run() {
                    initAndroidMQTT();
                }
            });
        }
        // 查询本地数据库增量数据
        new OrderUpdate().getUploadTableData();
    }

    /**
     * Connects the MQTT client for the login user's organization and shop, with this activity and
     * a callback. Each received message is handed to a cached worker thread, where it is parsed
     * and applied to the local database.
     */
    private void initAndroidMQTT() {
        MqttManager.getInstance().initAndroidMQTT(UserManager.getInstance().getUserInfo().getOrgID(), UserManager.getInstance().getUserInfo().getXe_shop_id(),this, new IGetMessageCallBack() {
            @Override
            public void readMessage(String data) {
                ThreadUtils.executeByCached(new Runnable() {
                    @Override
                    public void run() {
                        // resetJsonDate reshapes the raw payload; a null result drops the message
                        // with no database change and no UpdateEvent.
                        JSONObject resetJsonDate = MqttDBHelper.resetJsonDate(data);
                        if (resetJsonDate == null) {
                            return;
                        }
                        // A payload that Gson can't map to MqttMessageInfo is dropped the same
                        // way.
                        MqttMessageInfo model = GsonUtils.getModel(resetJsonDate.toString(), MqttMessageInfo.class);
                        if (model == null) return;
                        IBaseDBService iDBService = ARouterServiceHelper.provide(IBaseDBService.class);
                        // INSERT and UPDATE need a non-empty list and apply each entry's dataList
                        // to tableName one entry at a time, while DELETE uses only the message id.
                        // Any other sqlMethod, or INSERT or UPDATE with an empty list, changes
                        // nothing but still reaches the UpdateEvent below.
                        if (model.getSqlMethod().equals("INSERT") && model.getList() != null && model.getList().size() > 0) {
                            for (int i = 0; i < model.getList().size(); i++) {
                                MqttDBHelper.insertData(iDBService, model.getTableName(), model.getList().get(i).getDataList());
                            }
                        } else if (model.getSqlMethod().equals("UPDATE") && model.getList() != null && model.getList().size() > 0) {
                            for (int i = 0; i < model.getList().size(); i++) {
                                MqttDBHelper.updateData(iDBService, model.getTableName(), model.getList().get(i).getDataList());
                            }
                        } else if (model.getSqlMethod().equals("DELETE")) {
                            MqttDBHelper.deleteData(iDBService, model.getTableName(), model.getId());
                        }
                        // The UpdateEvent is posted from the main thread once the database calls
                        // above have returned.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new UpdateEvent());
                            }
                        });
                    }
                });
            }

            @Override
            public void onConnectSuccess() {
                Log.d(getClass().getName(), "连接MQTT成功");
            }

            @Override
            public void onConnectFailure(Throwable cause) {
                // Connection results are only logged; nothing in this callback retries.
                Log.d(getClass().getName(), "连接MQTT失败");
            }
        });
    }

    /**
     * 同步数据库数据  在这里执行数据库表的插入操作
     */
    private void syncTableData() {
        new MenuModel()
                .getTableData()
                .subscribe(new BaseHttpObserver<JsonArray>() {
                    @Override
                    public void onSuccess(BaseResponseInfo<JsonArray> response) {
                        JsonArray dataJsonArray = response.getData();
                        // Each array element is one table with tableName and dataList. The
                        // dataList is turned back into a JSON string so GsonUtils can map it to
                        // that table's bean list. For example, an element whose tableName is
                        // xe_shop is read as Shop objects and passed to insertShop. Names with no
                        // branch below are skipped.
                        for (int i=0; i<dataJsonArray.size(); i++) {
                            JsonObject eachTableData = dataJsonArray.get(i).getAsJsonObject(); // 每张表的数据
                            String tableName = eachTableData.get("tableName").getAsString();
                            JsonArray dataList = eachTableData.getAsJsonArray("dataList");
                            String jsonDataList = GsonUtils.objectToJson(dataList);
                            IBaseDBService iDBService = ARouterServiceHelper.provide(IBaseDBService.class);
                            //用户信息表
                            if (tableName.equals("sys_user")) {
                                insertUserDB(iDBService, GsonUtils.getModelArrayNotNull(jsonDataList, UserInfo.class));
                            }
                            // 组织架构表
                            else if ("xb_organization".equals(tableName)) {
                                InsertDBDataHelper.insertOrganizationDB(iDBService, GsonUtils.getModelArrayNotNull(jsonDataList, Organization.class));
                            }
                            // 商品分类表
                            else if ("xe_product_category".equals(tableName)) {
                                InsertDBDataHelper.insertProductCategory(iDBService, GsonUtils.getModelArrayNotNull(jsonDataList, ProductCategory.class));
                            }
                            // 商品信息表
                            else if ("xe_product".equals(tableName)) {
                                Log.d("TAG", "onSuccess: " + jsonDataList);
                                InsertDBDataHelper.insertProduct(iDBService, GsonUtils.getModelArrayNotNull(jsonDataList, Product.class));
                            }
                            // 计量单位表
                            else if ("xe_product_unit".equals(tableName)) {
                                InsertDBDataHelper.insertProductUnitTable(iDBService, GsonUtils.getModelArrayNotNull(jsonDataList, ProductUnit.class));
                            }
                            // 店铺管理表
                            else if ("xe_shop".equals(tableName)) {
                                InsertDBDataHelper.insertShop(iDBService, GsonUtils.getModelArrayNotNull(jsonDataList, Shop.class));
                            }
                            // 会员管理表
                            else if ("xe_member".equals(tableName)) {
                                InsertDBDataHelper.insertMember(iDBService, GsonUtils.getModelArrayNotNull(jsonDataList, Member.class));
                            }
                            // 会员分类表
                            else if ("xe_member_category".equals(tableName)) {
                                InsertDBDataHelper.insertMemberCategory(iDBService, GsonUtils.getModelArrayNotNull(jsonDataList, MemberCategory.class));
                            }
                            // 图片广告表
                            else if ("xe_image_advert".equals(tableName)) {
                                InsertDBDataHelper.insertImageAdvert(iDBService, GsonUtils.getModelArrayNotNull(jsonDataList, ImageAdvert.class));
                            }
                            // 支付方式表
                            else if ("xe_payment_type".equals(tableName)) {
                                InsertDBDataHelper.insertPaymentType(iDBService, GsonUtils.getModelArrayNotNull(jsonDataList, PaymentType.class));
                            }
                            // 设备表
                            else if (tableName.equals("xe_devices")) {
                                InsertDBDataHelper.insertDevices(iDBService, GsonUtils.getModelArrayNotNull(jsonDataList, Devices.class));
                            }
                        }
                        // The toast and the UpdateEvent are posted on the main thread only after
                        // every element of the array has been handled.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.showMessage("同步数据完成");
                                EventBus.getDefault().post(new UpdateEvent());
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String msg) {
                    // On failure only a toast with the server message is shown, and no UpdateEvent
                    // is posted.
                    ToastHelper.showMessage("更新数据库失败: " + msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 保存用户数据
     * @param iDBService
     */
    private void insertUserDB(IBaseDBService iDBService, List<UserInfo>list) {
        // To find the login user, quick login compares the stored login account with phonenumber,
        // and normal login compares it with user_name. If several rows match, the last one set
        // into UserModuleManager wins.
        boolean isQuickLogin = UserManager.getInstance().isQuickLogin();
        String loginAccount = UserManager.getInstance().getLoginAccount();
        List<UserTable> dataList = new ArrayList<>();
        for (int j=0; j<list.size(); j++) {
            UserInfo userInfo = list.get(j);
            if (isQuickLogin) {
                if (loginAccount.equals(userInfo.getPhonenumber())) {
                    UserModuleManager.getInstance().setUserInfo(userInfo);
                }
            } else {
                if (loginAccount.equals(userInfo.getUser_name())) {
                    UserModuleManager.getInstance().setUserInfo(userInfo);
                }
            }
            // Every row is copied into a UserTable whether or not it matched, and user_id fills
            // both id and userID.
            UserTable userTable = new UserTable();
            userTable.setId(userInfo.getUser_id());
            userTable.setCreateBy(userInfo.getCreate_by());
            userTable.setCreateTime(userInfo.getCreate_time());
            // del_flag and status arrive as strings. A non-numeric value makes Integer.parseInt
            // throw here, outside the try below, so no rows are written.
            userTable.setDelFlag(Integer.parseInt(userInfo.getDel_flag()));
            userTable.setUserID(userInfo.getUser_id());
            userTable.setOrgID(userInfo.getOrgID());
            userTable.setShopID(userInfo.getXe_shop_id());
            userTable.setUserName(userInfo.getUser_name());
            userTable.setNickName(userInfo.getNick_name());
            userTable.setReportOpenid(userInfo.getReportOpenid());
            userTable.setPhoneNumber(userInfo.getPhonenumber());
            userTable.setPassword(userInfo.getPassword());
            userTable.setStatus(Integer.parseInt(userInfo.getStatus()));
            userTable.setMinDiscount(userInfo.getMin_discount());
            userTable.setLastLoginDate(userInfo.getLogin_date());
            userTable.setUpdateTime(userInfo.getUpdate_time());
            userTable.setUpdateBy(userInfo.getUpdate_by());
            userTable.setRemark(userInfo.getRemark());
            dataList.add(userTable);
        }
        // The delete and the insert are passed as one callable to callInTx. Any exception is
        // printed and swallowed, so the caller gets no failure signal.
        try {
            iDBService.callInTx(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // deleteSpecify runs for sys_user with the OrgID column name before the new
                    // list is inserted, inside the same callable.
                    InsertDBDataHelper.deleteSpecify("sys_user", UserTableDao.Properties.OrgID.columnName);
                    iDBService.insertData2Table(dataList);
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys are the menu view ids; each fragment is created once here and reused on every later
     * switch.
     */
    private void initFragments(){
        fragments.put(R.id.rl_memory, new CashRegisterFragment());
        fragments.put(R.id.rl_queryTransaction,new CheckTransactionFragment());
        fragments.put(R.id.rl_setting,new SettingFragment());
        fragments.put(R.id.rl_memberManager,new MemberManagerFragment());
    }

    /**
     * Highlights the passed item and resets the other three by comparing references, so passing
     * any other view leaves all four unselected. Each item changes background, icon and text
     * colour together, with white text when selected.
     */
    private void selectCheck(RelativeLayout select){
        rlMemory.setBackgroundColor(getResources()
                .getColor(select == rlMemory ? R.color.text_select_true : R.color.text_select_false));
        iv1.setImageResource(select == rlMemory ? R.mipmap.menuy1 : R.mipmap.menun1);
        tvMenu1.setTextColor(Color.parseColor(select == rlMemory ? "#FFFFFF" : "#C9CDDB"));

        rlQueryTransaction.setBackgroundColor(getResources()
                .getColor(select == rlQueryTransaction ? R.color.text_select_true : R.color.text_select_false));
        iv2.setImageResource(select == rlQueryTransaction ? R.mipmap.menuy2 : R.mipmap.menun2);
        tvMenu2.setTextColor(Color.parseColor(select == rlQueryTransaction ? "#FFFFFF" : "#C9CDDB"));

        rlMemberManager.setBackgroundColor(getResources()
                .getColor(select == rlMemberManager ? R.color.text_select_true : R.color.text_select_false));
        iv3.setImageResource(select == rlMemberManager ? R.mipmap.menuy3 : R.mipmap.menun3);
        tvMenu3.setTextColor(Color.parseColor(select == rlMemberManager ? "#FFFFFF" : "#C9CDDB"));



        rlSetting.setBackgroundColor(getResources()
                .getColor(select == rlSetting ? R.color.text_select_true : R.color.text_select_false));
        iv4.setImageResource(select == rlSetting ? R.mipmap.menuy4 : R.mipmap.menun4);
        tvMenu4.setTextColor(Color.parseColor(select == rlSetting ? "#FFFFFF" : "#C9CDDB"));
    }


    /**
     * Swaps the container from currentFragment to the fragment stored under targetFragment, then
     * records that fragment as current; the id must be a key in fragments.
     */
    private void switchFragment(int targetFragment){
        Fragment fragment = fragments.get(targetFragment);
        FragmentUtil.switchFragmentContent(currentFragment,fragment);
        currentFragment = fragment;
    }

    /**
     * The parameter is Object, so EventBus delivers every event posted on the default bus here,
     * including this activity's own UpdateEvent. Only an UpdateProductEvent that arrives while
     * another tab is shown switches back to the cash register.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateProductEvent(Object event){
        if (currentFragment != null && !(currentFragment instanceof CashRegisterFragment)){
            Log.d("TAG","onUpdateProductEvent: 1");
            if (event instanceof UpdateProductEvent){
                // The highlight is set before the switch so both point at the cash register.
                selectCheck(rlMemory);
                switchFragment(R.id.rl_memory);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden before any tab change.
        KeyboardUtils.hideSoftInput(this);
        switch (v.getId()) {
            case R.id.rl_memory:
                selectCheck(rlMemory);
                break;
            case R.id.rl_queryTransaction:
                selectCheck(rlQueryTransaction);
                break;
            case R.id.rl_memberManager:
                // The member tab needs a network. Without one a dialog is shown and the return
                // skips switchFragment, so the current tab stays highlighted and shown.
                if (NetworkUtil.isAvailableNetwork(this)) {
                    selectCheck(rlMemberManager);
                } else {
                    networkError();
                    return;
                }
                break;
            case R.id.rl_setting:
                selectCheck(rlSetting);
                break;
            default:
                break;
        }
        // The clicked view's id is the fragments key; the switch happens after the highlight
        // above.
        switchFragment(v.getId());
    }

    /**
     * Shows a single-button dialog saying the network can't be reached; tv_n is hidden and tv_y
     * only dismisses it.
     */
    private void networkError(){
        new DialogBuilder()
                .setLayoutRes(R.layout.dialog_normal)
                .setDialogWidth(720)
                .setDialogHeight(500)
                .setOnBuildListener(new IDialog.OnBuildListener() {
            @Override
            public void onBuildChildView(final IDialog dialog, View view) {
                TextView msg = (TextView) view.findViewById(R.id.tv_msg);
                msg.setText("无法访问，请检查网络是否已连接!");
                view.findViewById(R.id.tv_n).setVisibility(View.GONE);
                TextView tvYes = (TextView) view.findViewById(R.id.tv_y);
                tvYes.setText("知道了");
                tvYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       dialog.onDismiss();
                    }
                });
            }
        }).show(getSupportFragmentManager());
    }





    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 with data brings the cash register forward when another tab is current.
        // performClick runs onClick, which highlights the tab and switches to it, and then the
        // data is handed to the fragment as request 1, result 2. If the cash register is already
        // current, this method forwards nothing.
        if (2 == resultCode) {
            if (data != null) {
                Fragment fragment = fragments.get(R.id.rl_memory);
                if (currentFragment != fragment){
                    rlMemory.performClick();// 让默认的按钮也换上样式
                    fragment.onActivityResult(1, 2, data);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The second display is dismissed before the default back handling.
        DoubleScreenHelper.getInstance().dismissDoubleScreen();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With unchecked orders, the back key shows a warning and returns before super.onKeyDown,
        // so the activity's default handling of that key is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 拦截退出
            // 判读是否存在未结账的订单
            if (UserManager.getInstance().isHasUnchecked()) {
                tip();
                return false;
            }
        }
        // Other keys, and back with no unchecked orders, go to the current fragment when it is the
        // cash register or member manager, and then always to super.
        if (currentFragment != null && currentFragment instanceof CashRegisterFragment) {
            ((CashRegisterFragment) currentFragment).onKeyDown(keyCode, event);
        }
        if (currentFragment != null && currentFragment instanceof MemberManagerFragment) {
            ((MemberManagerFragment)  currentFragment).onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // 将监听键盘输入方法交给现金Fragment处理
        if (currentFragment != null && currentFragment instanceof CashRegisterFragment) {
            // A true result from the fragment consumes the event. A false result falls through to
            // super.dispatchKeyEvent, which is what calls onKeyDown, so keys a fragment consumes
            // never reach onKeyDown.
            return !((CashRegisterFragment) currentFragment).dispatchKeyEvent(event, this) ? super.dispatchKeyEvent(event) : true;
        }

        // 将监听键盘输入方法交给会员管理Fragment处理
        if (currentFragment != null && currentFragment instanceof MemberManagerFragment) {
            return !((MemberManagerFragment) currentFragment).dispatchKeyEvent(event, this) ? super.dispatchKeyEvent(event) : true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Warning dialog for closing with unchecked orders, shown from onKeyDown; tv_n is hidden and
     * tv_y only dismisses it.
     */
    private void tip() {
        new DialogBuilder()
                .setLayoutRes(R.layout.dialog_normal)
                .setDialogWidth(750)
                .setDialogHeight(500)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(final IDialog dialog, View view) {
                        TextView msg = (TextView) view.findViewById(R.id.tv_msg);
                        TextView tvYes = (TextView) view.findViewById(R.id.tv_y);
                        View viewById = view.findViewById(R.id.tv_n);
                        viewById.setVisibility(View.GONE);
                        msg.setText("目前存在未结账的订单,\n请先完成结账再关闭程序！");
                        tvYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.onDismiss();
                            }
                        });
                    }
                }).show(getSupportFragmentManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes onCreate's setup: EventBus registration, the LED customer display (set to 0.00
        // with showTotal), UserManager state, the second display and MQTT.
        EventBus.getDefault().unregister(this);
        GuestShowUtil.setLedCustomerDisplay("0.00","showTotal");

        // The popup is dismissed only if one was created and it is still showing.
        if (menuPopWindow != null && menuPopWindow.isShowing()) {
            menuPopWindow.dismiss();
        }

        UserManager.getInstance().release();
        DoubleScreenHelper.getInstance().dismissDoubleScreen();
        MqttManager.getInstance().onDestroy(this);
    }
}

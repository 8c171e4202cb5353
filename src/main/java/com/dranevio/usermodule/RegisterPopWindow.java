/*
 * Runs a two-step merchant sign-up form inside a popup sized to 85% of the screen. The first step
 * takes a phone number, a password typed twice and an SMS code; the send-code button starts a
 * one-second countdown on the main looper. When the server accepts the code, the form switches to
 * the second step: shop name, a province/city/area picker filled from a bundled city.json on an IO
 * thread, an industry list fetched from the server, and a contact name. All requests go through a
 * NetWorkManager instance built privately by reflection, and the shared Register bean gathers the
 * fields from both steps before it is submitted.
 */
package com.dranevio.usermodule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dv.baselibrary.GsonUtils;
import com.dv.networklibrary.NetWorkManager;
import com.dv.uilibrary.dialog.DialogBuilder;
import com.dv.uilibrary.dialog.IDialog;
import com.dv.uilibrary.other.BaseHttpObserver;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.dv.uilibrary.ui.BaseNormalPopWindow;
import com.dranevio.usermodule.adapter.DropDownSelectAdapter;
import com.dranevio.usermodule.bean.City;
import com.dranevio.usermodule.bean.Industry;
import com.dranevio.usermodule.bean.Register;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The single onClick routes every clickable view by id, and the isComplete flag decides which step
 * the OK button validates.
 */
public class RegisterPopWindow extends BaseNormalPopWindow implements View.OnClickListener {
    private TextView tvLogin,tv_human;
    private LinearLayout ll1,ll2;
    private EditText edPhone,edPsw,edV,edPsw2;
    private TextView tvOk,tvShopName,tvCity,tvHy;
    private TextView tvGet;
    /**
     * Starts true, so the agreement check passes unless the user taps the checkbox to untick it.
     */
    private boolean isAgree=true;
    private Register register;
    private boolean isComplete;//是第一次点击还是第二次点击
    private ImageView ivI;
    private RelativeLayout rl1,rl2;
    private NetWorkManager netWorkManager;
    private RecyclerView recyclerView;
    private DropDownSelectAdapter dropDownSelectAdapter;
    private OptionsPickerView optionsPickerView;
    private List<City> options1Items;//省
    private ArrayList<ArrayList<String>> options2Items;//市
    private ArrayList<ArrayList<ArrayList<String>>> options3Items;//区
    private String mProvice;
    private String city;
    private String mArea;
    private Handler handler;
    /**
     * Countdown value for the send-code button; validateCode resets it to 59 before each
     * countdown.
     */
    int second = 59;
    private Runnable runnable;
    /**
     * Industry row last picked from the dropdown; the register step reads its id and name, so it
     * stays null until a row is tapped.
     */
    private Industry item;
    /** Base URL of the registration calls; MainApp sets it from its server setting. */
    public static String baseUrl = "https://saas.cashier.example/service-centre/";

    /**
     * Uses the default display size, so a 1080x1920 screen gives a popup of 918x1632.
     */
    public RegisterPopWindow(Activity activity, Object... datas) {
        super(activity, datas);
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        setHeightNEW((int) (point.y*0.85));
        setWidthNEW((int) (point.x*0.85));
        setBackgroundAlpha(false);
        setBackgroundAlpha(0.8f);
    }


    /**
     * 使用反射执行私有的无参构造方法
     */
    private void destroySingleton() {
        // Builds a private NetWorkManager instead of the shared one, bound to baseUrl; if
        // reflection throws, the trace is printed and netWorkManager stays null.
        Constructor<NetWorkManager> declaredConstructor;
        try {
            declaredConstructor = NetWorkManager.class.getDeclaredConstructor();
            declaredConstructor.setAccessible(true);
            // Calls the no-arg constructor that setAccessible(true) opened, which is how an
            // instance apart from any singleton is obtained.
            netWorkManager = declaredConstructor.newInstance();
            netWorkManager.init(baseUrl);
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException |
                InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    /**
     * 校验密码中是否同时包含字母和数字
     */
    public static boolean ispsd(String psd) {
        // With matches() the whole string must be 6 to 20 characters long and contain at least
        // one letter and at least one digit. So "ab12cd" and "1abc23" pass, while "abc", "123"
        // and "a1b" fail.
        String REGEX = "(?=.*[a-zA-Z])(?=.*[0-9]).{6,20}";
        Pattern pattern = Pattern.compile(REGEX);
        Matcher matcher = pattern.matcher(psd);
        return matcher.matches();
    }


    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_regsiter_accout;
    }

    @Override
    protected void initView(View contentView) {
        tvLogin = contentView.findViewById(R.id.tv_goLogin);
        ll1=findViewById(R.id.ll_1);
        ll2=findViewById(R.id.ll_2);
        edPhone=findViewById(R.id.ed_phone);
        tv_human=findViewById(R.id.tv_human);
        edPsw=findViewById(R.id.ed_psw);
        edV=findViewById(R.id.ed_v);
        tvCity=findViewById(R.id.ed_1);
        tvHy=findViewById(R.id.ed_2);
        edPsw2=findViewById(R.id.ed_psw2);
        tvGet=findViewById(R.id.tv_get);
        tvOk=findViewById(R.id.tv_ok);
        tvShopName=findViewById(R.id.tv_shopName);
        ivI=findViewById(R.id.iv_i);
        rl1=findViewById(R.id.rl_1);
        rl2=findViewById(R.id.rl_2);

        recyclerView = findViewById(R.id.ry);
        // The industry list starts hidden; the rl_2 row shows and hides it as a dropdown under the
        // field.
        recyclerView.setVisibility(View.GONE);

        findViewById(R.id.tv_tag).setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        ivI.setOnClickListener(this);
        tvGet.setOnClickListener(this);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);


        // Bound to the main looper so the countdown runnable can update tvGet directly from its
        // callbacks.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void initData() {
        // A single Register instance is kept across both steps: step one writes phone and password
        // and step two adds the rest.
        register = new Register();
        dropDownSelectAdapter=new DropDownSelectAdapter();
        dropDownSelectAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Keeps the tapped Industry for later submission, shows its name in tvHy and
                // closes the dropdown.
                item = dropDownSelectAdapter.getItem(position);
                tvHy.setText(item.name);
                recyclerView.setVisibility(View.GONE);
            }
        });
        recyclerView.setAdapter(dropDownSelectAdapter);


        /**
         * 地址选择器
         */
        optionsPickerView = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = "";
                String txPro = "";
                String txCity = "";
                String txArea = "";
                // Each level is guarded so an empty list leaves that part as an empty string
                // instead of indexing into it.
                if (options1Items.size() > 0) {

                    txPro = options1Items.get(options1).getPickerViewText();
                }
                if (options2Items.size() > 0
                        && options2Items.get(options1).size() > 0) {

                    txCity = options2Items.get(options1).get(options2);
                }

                // Here the first guard checks options2Items rather than options3Items; both are
                // filled in step, one entry per province.
                if (options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0) {

                    txArea = options3Items.get(options1).get(options2).get(options3);
                }
                // Display text is the plain concatenation, e.g. province "A", city "B", area "C"
                // gives "ABC"; the three parts are also kept separately for the request.
                tx = txPro + txCity + txArea;
                tvCity.setText(tx);
                mProvice=txPro;
                city=txCity;
                mArea=txArea;

                Log.d("TAG", "onOptionsSelect: "+txPro + "   "+txCity
                        +"   "+
                        txArea);
            }
        }).setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("城市选择")
                .setSubCalSize(18)
                .setTitleSize(20)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setContentTextSize(18)
                .setCyclic(false, false, false)
                .setSelectOptions(1, 1, 1)
                .setOutSideCancelable(true)
                .isDialog(true)
                .build();
        //设置POPWindow属性
        Dialog mDialog = optionsPickerView.getDialog();
        // getDialog is only non-null because isDialog(true) was set, and only then are the width
        // and window settings applied.
        if (mDialog != null) {

            Point point = new Point();
            mContext.getWindowManager().getDefaultDisplay().getSize(point);
            // Restricts the picker content to half the screen width, e.g. 540 on a 1080-wide
            // display, with height wrapping its wheels.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(point.x/2,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.rightMargin = 0;
            optionsPickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }

        // Must run before getIndustrySelect below, which calls netWorkManager straight away.
        destroySingleton();


        // Made here, not by field initializers: those run only after the super constructor that
        // calls initData, so they could replace lists the city loader already filled.
        options1Items = new ArrayList<>();
        options2Items = new ArrayList<>();
        options3Items = new ArrayList<>();
        // The city load and the industry request both run asynchronously, so the picker and the
        // dropdown fill in whenever each one finishes.
        getCityDatas();
        getIndustrySelect();
    }

    private void getCityDatas() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Resets the initial selection to the first entry of each column, overriding the
                // 1,1,1 given to the builder, before any data is set.
                optionsPickerView.setSelectOptions(0, 0, 0);
                /*
                  添加城市数据
                 */
                String JsonData = GetJsonDataUtil.getJson(mContext, "city.json");//读取city.json文件数据

                // Parses the whole file at once; a parse failure thrown here reaches onError below
                // and is shown as a message.
                List<City> cities = GsonUtils.getModelArray(JsonData, City.class);
                options1Items = cities;
                // Builds parallel lists so options2Items.get(i) holds the city names of province i
                // and options3Items.get(i).get(c) holds the county names of city c in that
                // province, matching the picker's three wheel indexes.
                for (int i = 0; i < cities.size(); i++) {//遍历省份
                    ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
                    ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

                    for (int c = 0; c < cities.get(i).cities.size(); c++) {//遍历该省份的所有城市
                        String CityName = cities.get(i).cities.get(c).cityName;
                        CityList.add(CityName);//添加城市
                        ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                        // A city with no counties still gets an empty list, keeping the indexes of
                        // the third level aligned with the second.
                        for (int e1 = 0; e1 < cities.get(i).cities.get(c).counties.size(); e1++) {
                            String AreaName = cities.get(i).cities.get(c).counties.get(e1).countyName;
                            City_AreaList.add(AreaName);
                        }
                        Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                    }

                    /**
                     * 添加城市数据
                     */
                    options2Items.add(CityList);

                    /**
                     * 添加地区数据
                     */
                    options3Items.add(Province_AreaList);
                }
                // 全部省份处理完后再通知刷新选择器
                if (!cities.isEmpty()) {
                    // A single emission after all provinces are built, so the picker receives
                    // complete data; an empty file emits nothing and the picker is never given
                    // data.
                    e.onNext(true);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Runs on the main thread through observeOn, handing the three finished
                        // lists to the picker in one call.
                        optionsPickerView.setPicker(options1Items, options2Items, options3Items);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception from reading or parsing the JSON ends up here as a message
                        // instead of a crash.
                        showMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_goLogin) {
            dismiss();
        } else if (id == R.id.tv_ok) {
            // False during step one; realVerifyCode flips it after a verified code so the same
            // button then submits the registration.
            if (!isComplete) {
                String trim = edPhone.getText().toString().trim();
                String trim1 = edPsw.getText().toString().trim();
                String trim2 = edPsw2.getText().toString().trim();
                String trim3 = edV.getText().toString().trim();
                // Checks run in a fixed order and stop at the first failure, showing one message
                // at a time.
                if (!isAgree) {
                    showMessage("请勾选《用户协议》");
                    return;
                }
                if (TextUtils.isEmpty(trim)) {
                    showMessage("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(trim1)) {
                    showMessage("请输入密码");
                    return;
                }
                // Both password fields must pass ispsd before equality is checked, e.g. "abc123"
                // and "abc123" pass, while "abcdef" fails here.
                if (!ispsd(trim1)) {
                    showMessage("密码必须是6-20位字母和数字的组合");
                    return;
                }
                if (TextUtils.isEmpty(trim2)) {
                    showMessage("请输入确认密码");
                    return;
                }
                if (!ispsd(trim2)) {
                    showMessage("密码必须是6-20位字母和数字的组合");
                    return;
                }
                if (!trim1.equals(trim2)) {
                    showMessage("两次密码输入不一致");
                    return;
                }
                if (TextUtils.isEmpty(trim3)) {
                    showMessage("请输入手机验证码");
                    return;
                }
                // Only phone and password are stored now; the SMS code is sent for verification
                // but not kept in the bean.
                register.phone = trim;
                register.password = trim1;
                realVerifyCode(trim,trim3);
            } else {
                // Step two reads the picker text and the dropdown text; the region and industry
                // parts sent come from mProvice, city, mArea and item, not from these strings.
                String trim = tvShopName.getText().toString().trim();
                String trim1 = tvCity.getText().toString().trim();
                String trim2 = tvHy.getText().toString().trim();
                String tr_human=tv_human.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    showMessage("请输入商户号");
                    return;
                }
                if (TextUtils.isEmpty(trim1)) {
                    showMessage("请选择区域");
                    return;
                }
                if (TextUtils.isEmpty(trim2)) {
                    showMessage("请选择行业");
                    return;
                }
                if (TextUtils.isEmpty(tr_human)) {
                    showMessage("负责人不能为空");
                    return;
                }
                register.name = trim;
                register.province = mProvice;
                register.city = city;
                register.area = mArea;
                // Relies on item having been set by a dropdown tap; the emptiness check on tvHy
                // above is the only guard before this dereference.
                register.industryID = item.id;
                register.industryName = item.name;
                // A fixed type value sent with every registration from this form.
                register.type="2";
                register.contact=tr_human;
                register();
            }
        } else if (id == R.id.iv_i) {
            //同意用户协议选框
            isAgree = !isAgree;
            // Shows the unchecked image when isAgree is false and the pressed image when it is
            // true.
            ivI.setImageResource(!isAgree ? R.mipmap.component_images_checkbox_normal : R.mipmap.checkbox_preesed);
        } else if (id == R.id.tv_get) {
            //获取验证码
            String trim = edPhone.getText().toString().trim();
            if (TextUtils.isEmpty(trim)) {
                showMessage("请输入手机号码");
                return;
            }
            // Only emptiness is checked here; the number's format is left to the server.
            validateCode(trim);
        } else if (id == R.id.rl_1) {
            optionsPickerView.show();
        } else if (id == R.id.rl_2) {
            // Toggles the industry dropdown open or closed on each tap of the row.
            if (recyclerView.getVisibility()==View.GONE) {
                recyclerView.setVisibility(View.VISIBLE);
            }else {
                recyclerView.setVisibility(View.GONE);
            }
        } else if (id == R.id.tv_tag) {
            //看用户协议
            Intent intent=new Intent();
            // ACTION_VIEW with a web URI lets whichever app handles it open the user agreement
            // page.
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://manage.cashier.example/#/protocol"));
            mContext.startActivity(intent);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dropping the reference here means any request started after dismissal would find
        // netWorkManager null.
        netWorkManager=null;
    }

    /**
     * 注册
     */
    private void register() {
        // The loading dialog is closed in onComplete below.
        showLoadingDialogWithDefaultMessage();
        netWorkManager.getApiService(Api.class).register(register)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<Object>() {
                    @Override
                    public void onSuccess(BaseResponseInfo<Object> objectBaseResponseInfo) {
                        // Shows the success dialog before closing this popup, so the result stays
                        // visible afterwards.
                        loseDialog();
                        dismiss();
                    }

                    @Override
                    public void onError(int code, String message) {
                        showMessage(message);
                    }

                    @Override
                    public void onComplete() {
                        // The base handling runs first, then the loading dialog opened by
                        // register() is closed.
                        super.onComplete();
                        dismissLoadingDialog();
                    }
                });
    }

    private void getIndustrySelect() {
        // Builds the service through getRetrofit().create instead of getApiService, which the
        // other requests use; it runs once from initData and again after a verified code.
        netWorkManager.getRetrofit().create(Api.class).industrySelect()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<List<Industry>>() {
                    @Override
                    public void onSuccess(BaseResponseInfo<List<Industry>> listBaseResponseInfo) {
                        // Replaces the adapter's whole list with the server's industry list.
                        dropDownSelectAdapter.setNewInstance(listBaseResponseInfo.getData());
                    }

                    @Override
                    public void onError(int code, String message) {
                        showMessage(message);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * 校验验证码
     */
    private void realVerifyCode(String phone, String v) {
        netWorkManager.getApiService(Api.class).getVerify(phone,v)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<Object>() {
                    @Override
                    public void onSuccess(BaseResponseInfo<Object> objectBaseResponseInfo) {
                        // Swaps the step-one layout for the step-two layout and renames the button
                        // to register, on a server-accepted code only.
                        ll1.setVisibility(View.GONE);
                        ll2.setVisibility(View.VISIBLE);
                        tvOk.setText("注册");
                        // Toggled instead of set to true; a verified code on step one always flips
                        // it from false to true.
                        isComplete=!isComplete;
                        getIndustrySelect();
                    }

                    @Override
                    public void onError(int code, String message) {
                        showMessage(message);
                    }
                });
    }

    /**
     * 获取短信验证码
     */
    private void validateCode(String phone) {
        // Shown while the SMS request runs and closed in onComplete below.
        showLoadingDialogWithDefaultMessage();
        netWorkManager.getApiService(Api.class).validateCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<Object>() {
                    @Override
                    public void onSuccess(BaseResponseInfo<Object> objectBaseResponseInfo) {
                        showMessage("获取验证码成功");
                        // The button stays disabled until the countdown reaches zero and turns it
                        // back on.
                        second = 59;
                        tvGet.setEnabled(false);
                        downTime();
                    }

                    @Override
                    public void onError(int code, String message) {
                        showMessage(message);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 倒计时
     */
    private void downTime() {
        // The runnable is created once and reused, so every countdown shares the same second
        // field.
        if (runnable==null) {
            runnable=new Runnable() {
                @Override
                public void run() {
                    // With second starting at 59, ticks show "59S" down to "1S" and the 60th tick,
                    // about 60 seconds after the first post, restores the button text, colour and
                    // enabled state.
                    if (second == 0) {
                        tvGet.setText("获取验证码");
                        tvGet.setEnabled(true);
                        tvGet.setTextColor(Color.parseColor("#FF46B1FF"));
                    } else {
                        // Each tick shows the current value, lowers it and reposts itself for one
                        // second later, so the chain ends only when second reaches zero.
                        tvGet.setText(second + "S");
                        tvGet.setTextColor(Color.parseColor("#A4AEB9"));
                        second--;
                        handler.postDelayed(runnable, 1000);
                    }
                }
            };
        }

        // The first tick is delayed one second, so the button keeps its old text for that second.
        handler.postDelayed(runnable, 1000);

    }

    /**
     * 入驻成功
     */
    private void loseDialog() {
        // Success dialog with a fixed size and a single button labelled "知道了" that closes it.
        new DialogBuilder()
                .setLayoutRes(R.layout.dialog_register)
                .setDialogWidth(750)
                .setDialogHeight(500)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {
                        TextView viewById = view.findViewById(R.id.tv_y);
                        viewById.setText("知道了");
                        viewById.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                               // Closes only this success dialog; the registration popup was
                               // already dismissed by onSuccess.
                               dialog.onDismiss();
                            }
                        });

                    }
                })
                .show(((FragmentActivity) mContext).getSupportFragmentManager());
    }
}

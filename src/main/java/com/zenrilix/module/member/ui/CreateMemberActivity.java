/*
 * Runs a screen that either creates a member or edits one passed in the intent under
 * "memberCenter". initView binds the views, wires the listeners, fills the fields in edit mode and
 * asks the presenter for member levels. The presenter answers through getMemberLevelData, which
 * either quietly maps the stored level name to an id or, once the user has tapped the level field,
 * opens a selection popup. The commit click reads and checks the fields, builds a CreateMember and
 * calls update or commit; the success callbacks show a toast and close the screen. One shared
 * DatePickerDialog writes into whichever TextView tvDate last pointed at, and a hardware scanner
 * can fill the card number.
 */
package com.zenrilix.module.member.ui;

import android.app.DatePickerDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dv.baselibrary.KeyboardUtils;
import com.dv.uilibrary.dialog.DialogBuilder;
import com.dv.uilibrary.dialog.IDialog;
import com.dv.uilibrary.helper.ToastHelper;
import com.dv.uilibrary.ui.BaseActivity;
import com.zenrilix.R;
import com.zenrilix.bean.CreateMember;
import com.zenrilix.bean.MemberCenter;
import com.zenrilix.bean.SelectBeen;
import com.zenrilix.helper.EditTextInputLimitHelper;
import com.zenrilix.module.member.contract.ICreateMemberContract;
import com.zenrilix.module.member.pop.NewMemberLevelPopWindow;
import com.zenrilix.module.member.presenter.CreateMemberPresenter;
import com.zenrilix.pop.CreateMemberPopWindow;
import com.zenrilix.utils.NetworkUtil;
import com.zenrilix.utils.UserManager;
import com.zenrilix.weigt.ScanEditText;
import com.dranevio.devicelibrary.DeviceManager;
import com.dranevio.devicelibrary.listener.OnScanResultListener;
import com.dranevio.devicelibrary.service.IScanDevice;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Views are held in fields so that initView, the click handler and the presenter callbacks share
 * them; mPresenter comes from the base class and is created by createPresenter.
 */
public class CreateMemberActivity extends BaseActivity<ICreateMemberContract.Presenter> implements ICreateMemberContract.View, View.OnClickListener {

    /**
     * Its tag is 10001 while the code is system-generated and null while it is typed by hand, as
     * set by the cbSystem listener.
     */
    private ScanEditText etCardNumber;
    /**
     * Target of the shared date dialog, set in onClick to tv_birthday or tv_time; it is null until
     * one of them is clicked.
     */
    private TextView tvDate;
    /**
     * Closes the screen; its View parameter matches the signature of a click handler.
     */
    public void exit(View v){
        finish();
    }
    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_create_member;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        // A local variable, because only the gender listener below uses it.
        ImageView ivHeadIcon = findViewById(R.id.iv_headIcon);

        rgGender = findViewById(R.id.rg_gender);

        llShow = findViewById(R.id.ll_show);

        cbSystem = findViewById(R.id.cb_system);

        etCardNumber = findViewById(R.id.et_card_number);
        // Starts in the tagged, system-generated state that the cbSystem listener uses when it is
        // checked.
        etCardNumber.setTag(10001);
        etCardNumber.requestFocus();

        cbNever = findViewById(R.id.iv_never);
        tvTime = findViewById(R.id.tv_time);
        etName = findViewById(R.id.et_name);

        etPhone = findViewById(R.id.et_phone);

        etRemark = findViewById(R.id.et_remark);

        etAddress = findViewById(R.id.et_address);

        tvTitle = findViewById(R.id.tv_title);

        btnDisplay = findViewById(R.id.btn_display);

        rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than cb_man, including -1 when the group is cleared, shows the girl
                // icon.
                boolean isMale = checkedId == R.id.cb_man;
                ivHeadIcon.setImageResource(isMale ? R.drawable.component_images_member_man : R.drawable.component_images_membergirl);
            }
        });

        EditTextInputLimitHelper.specialCharLimit(etName);
        EditTextInputLimitHelper.specialCharLimit(etCardNumber);

        tvSelectMemberLevel = findViewById(R.id.tv_select_member_level);

        tvBirthday = findViewById(R.id.tv_birthday);


        tvSelectMemberLevel.setOnClickListener(this);

        findViewById(R.id.btn_display).setOnClickListener(this);

        tvBirthday.setOnClickListener(this);

        findViewById(R.id.tv_commit).setOnClickListener(this);

        tvTime.setOnClickListener(this);

        // When checked, the card field is disabled, tagged and hinted as system-generated; when
        // unchecked it is enabled, untagged and focused for typing. In edit mode the original code
        // is put back first.
        cbSystem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(memberCenter != null) {
                    etCardNumber.setText(memberCenter.getCode());
                }
                etCardNumber.setEnabled(!isChecked);
                if(!isChecked){
                    etCardNumber.setTag(null);
                    etCardNumber.requestFocusFromTouch();
                    if(memberCenter != null) {
                        // The text was set to the same code just above, so this puts the cursor at
                        // its end.
                        etCardNumber.setSelection(memberCenter.getCode().length());
                    }
                    etCardNumber.setHint("请输入");
                }else {
                    etCardNumber.setTag(10001);
                    etCardNumber.setHint("系统生成");
                    etCardNumber.clearFocus();
                }
            }
        });

        etCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // In create mode any change to the card text, whether typed or scanned, unchecks
                // system generation. In edit mode memberCenter is already set before the fields
                // are filled, so filling them does not touch the box.
                if(memberCenter == null) {
                    cbSystem.setChecked(false);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Unchecking restores expiryDate, which stays "" unless edit mode loaded a stored expiry
        // date.
        cbNever.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            tvTime.setText(isChecked ? "永久有效" : expiryDate);
        }));
        Calendar calendar = Calendar.getInstance();
        // Built once with today's date. The picker's month is 0-based, so a pick of month index 2,
        // day 5 is written as year/3/5.
        dateDialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            // The box is unchecked before the text is set, because unchecking writes expiryDate
            // into tvTime; doing it in this order lets the picked date win.
            if(tvDate == tvTime && cbNever.isChecked()) {
                cbNever.setChecked(false);
            }
            tvDate.setText(String.format(Locale.CANADA, "%d/%d/%d", year, month+1, dayOfMonth));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        Window window = dateDialog.getWindow();
        if(window != null) {
            window.setGravity(Gravity.CENTER);
        }
        // A non-null extra switches the screen to edit mode.
        memberCenter = (MemberCenter) getIntent().getSerializableExtra("memberCenter");
        if(memberCenter != null) {
            tvTitle.setText("修改会员资料");
            cbSystem.setVisibility(View.GONE);
            findViewById(R.id.text).setVisibility(View.GONE);
            // Kept as a string and parsed to an int only when the update is sent.
            id = memberCenter.getId();
            etCardNumber.setText(memberCenter.getCode());
            etPhone.setText(memberCenter.getPhone());
            etName.setText(memberCenter.getName());
            etAddress.setText(memberCenter.getAddress());
            tvSelectMemberLevel.setText(memberCenter.getCategoryName());
            tvBirthday.setText(memberCenter.getBirthday());
            etRemark.setText(memberCenter.getRemark());
            // "1" selects male; any other value selects female.
            if(memberCenter.getGender().equals("1")) {
                rgGender.check(R.id.cb_man);
            }else {
                rgGender.check(R.id.cb_woman);
            }

            // A stored expiry date is shown and saved in expiryDate, so the "never" box can
            // restore it later.
            if(!TextUtils.isEmpty(memberCenter.getExpiryDate())){
                cbNever.setChecked(false);
                tvTime.setText(memberCenter.getExpiryDate());
                expiryDate = memberCenter.getExpiryDate();
            }


            // Edit mode opens the extra section with the collapse label and the up arrow.
            btnDisplay.setText("收起");
            llShow.setVisibility(View.VISIBLE);
            Drawable topArrow = getResources().getDrawable(R.mipmap.top_arrow);
            topArrow.setBounds(0, 0, topArrow.getMinimumWidth(), topArrow.getMinimumHeight());
            btnDisplay.setCompoundDrawables(null, null, topArrow, null);
        }
        // With isShow still false, this result only resolves the level id in edit mode and shows
        // no popup.
        mPresenter.getMemberLevelData();
    }

    @Override
    protected ICreateMemberContract.Presenter createPresenter() {
        return new CreateMemberPresenter(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_birthday:
            case R.id.tv_time:
                // tvDate is set after show, but the pick callback runs only on a later user
                // action, so it writes into this view.
                dateDialog.show();
                tvDate = (TextView) v;
                break;
            case R.id.tv_select_member_level:
                if(!NetworkUtil.isAvailableNetwork(mContext)){
                    networkError();
                    return;
                }
                // Makes this and every later level result open the popup, because isShow is not
                // reset to false in this class.
                isShow = true;
                mPresenter.getMemberLevelData();
                break;
            case R.id.tv_commit:

                if(!NetworkUtil.isAvailableNetwork(mContext)){
                    networkError();
                    return;
                }
                String code = etCardNumber.getText().toString();
                String name = etName.getText().toString();
                String phone = etPhone.getText().toString();
                // The level id is kept in the tag: an Integer when edit mode matched it by name, a
                // String when it was picked from the popup; toString plus parseInt below handles
                // both.
                Object tag = tvSelectMemberLevel.getTag();
                String birthday = tvBirthday.getText().toString();
                String endTime = tvTime.getText().toString();
                String remark = etRemark.getText().toString();
                String address = etAddress.getText().toString();
                int gender;
                if(rgGender.getCheckedRadioButtonId() == R.id.cb_man) {
                    gender = 1;
                }else {
                    gender = 2;
                }

                // A card number is required only when the system is not generating it.
                if(TextUtils.isEmpty(code) && !cbSystem.isChecked()){
                    showMessage("请输入卡号");
                    return;
                }
                if(TextUtils.isEmpty(name)){
                    showMessage("请输入姓名");
                    return;
                }
                if(TextUtils.isEmpty(phone)) {
                    showMessage("请输入手机号");
                    return;
                }
                if(tag == null){
                    showMessage("请选择会员等级");
                    return;
                }
                CreateMember createMember = new CreateMember();
                createMember.setCode(code);
                createMember.setGeneration(cbSystem.isChecked());
                createMember.setName(name);
                createMember.setPhone(phone);
                createMember.setMemberCategoryID(Integer.parseInt(tag.toString()));
                createMember.setGender(gender);
                createMember.setBirthday(birthday);
                // An empty field or the "永久有效" text is sent as an empty expiry date.
                if(TextUtils.isEmpty(endTime)|| endTime.contains("永久有效")){
                    createMember.setExpiryDate("");
                }else {
                    createMember.setExpiryDate(endTime);
                }
                createMember.setRemark(remark);
                createMember.setAddress(address);
                createMember.setStatus(1);
                createMember.setCreateWay(2);
                // Edit mode sends the stored id and updates the member; otherwise a new member is
                // created.
                if(memberCenter != null) {
                    createMember.setId(Integer.parseInt(id));
                    mPresenter.update(createMember);
                }else {
                    mPresenter.commit(createMember);
                }
                Log.d("TAG", "onClick: " + createMember.getMemberCategoryID());
                break;
            case R.id.btn_display:
                TextView btnDisplay = (TextView) v;
                Drawable topArrow;
                // Only INVISIBLE counts as collapsed, so any other state, VISIBLE included,
                // collapses the section; INVISIBLE keeps its layout space.
                if (llShow.getVisibility() ==  View.INVISIBLE) {
                    llShow.setVisibility(View.VISIBLE);
                    btnDisplay.setText("收起");
                    topArrow = getResources().getDrawable(R.mipmap.top_arrow);
                } else {
                    llShow.setVisibility(View.INVISIBLE);
                    btnDisplay.setText("展开");
                    topArrow = getResources().getDrawable(R.mipmap.bottom_arrow);
                }
                // setCompoundDrawables draws nothing without bounds, so the drawable's own size is
                // set first.
                topArrow.setBounds(0, 0, topArrow.getMinimumWidth(), topArrow.getMinimumHeight());
                btnDisplay.setCompoundDrawables(null, null, topArrow, null);
                break;
        }
    }

    @Override
    public void getSearchData(boolean isDesc) {

    }

    /**
     * Latest level list from the presenter.
     */
    private List<SelectBeen> data;
    private boolean isShow = false;
    /**
     * Without a user tap this only maps levels: in edit mode it finds the level whose name equals
     * the stored category name, and in create mode it does nothing. After a tap it shows the
     * selection popup under the level field.
     */
    @Override
    public void getMemberLevelData(List<SelectBeen> data) {
        this.data = data;
        if(!isShow && memberCenter != null) {
            for (SelectBeen selectBeen : data) {
                // If several names match, the last one wins; if none match, the tag stays null and
                // commit asks for a level.
                if(selectBeen.getName().equals(memberCenter.getCategoryName())){
                    tvSelectMemberLevel.setTag(selectBeen.getId());
                }
            }
            return;
        }else if(!isShow && memberCenter == null) {
            return;
        }

        // Hides the keyboard so it does not cover the popup.
        KeyboardUtils.hideSoftInput(mContext);

            final TextView valueView = tvSelectMemberLevel;
            CreateMemberPopWindow pop = new CreateMemberPopWindow(this,true);
            pop.obtainData(data);
            // Preselects the current level in the popup.
            if (valueView.getTag() != null) {
                pop.setSelectValueId(valueView.getTag().toString());
            }
            pop.setOnClickListenerFromSelectPop(selectBeen -> {
                valueView.setTag(""+selectBeen.getId());
                valueView.setText(selectBeen.getName());
            });

            //新增会员等级
            pop.setOnClickListenerFromNewLevel(v -> {

                // Opens a separate popup for adding a level, centered on screen.
                NewMemberLevelPopWindow newMemberLevelPopWindow = new NewMemberLevelPopWindow(this);
                newMemberLevelPopWindow.showAsCenter();
            });
            pop.showAsDown(valueView);
    }


    @Override
    public void commitSuccess() {
        ToastHelper.showMessage(this, "创建会员成功");
        // finish is posted 500 ms later on the main looper, so the toast appears before the screen
        // closes.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);

    }

    @Override
    public void updateSuccess() {
        ToastHelper.showMessage(this, "修改会员成功");
        // Same delayed close as commitSuccess, after the edit message.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    private EditText etRemark;
    private EditText etAddress;
    private TextView btnDisplay;
    private View llShow;
    private RadioGroup rgGender;
    private CheckBox cbSystem;
    private CheckBox cbNever;
    private TextView tvTime;
    private EditText etName;
    private EditText etPhone;
    /**
     * Member id from the edit extra; it is used only when memberCenter is non-null.
     */
    private String id;
    private TextView tvSelectMemberLevel;
    private TextView tvBirthday;
    private TextView tvTitle;
    private DatePickerDialog dateDialog;
    private MemberCenter memberCenter;
    /**
     * Expiry text to restore when "never" is unchecked; "" in create mode.
     */
    private String expiryDate = "";

    //region 扫描枪
    private IScanDevice scanDevice;

    /**
     * Only on the two device names checked here is every key also passed to the scanner; super
     * still handles the key as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String name =  UserManager.getInstance().getDeviceName();
        if (!TextUtils.isEmpty(name) && (name.contains("HiDPTAndroid") || "D2_2nd".equals(name))) {
            getScanDevice().scanWithKeyEvent(keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created once, on first use; each scan result replaces the card number, and in create mode
     * the text watcher then unchecks system generation.
     */
    public IScanDevice getScanDevice() {
        if (scanDevice == null) {
            scanDevice = DeviceManager.getScanDevice();
            scanDevice.setScanListener(new OnScanResultListener() {
                @Override
                public void scanResultCallBack(String result) {
                    etCardNumber.setText(result);
                }
            });
        }
        return scanDevice;
    }
    //endregion 扫描枪


    private void networkError() {
        // Shows a fixed 720 by 500 dialog with a single button that dismisses it; the tv_n button
        // is hidden.
        DialogBuilder builder = new DialogBuilder();
        builder.setLayoutRes(R.layout.dialog_normal)
                .setDialogWidth(720)
                .setDialogHeight(500)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {
                        TextView tvTitle = view.findViewById(R.id.tv_msg);
                        tvTitle.setText("无法访问，请检查网络是否已连接!");
                        View tvNo = view.findViewById(R.id.tv_n);
                        tvNo.setVisibility(View.GONE);
                        TextView tvYes = view.findViewById(R.id.tv_y);
                        tvYes.setText("知道了");
                        tvYes.setOnClickListener(new View.OnClickListener() {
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

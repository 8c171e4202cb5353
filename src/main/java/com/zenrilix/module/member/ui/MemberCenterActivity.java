/*
 * Shows one member's details, loaded by the member id passed in the launching intent, and offers
 * actions on that member. initView binds the views and asks the presenter for the data.
 * getMemberCenterData then fills the views and caches the member twice: as a MemberCenter and as a
 * reduced MemberInfo, which the click handlers read. The consumption action hands the MemberInfo
 * back to the caller and closes the screen. Redeem, recharge and edit open child screens with
 * REQUEST_ACTIVITY, and onActivityResult reloads the member when they return.
 */
package com.zenrilix.module.member.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dv.baselibrary.StatusBarUtil;
import com.dv.uilibrary.dialog.DialogBuilder;
import com.dv.uilibrary.dialog.IDialog;
import com.dv.uilibrary.ui.BaseActivity;
import com.zenrilix.R;
import com.zenrilix.bean.MemberCenter;
import com.zenrilix.bean.MemberInfo;
import com.zenrilix.module.member.contract.IMemberCenterContract;
import com.zenrilix.module.member.pop.HelpPopWindow;
import com.zenrilix.module.member.presenter.MemberCenterPresenter;
import com.zenrilix.utils.NetworkUtil;
import com.dranevio.devicelibrary.utils.MyTextUtils;

/**
 * Description:会员中心
 */
public class MemberCenterActivity extends BaseActivity<IMemberCenterContract.Presenter> implements IMemberCenterContract.View, View.OnClickListener {

    /**
     * Activity界面传值的key
     */
    public static final String INTENT_MEMBER_ID = "member_id";


    /**
     * Request code for every child screen started for a result here; a result carrying it makes
     * onActivityResult reload the member.
     */
    private static final int REQUEST_ACTIVITY = 34;
    /**
     * 头像
     */
    private ImageView ivHeaIcon;
    /**
     * 会员名称
     */
    private TextView tvName;
    /**
     * 卡号
     */
    private TextView tvCardNumber;
    /**
     * 联系电话
     */
    private TextView tvPhone;
    /**
     * 储值余额
     */
    private TextView tvBalance;
    /**
     * 积分
     */
    private TextView tvPoints;
    /**
     * 会员等级
     */
    private TextView tvMemberLevel;
    /**
     * 生日
     */
    private TextView tvBirthday;
    /**
     * 折扣率
     */
    private TextView tvDiscountRate;
    /**
     * 创建时间
     */
    private TextView tvCreateTime;
    /**
     * 备注
     */
    private TextView tvRemark;
    /**
     * 有效期
     */
    private TextView tvExpiryDate;
    /**
     * 联系地址
     */
    private TextView tvAddress;

    //修改会员信息
    private RelativeLayout rlUpdateMemberInfo;

    /**
     * Latest member data from the presenter; it is null until the first load completes, which is
     * why the redeem action checks it.
     */
    private MemberCenter memberCenter;

    /**
     * Balance kept as text because it is both parsed for display and passed unchanged to the
     * recharge screen.
     */
    private String balance;


    private String memberId;

    /**
     * Reduced copy of the member returned to the caller on consumption; it stays null until data
     * has loaded, so consumption refuses to proceed before then.
     */
    private MemberInfo memberInfo;


    /**
     * Also switches the window to full screen before returning the layout id.
     */
    @Override
    protected int getContentViewLayoutId() {
        //全面屏
        StatusBarUtil.fullScreen(this, true);
        return R.layout.activity_member_center;
    }

    /**
     * activity 退出事件
     *
     * @param view
     */
    public void exit(View view) {
        finish();
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        ivHeaIcon = findViewById(R.id.iv_headIcon);
        tvName = findViewById(R.id.tv_name);
        tvCardNumber = findViewById(R.id.tv_card_number);
        tvPhone = findViewById(R.id.tv_phone);
        tvBalance = findViewById(R.id.tv_balance);
        tvPoints = findViewById(R.id.tv_points);
        tvMemberLevel = findViewById(R.id.tv_member_level);
        tvBirthday = findViewById(R.id.tv_birthday);
        tvDiscountRate = findViewById(R.id.tv_discount_rate);
        tvCreateTime = findViewById(R.id.tv_create_time);
        tvRemark = findViewById(R.id.tv_remark);
        tvExpiryDate = findViewById(R.id.tv_expiry_date);
        tvAddress = findViewById(R.id.tv_address);
        rlUpdateMemberInfo = findViewById(R.id.rl_update_member_info);

        findViewById(R.id.fl_help).setOnClickListener(this);
        findViewById(R.id.tv_recharge).setOnClickListener(this);
        findViewById(R.id.tv_recharge_record).setOnClickListener(this);
        findViewById(R.id.tv_exchange).setOnClickListener(this);
        findViewById(R.id.tv_consumption).setOnClickListener(this);

        rlUpdateMemberInfo.setOnClickListener(this);

        //通过传过来的参数，获取会员中心的信息
        memberId = getIntent().getStringExtra(INTENT_MEMBER_ID);
        // Loading is asynchronous: the result arrives later through getMemberCenterData, so the
        // cached fields stay null until then. A missing extra gives a null id, which is passed on
        // unchanged.
        mPresenter.getMemberCenterData(memberId);

    }

    @Override
    protected IMemberCenterContract.Presenter createPresenter() {
        return new MemberCenterPresenter(this);
    }

    @Override
    public void getMemberCenterData(MemberCenter memberCenter) {

        this.memberCenter = memberCenter;

        // The balance text is parsed again below for display; for example 12.5 becomes "12.5" and
        // is shown as ¥ 12.50, while the unformatted text goes to the recharge screen.
        this.balance = String.valueOf(memberCenter.getBalance());
        //判断性别
        String gender = memberCenter.getGender();
        // Only the exact string "2" selects the female icon; null, empty or any other value falls
        // through to the male icon.
        if ("2".equals(gender)) {
            //如果是2的话，说明是女性
            ivHeaIcon.setImageResource(R.drawable.component_images_membergirl);
        } else {
            //如果不是2，说明是男性，或者OTHER
            ivHeaIcon.setImageResource(R.drawable.component_images_member_man);
        }

        tvName.setText(memberCenter.getName());
        tvCardNumber.setText("卡号：" + memberCenter.getCode());
        tvPhone.setText("电话：" + memberCenter.getPhone());
        tvBalance.setText(String.format("¥ %.2f", Double.parseDouble(balance)));
        tvPoints.setText(memberCenter.getPoints() + "");
        tvMemberLevel.setText(memberCenter.getCategoryName());
        // Optional fields pass a "--" placeholder to MyTextUtils.getString; the expiry date passes
        // the permanently-valid text instead.
        tvBirthday.setText(MyTextUtils.getString(memberCenter.getBirthday(), "--"));
        tvDiscountRate.setText(memberCenter.getDiscountRate() + "%");
        tvCreateTime.setText(memberCenter.getCreateTime());
        tvRemark.setText(MyTextUtils.getString(memberCenter.getRemark(), "--"));
        tvExpiryDate.setText(MyTextUtils.getString(memberCenter.getExpiryDate(), "永久有效"));
        tvAddress.setText(MyTextUtils.getString(memberCenter.getAddress(), "--"));


        //转换为之前的数据类型，以便前一个页面判断
        memberInfo = new MemberInfo();
        memberInfo.id = memberCenter.getId();
        memberInfo.balance = memberCenter.getBalance();
        memberInfo.code = memberCenter.getCode();
        memberInfo.createTime = memberCenter.getCreateTime();
        memberInfo.name = memberCenter.getName();
        memberInfo.points = memberCenter.getPoints();
        memberInfo.phone = memberCenter.getPhone();
        memberInfo.discountRate = memberCenter.getDiscountRate();

    }

    @Override
    public void onClick(View v) {
        // Clicks from the help, recharge, recharge-record, redeem, consumption and edit views all
        // arrive here and are dispatched on view id.
        switch (v.getId()) {
            //使用帮助
            case R.id.fl_help:
                //弹出帮助的popWindow
                HelpPopWindow helpPopWindow = new HelpPopWindow(this);
                helpPopWindow.showAsDown(v);
                break;


            //消费，把会员信息返回给前一个页面
            case R.id.tv_consumption:

                // Covers a click made before the member data has arrived.
                if (memberInfo == null) {
                    showErrorDialogMessage("没有该会员信息，无法消费");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("data", memberInfo);
                // The caller receives result code 2 with the member under the "data" extra;
                // finishing right away returns control to it.
                setResult(2, intent);
                finish();
                break;
            //积分兑换
            case R.id.tv_exchange:

                // Redeem, recharge and recharge record check connectivity at click time and show
                // the offline dialog instead of opening the child screen.
                if (!NetworkUtil.isAvailableNetwork(mContext)) {
                    networkError();
                    return;
                }
                if (memberCenter == null) {
                    showErrorDialogMessage("没有该会员信息，无法兑换");
                    return;
                }
                Intent intent1 = new Intent(MemberCenterActivity.this, MemberRedeemActivity.class);
                intent1.putExtra("member_id", memberId);
                // Name, points and card number are read back from the text views, so the card
                // number still carries the prefix added during display.
                intent1.putExtra("member_name", tvName.getText().toString());
                intent1.putExtra("member_POINTS", tvPoints.getText().toString());
                intent1.putExtra("member_phone", memberCenter.getPhone());
                intent1.putExtra("member_card_number", tvCardNumber.getText().toString());
                startActivityForResult(intent1, REQUEST_ACTIVITY);
                break;
            //充值
            case R.id.tv_recharge:

                if (!NetworkUtil.isAvailableNetwork(mContext)) {
                    networkError();
                    return;
                }
                Intent intent2 = new Intent(this, MemberRechargeActivity.class);
                intent2.putExtra("member_id", memberId);
                intent2.putExtra("member_name", tvName.getText().toString());
                // Passes the balance text built from getBalance, not the ¥-formatted display
                // string.
                intent2.putExtra("member_balance", balance);
                startActivityForResult(intent2, REQUEST_ACTIVITY);
                break;
            //充值记录
            case R.id.tv_recharge_record:

                if (!NetworkUtil.isAvailableNetwork(mContext)) {
                    networkError();
                    return;
                }
                Intent intent3 = new Intent(this, RechargeRecordActivity.class);
                intent3.putExtra("member_id", memberId);
                startActivity(intent3);
                break;
            // Passes the current MemberCenter to the editor; the member is reloaded when the
            // editor returns.
            case R.id.rl_update_member_info:
                //修改会员信息
                Intent intent4 = new Intent(this, CreateMemberActivity.class);
                intent4.putExtra("memberCenter", memberCenter);
                startActivityForResult(intent4, REQUEST_ACTIVITY);
                break;
            default:
                break;
        }
    }


    /**
     * 无网络时，弹框
     */
    private void networkError() {
        // Builds a 720 by 500 dialog with the second button hidden; the remaining button only
        // dismisses it. The dialog is hosted on the activity's fragment manager.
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
                .show(getSupportFragmentManager());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从子页面返回后重新加载会员信息
        if (REQUEST_ACTIVITY == requestCode || 7 == requestCode) {
            mPresenter.getMemberCenterData(memberId);
        }
    }

}

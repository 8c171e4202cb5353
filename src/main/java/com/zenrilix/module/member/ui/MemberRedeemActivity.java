/*
 * Lets staff redeem a member's points. The member's id, name, phone, card number and point balance
 * come from intent extras, and initData shows the balance as the current, original and remaining
 * points. The entry field is filled only by on-screen buttons: a digit pad, quick-add amounts,
 * delete and clear. Each text change runs the TextWatcher, which trims the input to two decimals
 * and recomputes the redeemed and remaining labels from the original-points label. Confirming
 * opens a popup whose handler checks that the remaining label is not negative, builds an
 * ExchangeDTO and passes it to the presenter; the redeemSuccess callback shows a toast and closes
 * the screen.
 */
package com.zenrilix.module.member.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.dv.baselibrary.DecimalMathUtils;
import com.dv.baselibrary.KeyboardUtils;
import com.dv.baselibrary.StatusBarUtil;
import com.dv.uilibrary.ui.BaseActivity;
import com.dv.uilibrary.utils.MyTextUtils;
import com.zenrilix.R;
import com.zenrilix.bean.ExchangeDTO;
import com.zenrilix.helper.EditTextInputLimitHelper;
import com.zenrilix.module.member.contract.IMemberRedeemContract;
import com.zenrilix.module.member.pop.MemberRechargeGivePopWindow;
import com.zenrilix.module.member.presenter.MemberRedeemPresenter;
import com.zenrilix.utils.ToastUtil;
import com.zenrilix.weigt.CalculationView;

import java.util.Locale;

/**
 * 会员积分兑换
 */
public class MemberRedeemActivity extends BaseActivity<MemberRedeemPresenter> implements IMemberRedeemContract.View, View.OnClickListener {
    /**
     * Keys for the extras read in initData; all are read with getStringExtra, so callers must put
     * them as strings, including the point balance.
     */
    public static final String INTENT_MEMBER_ID = "member_id";
    public static final String INTENT_MEMBER_NAME = "member_name";
    public static final String INTENT_MEMBER_PHONE = "member_phone";
    public static final String INTENT_MEMBER_CARD_NUMBER = "member_card_number";
    public static final String INTENT_MEMBER_POINTS = "member_POINTS";
    private EditText etInputPoints; //输入的兑换积分
    private TextView tvCurrentPoints;//当前的积分
    private TextView tvMemberName;//会员名字
    private TextView tvPhone;//手机
    private TextView tvCardNumber;//卡号
    private TextView tvOriginalPoints;//原始积分
    private TextView tvRedeemPoints;//兑换的积分
    private TextView tvLastPoints;//兑换后剩余积分

    /**
     * memberID is sent as the id of the ExchangeDTO; memberName appears in the member label and
     * the confirmation message.
     */
    private String memberID;//会员ID
    private String memberName;//会员名字

    //屏蔽软键盘，只处理触摸事件
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            EditText editText = (EditText) view;
            editText.setInputType(InputType.TYPE_NULL);
            editText.onTouchEvent(event);
            return true;
        }
    };

    public void exit(View view) {
        finish();
    }


    @Override
    protected int getContentViewLayoutId() {
        StatusBarUtil.fullScreen(this, true);

        return R.layout.activity_member_redeem;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        etInputPoints = findViewById(R.id.et_input_points);
        // TYPE_NULL stops a tap on the field from opening the soft keyboard, so the buttons below
        // are the only source of input.
        etInputPoints.setInputType(InputType.TYPE_NULL);
        // The watcher keeps the redeemed and remaining labels in step with the field and is
        // detached again in onDestroy.
        etInputPoints.addTextChangedListener(textWatcher);
        KeyboardUtils.hideSoftInput(this);

        tvCurrentPoints = findViewById(R.id.tv_current_points);
        tvLastPoints = findViewById(R.id.tv_last_points);

        tvMemberName = findViewById(R.id.tv_member_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvCardNumber = findViewById(R.id.tv_card_number);
        tvOriginalPoints = findViewById(R.id.tv_original_points);
        tvRedeemPoints = findViewById(R.id.tv_redeem_points);

        ViewStub vsCard = findViewById(R.id.vs_card);
        vsCard.inflate();
        //限制金额
        EditTextInputLimitHelper.normalLimit(etInputPoints);

        CalculationView calculationView = findViewById(R.id.calculationView);

        findViewById(R.id.tv_100).setOnClickListener(this);
        findViewById(R.id.tv_50).setOnClickListener(this);
        findViewById(R.id.tv_20).setOnClickListener(this);
        findViewById(R.id.tv_10).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        findViewById(R.id.tv_determine).setOnClickListener(this);

        // This is a 4x3 keypad grid. The "." key is shown but the listener ignores it, so a
        // decimal point can't be typed.
        calculationView.setItem(new String[][]{{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"0", "00", "."}});
        calculationView.setOnClickCalculationListener(text -> {
            String s = etInputPoints.getText().toString();
            if (text.equals(".")) {
                return;
            }
            // The pressed key is appended to the current text, so "5" followed by "00" gives
            // "500", and "0" followed by "5" gives "05".
            etInputPoints.setText(s+text);
        });
        initData();

    }

    private void initData() {

        memberID = getIntent().getStringExtra(INTENT_MEMBER_ID);
        memberName = getIntent().getStringExtra(INTENT_MEMBER_NAME);
        // A missing points extra counts as "0"; a non-numeric value makes Double.parseDouble
        // throw. The original-points label set here is later parsed back by the watcher, so its
        // text must stay numeric.
        String memberPoints = MyTextUtils.getString(getIntent().getStringExtra(INTENT_MEMBER_POINTS), "0");

        tvCurrentPoints.setText(DecimalMathUtils.format2Show(Double.parseDouble(memberPoints)));
        tvOriginalPoints.setText(DecimalMathUtils.format2Show(Double.parseDouble(memberPoints)));
        tvLastPoints.setText(DecimalMathUtils.format2Show(Double.parseDouble(memberPoints)));
        // The redeemed label starts at zero until the watcher first runs.
        tvRedeemPoints.setText("-0.00");

        tvMemberName.setText("会员：" + memberName);
        tvPhone.setText("手机：" + getIntent().getStringExtra(INTENT_MEMBER_PHONE));
        tvCardNumber.setText(getIntent().getStringExtra(INTENT_MEMBER_CARD_NUMBER));
    }


    @Override
    protected MemberRedeemPresenter createPresenter() {

        return new MemberRedeemPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_100:
                count(100);
                break;
            case R.id.tv_50:
                count(50);
                break;
            case R.id.tv_20:
                count(20);
                break;
            case R.id.tv_10:
                count(10);
                break;
            case R.id.tv_delete:
                // Delete drops the last character. On an empty field the length becomes -1, so the
                // field is only cleared.
                String s = etInputPoints.getText().toString();
                int length = s.length() - 1;
                if (length < 0) {
                    etInputPoints.setText(null);
                    return;
                }
                String substring = s.substring(0, length);
                etInputPoints.setText(substring);
                break;
            case R.id.tv_clear:
                etInputPoints.setText(null);
                break;
            case R.id.tv_determine:
                String redeemPoints = etInputPoints.getText().toString();
                // Empty input is rejected by the check that follows, and zero is rejected after
                // that, before any popup is shown.
                double exchange = Double.parseDouble(MyTextUtils.getString(redeemPoints, "0"));
                if (TextUtils.isEmpty(etInputPoints.getText())) {
                    showErrorDialogMessage("请输入兑换积分");
                    return;
                }
                if (exchange <= 0) {
                    showErrorDialogMessage("请输入兑换积分不能小于0");
                    return;
                }

                String message = String.format(Locale.CHINA, "确定为会员【%s】兑换%s积分吗?", memberName, etInputPoints.getText().toString());
                MemberRechargeGivePopWindow memberRechargeGivePopWindow = new MemberRechargeGivePopWindow(this, message);
                memberRechargeGivePopWindow.setOnClickListener(v1 -> {
                    // The remaining points are read back from the label the watcher wrote; missing
                    // text counts as -1, which blocks. For example, original 50.00 and input 80
                    // give "-30.00", so the message appears and nothing is sent.
                    String lastPoints = MyTextUtils.getString(tvLastPoints.getText().toString(), "-1");
                    if (Double.parseDouble(lastPoints) < 0) {
                        showMessage("积分不足,无法兑换");
                        return;
                    }
                    ExchangeDTO exchangeDTO = new ExchangeDTO();
                    exchangeDTO.setId(memberID);
                    // The points are sent as the raw field text, for example "80" rather than
                    // "80.00".
                    exchangeDTO.setPoints(etInputPoints.getText().toString());
                    mPresenter.exchange(exchangeDTO);

                });
                memberRechargeGivePopWindow.showAsCenter();
                break;

        }

    }

    /**
     * 加
     */
    private void count(int count) {
        // Adds a quick amount to the field. For example, "35" plus 20 becomes "55", and an empty
        // field becomes "20". Whole numbers go through Integer.parseInt, which throws on text
        // longer than int range, such as "9999999999".
        String input = etInputPoints.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            input = input + count;
            etInputPoints.setText(input);
            return;
        }
        if (!input.contains(".")) {
            int anInt = Integer.parseInt(input);
            int add = anInt + count;
            etInputPoints.setText(add + "");
        } else {
            double doubleInput = Double.parseDouble(input);
            String value = DecimalMathUtils.addMore(doubleInput, count) + "";
            etInputPoints.setText(value);
        }

    }

    //避免内存泄露
    @Override
    protected void onDestroy() {

        super.onDestroy();
        etInputPoints.removeTextChangedListener(textWatcher);
    }

    /**
     * 限制小数点后两位小数
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            //限制小数点后两位
            if (s.toString().contains(".")) {
                // The digits after the point are counted as length - 1 - indexOf("."). For
                // "12.345" that is 6 - 1 - 2 = 3, so the text is cut to indexOf + 3 = 5
                // characters, giving "12.34". setText runs the watcher again on the trimmed text,
                // which then updates the labels, so the return here avoids a second update from
                // the untrimmed value.
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    String limited = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3).toString();
                    etInputPoints.setText(limited);
                    return;
                }
            }

            String redeemPoints = etInputPoints.getText().toString().trim();
            // For example, "80" shows as "-80.00" in the redeemed label.
            double exchangePoints = Double.parseDouble(MyTextUtils.getString(redeemPoints, "0"));
            tvRedeemPoints.setText(String.format(Locale.CHINA, "-%.2f", exchangePoints));

            String originalPoints = tvOriginalPoints.getText().toString().trim();
            double original = Double.parseDouble(MyTextUtils.getString(originalPoints, "0"));

            // remaining = original − redeemed; for example, 120.00 − 80 shows "40.00". The result
            // may be negative, and the confirm handler uses that to refuse the exchange.
            double result = DecimalMathUtils.sub(original, exchangePoints);
            tvLastPoints.setText(String.format(Locale.CHINA, "%.2f", result));

        }
    };

    @Override
    public void redeemSuccess() {
        // Closes the screen after the toast, so the member is redeemed at most once from this
        // screen.
        ToastUtil.showSuccessToast(this, "兑换成功");
        finish();
    }
}

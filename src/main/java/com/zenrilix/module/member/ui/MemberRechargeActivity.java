/*
 * Implements a member top-up screen in which staff enter a recharge amount and a gift amount on an
 * on-screen keypad, pick a payment method and submit the top-up through the presenter. Touching
 * either amount field makes it the keypad target (tagEdit), and every edit re-runs the shared
 * TextWatcher, which refreshes the recharge, gift and projected balance labels. Payment methods
 * arrive in obtainPaymentList: the first three fill fixed buttons, the rest go into a popup list,
 * and getpayID maps a method name back to its id. Confirming goes through a dialog and then either
 * opens a scan window whose callback submits the Recharge, or submits it at once; the presenter
 * reports back through rechargeSuccess or transactionTimeout.
 */
package com.zenrilix.module.member.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dv.baselibrary.DecimalMathUtils;
import com.dv.baselibrary.StatusBarUtil;
import com.dv.uilibrary.dialog.DialogBuilder;
import com.dv.uilibrary.dialog.IDialog;
import com.dv.uilibrary.ui.BaseActivity;
import com.dv.uilibrary.utils.MyTextUtils;
import com.zenrilix.R;
import com.zenrilix.adapter.PaymentTypeAdapter;
import com.zenrilix.bean.PaymentResponse;
import com.zenrilix.bean.Recharge;
import com.zenrilix.bean.RechargeResponse;
import com.zenrilix.helper.EditTextInputLimitHelper;
import com.zenrilix.module.member.contract.IMemberRechargeContract;
import com.zenrilix.module.member.pop.MemberRechargeGivePopWindow;
import com.zenrilix.module.member.pop.RechargeScanPopWindow;
import com.zenrilix.module.member.presenter.MemberRechargePresenter;
import com.zenrilix.pop.PaymentTypePopWindow;
import com.zenrilix.utils.NetworkUtil;
import com.zenrilix.utils.ToastUtil;
import com.zenrilix.weigt.CalculationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MemberRechargeActivity extends BaseActivity<IMemberRechargeContract.Presenter> implements IMemberRechargeContract.View, View.OnClickListener {

    private PaymentTypePopWindow popWindow;
    private TextView tvCurrentBalance;
    private TextView tvRechargeAmount;
    private TextView tvCredit;
    private TextView tvRechargeBalance;
    private TextView tvOriginalAmount;
    private LinearLayout llMore;
    private TextView tvOrder;
    private EditText etCurrentWeight;
    private EditText etSong;
    private TextView tvScan;
    private TextView tvCash;
    private TextView tvWx;
    /**
     * Recharge amount parsed and checked when the confirm key is pressed; the scan callback later
     * reads this field rather than re-reading the text.
     */
    private double currentWeight;
    private ViewStub vsCash;
    private PaymentTypeAdapter adapter = new PaymentTypeAdapter();
    /**
     * Name of the chosen payment method, looked up by name in getpayID. It starts as the scan
     * label and is replaced by the first method's name once the list loads.
     */
    private String item = "扫码付";
    private RelativeLayout rlMemory;
    private RelativeLayout rlSong;

    public static final String INTENT_MEMBER_ID = "member_id";
    public static final String INTENT_MEMBER_BALANCE = "member_balance";
    public static final String INTENT_MEMBER_NAME = "member_name";
    private String memberID;
    /**
     * The fixed payment button now highlighted; it starts as tvScan, and picking from the popup
     * un-highlights it but keeps the reference so the next button tap can restore it.
     */
    private TextView selectedPayment;
    private List<PaymentResponse.RowsBean> beans;
    /**
     * The amount field that keypad, quick-amount, delete and clear keys write to; starts as
     * etCurrentWeight and changes whenever the other field is touched.
     */
    private EditText tagEdit;
    private String memberName;
    private RechargeScanPopWindow scanPopWindow;
    /**
     * The amount text and hasPayID flag used to build scanPopWindow; paymentByScan compares
     * against them to decide whether the window can be reused.
     */
    private String scanAmount;
    private boolean scanHasPayID;

    @Override
    protected int getContentViewLayoutId() {
        StatusBarUtil.fullScreen(this, true);
        return R.layout.activity_member_center_recharge;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Fires for both amount fields. Example: typing "12.345" gives 6 - 1 - 2 = 3 digits after
        // the point, so the text is cut to "12.34" and set again; that setText re-enters this
        // method, which then refreshes the labels, so the early return skips no update.
        @Override
        public void afterTextChanged(Editable s) {
            // Keep at most two decimal places
            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    String text = s.toString().subSequence(0, s.toString().indexOf(".") + 3).toString();
                    tagEdit.setText(text);
                    return;
                }
            }

            // Both fields are re-read here, not just s, because the projected balance needs both.
            // With balance 100.00, amount 12.34 and gift 5 the total label shows 117.34.
            double current = Double.parseDouble(MyTextUtils.getString(etCurrentWeight.getText().toString().trim(), "0"));
            double song = Double.parseDouble(MyTextUtils.getString(etSong.getText().toString().trim(), "0"));
            tvRechargeAmount.setText(String.format(Locale.CHINA, "+%.2f", current));
            tvCredit.setText(String.format(Locale.CHINA, "+%.2f", song));
            double money = Double.parseDouble(MyTextUtils.getString(tvCurrentBalance.getText().toString().trim(), "0"));
            double total = money + current + song;
            tvRechargeBalance.setText(String.format(Locale.CHINA, "%.2f", total));

        }
    };

    // Suppresses the soft keyboard; input comes from the on-screen calculator
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            EditText edit = (EditText) v;
            tagEdit = edit;
            edit.setInputType(InputType.TYPE_NULL);
            edit.onTouchEvent(event);
            edit.setSelection(edit.getText().length());
            changeBg(edit);
            return true;
        }
    };

    /**
     * Gives the target field's container shape_edit_bg and the other one shape_edit_edable_bg, so
     * exactly one of the two boxes uses the target background.
     */
    private void changeBg(EditText edit) {

        rlMemory.setBackgroundResource(edit == etCurrentWeight ? R.drawable.shape_edit_bg : R.drawable.shape_edit_edable_bg);
        rlSong.setBackgroundResource(edit == etSong ? R.drawable.shape_edit_bg : R.drawable.shape_edit_edable_bg);
    }

    /**
     * Binds the views, routes touch and text events of both amount fields to the shared listeners,
     * and sets the amount field as the first keypad target before initData fills in the balance
     * and requests the payment list.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        tvCurrentBalance = (TextView) findViewById(R.id.tv_current_balance);
        tvRechargeBalance = (TextView) findViewById(R.id.tv_recharge_balance);
        tvOriginalAmount = (TextView) findViewById(R.id.tv_original_amount);
        tvRechargeAmount = (TextView) findViewById(R.id.tv_recharge_amount);
        tvCredit = (TextView) findViewById(R.id.tv_credit);

        llMore = findViewById(R.id.ll_more);
        tvOrder = findViewById(R.id.tv_order);
        llMore.setOnClickListener(this);
        tvScan = findViewById(R.id.tv_scan);
        tvCash = findViewById(R.id.tv_cash);
        tvWx = findViewById(R.id.tv_wx);
        selectedPayment = tvScan;
        tvScan.setOnClickListener(this);
        tvCash.setOnClickListener(this);
        tvWx.setOnClickListener(this);
        vsCash = findViewById(R.id.vs_member_recharge_cash);
        vsCash.inflate();
        rlMemory = (RelativeLayout) findViewById(R.id.rl_money);
        rlSong = (RelativeLayout) findViewById(R.id.rl_song);
        etCurrentWeight = (EditText) findViewById(R.id.tv_currentWeight);
        etSong = (EditText) findViewById(R.id.tv_song);
        etCurrentWeight.setOnTouchListener(onTouchListener);
        etSong.setOnTouchListener(onTouchListener);
        etCurrentWeight.addTextChangedListener(textWatcher);
        etSong.addTextChangedListener(textWatcher);
        etCurrentWeight.setInputType(InputType.TYPE_NULL);
        etSong.setInputType(InputType.TYPE_NULL);
        tagEdit = etCurrentWeight;
        // Both fields also get the helper's money input limit, on top of the two-decimal cut done
        // in the watcher.
        EditTextInputLimitHelper.normalMoneyLimit(etSong);
        EditTextInputLimitHelper.normalMoneyLimit(etCurrentWeight);
        CalculationView calculationView = (CalculationView) findViewById(R.id.calculationView);
        calculationView.setItem(new String[][]{
                {"1", "2", "3"},
                {"4", "5", "6"},
                {"7", "8", "9"},
                {"0", "00", "."},
        });
        // Appends the pressed key to the target field; a second "." is dropped, so "12." plus "."
        // stays "12.", while "00" is appended as two characters.
        calculationView.setOnClickCalculationListener(text -> {

            String text1 = tagEdit.getText().toString();
            if (text1.contains(".") && text.equals(".")) {
                return;
            }
            tagEdit.setText(text1 + text);
            tagEdit.setSelection(tagEdit.getText().length());
        });
        findViewById(R.id.tv_100).setOnClickListener(this);
        findViewById(R.id.tv_50).setOnClickListener(this);
        findViewById(R.id.tv_20).setOnClickListener(this);
        findViewById(R.id.tv_10).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        findViewById(R.id.tv_determine).setOnClickListener(this);
        initData();
        changeBg(etCurrentWeight);
        // A popup choice highlights the "more" box with the chosen name and greys the fixed
        // button, then stores the name in item so getpayID can resolve it on submit.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                llMore.setBackgroundResource(R.drawable.shape_blue_bg_radius_8);
                tvOrder.setTextColor(Color.parseColor("#FFFFFFFF"));
                selectedPayment.setBackgroundResource(R.drawable.shape_bill_bg_radius_8);
                selectedPayment.setTextColor(Color.parseColor("#FF8292A7"));
                item = MemberRechargeActivity.this.adapter.getItem(position);
                tvOrder.setText(item);
                popWindow.dismiss();

            }
        });
    }

    /**
     * Reads the member id, name and balance from the intent; a missing balance is passed "0" as
     * the fallback, so the balance shows 0.00. The amount fields are still empty here, so both
     * deltas show +0.00 and the projected balance equals the original balance.
     */
    private void initData() {
        memberID = getIntent().getStringExtra(INTENT_MEMBER_ID);
        String money = getIntent().getStringExtra(INTENT_MEMBER_BALANCE);
        money = MyTextUtils.getString(money, "0");
        tvCurrentBalance.setText(String.format(Locale.CHINA, "%.2f", Double.parseDouble(money)));
        memberName = getIntent().getStringExtra(INTENT_MEMBER_NAME);
        double current = Double.parseDouble(MyTextUtils.getString(etCurrentWeight.getText().toString(), "0"));
        double song = Double.parseDouble(MyTextUtils.getString(etSong.getText().toString(), "0"));
        tvRechargeAmount.setText(String.format(Locale.CHINA, "+%.2f", current));
        tvCredit.setText(String.format(Locale.CHINA, "+%.2f", song));
        double original = Double.parseDouble(MyTextUtils.getString(tvCurrentBalance.getText().toString().trim(), "0"));
        double total = DecimalMathUtils.addMore(original, current, song);

        tvOriginalAmount.setText(String.format(Locale.CHINA, "%.2f", original));
        tvRechargeBalance.setText(String.format(Locale.CHINA, "%.2f", total));
        mPresenter.obtainPaymentList();
    }

    @Override
    protected IMemberRechargeContract.Presenter createPresenter() {
        return new MemberRechargePresenter(this);
    }


    /**
     * Has the public View-parameter signature that an XML onClick handler needs, and simply closes
     * the screen.
     */
    public void exit(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        TextView tv;
        switch (view.getId()) {
            case R.id.ll_more:
                // The popup is built once and reused; the adapter is set again before every show.
                if (popWindow == null) {
                    popWindow = new PaymentTypePopWindow(this, view);
                }
                popWindow.setAdapter(adapter);
                popWindow.showAsDown(view);
                break;
            // The four quick-amount keys add a fixed sum to the current target field through
            // count.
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
                // Removes the last character, e.g. "12." becomes "12"; on an empty field it just
                // sets the text to null.
                String s = tagEdit.getText().toString();
                int position = s.length() - 1;
                if (position < 0) {
                    tagEdit.setText(null);
                } else {
                    s = s.substring(0, position);
                    tagEdit.setText(s);
                    tagEdit.setSelection(s.length());
                }
                break;
            case R.id.tv_clear:
                tagEdit.setText(null);
                break;
            case R.id.tv_determine:
                // The amount is parsed with "0" as the fallback before the emptiness check, so an
                // empty field stops at the first message and "0" or "0.00" stops at the second.
                currentWeight = Double.parseDouble(MyTextUtils.getString(etCurrentWeight.getText().toString(), "0"));
                if (TextUtils.isEmpty(etCurrentWeight.getText())) {
                    showErrorDialogMessage("请输入充值金额");
                    return;
                }
                if (currentWeight <= 0.0) {
                    showErrorDialogMessage("充值金额不能小于0");
                    return;
                }
                paymentByCash(currentWeight);

                break;
            case R.id.tv_scan:
            case R.id.tv_cash:
            case R.id.tv_wx:
                tv = (TextView) view;
                // Only a method that getpayID resolves to a non-zero id can be chosen; otherwise a
                // message is shown and the current selection stays as it was.
                if (getpayID(tv.getText().toString()) == 0L) {
                    showMessage("目前暂不支持当前支付方式");
                    return;
                }
                // Moves the highlight to the tapped button and resets the "more" box to its
                // neutral look and default label, so only one choice appears selected.
                item = tv.getText().toString();
                llMore.setBackgroundResource(R.drawable.shape_bill_bg_radius_8);
                tvOrder.setTextColor(Color.parseColor("#FF8292A7"));
                tvOrder.setText("更多");
                selectedPayment.setBackgroundResource(R.drawable.shape_bill_bg_radius_8);
                selectedPayment.setTextColor(Color.parseColor("#FF8292A7"));
                selectedPayment = tv;
                tv.setBackgroundResource(R.drawable.shape_blue_bg_radius_8);
                tv.setTextColor(Color.parseColor("#FFFFFFFF"));
                break;
            default:
                break;

        }
    }

    /**
     * Shows the scan window after checking the network. The listener reads item, the gift field
     * and currentWeight when a code is scanned, not when the window is built, so a reused window
     * still submits the latest values.
     */
    private void paymentByScan(boolean hasPayID) {
        if (!NetworkUtil.isAvailableNetwork(this)) {
            showNetworkTip();
            return;
        }
        // The window is rebuilt whenever the amount text or hasPayID differs from the last build.
        String amount = etCurrentWeight.getText().toString();
        // Example: amount "100" and hasPayID true on both calls reuse the window; changing the
        // amount to "120" builds a new one.
        if (scanPopWindow == null || !amount.equals(scanAmount) || hasPayID != scanHasPayID) {
            scanAmount = amount;
            scanHasPayID = hasPayID;
            scanPopWindow = new RechargeScanPopWindow(this, amount, hasPayID);
            scanPopWindow.setOnScanResultListener(new RechargeScanPopWindow.OnScanResultListener() {
                @Override
                public void onScanCompleted(String code) {
                    Recharge recharge = new Recharge();
                    recharge.setDynamicId(code);
                    // The scanned code is sent both as the dynamic id and as the pay code.
                    recharge.setPayCode(code);
                    recharge.setPayID(getpayID(item).toString());
                    double giftPrice = Double.parseDouble(MyTextUtils.getString(etSong.getText().toString(), "0"));
                    recharge.setGiftPrice(giftPrice);
                    recharge.setRechargePrice(currentWeight);
                    recharge.setId(memberID);
                    mPresenter.recharge(recharge);
                }
            });
        }
        scanPopWindow.showAsCenter();
    }

    /**
     * Builds the confirmation text, naming the gift only when it is above zero, and shows it.
     * Confirming either opens the scan window when item is the scan label, or submits a Recharge
     * with the chosen method's id, the gift and the checked amount.
     */
    private void paymentByCash(double money) {
        double song = Double.parseDouble(MyTextUtils.getString(etSong.getText().toString(), "0"));
        String msg;
        if (song > 0) {
            msg = String.format(Locale.CHINA, "确定为会员【%s】充值%s元,并赠送%s元吗?", memberName, etCurrentWeight.getText().toString(), etSong.getText().toString());
        } else {
            msg = String.format(Locale.CHINA, "确定为会员【%s】充值%s元吗?", memberName, etCurrentWeight.getText().toString());
        }
        MemberRechargeGivePopWindow window = new MemberRechargeGivePopWindow(this, msg);
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For the scan label, getpayID tells whether that method is active in the loaded
                // list, and this flag is passed to the scan window.
                if (item.equals("扫码付")) {
                    paymentByScan(getpayID(item) != 0L);
                    return;
                }

                Recharge recharge = new Recharge();

                recharge.setPayID(getpayID(item).toString());
                recharge.setGiftPrice(song);
                recharge.setRechargePrice(money);

                recharge.setId(memberID);
                mPresenter.recharge(recharge);
            }
        });
        window.showAsCenter();
    }


    /**
     * Adds a fixed sum to the target field. An empty field becomes the sum ("" plus 10 gives
     * "10"); integer text is added as int ("25" plus 10 gives "35"); text with a point goes
     * through DecimalMathUtils.addMore.
     */
    private void count(int many) {
        String s = tagEdit.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            tagEdit.setText(many + "");
        } else {
            if (!s.contains(".")) {
                int s1 = Integer.parseInt(s) + many;
                tagEdit.setText(s1 + "");
            } else {
                double total = Double.parseDouble(s);
                s = DecimalMathUtils.addMore(total, many) + "";
                tagEdit.setText(s);
            }
        }
    }

    /**
     * A one-button dialog: the cancel button is hidden and the confirm button only closes it.
     */
    private void showNetworkTip() {
        new DialogBuilder().setLayoutRes(R.layout.dialog_normal)
                .setDialogWidth(720)
                .setDialogHeight(500)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {
                        TextView msg = view.findViewById(R.id.tv_msg);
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

    /**
     * Detaches the shared watcher from both fields when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        etCurrentWeight.removeTextChangedListener(textWatcher);
        etSong.removeTextChangedListener(textWatcher);
    }

    /**
     * The success toast is shown even when response is null, but the labels, fields and result
     * code 16 are set, and the screen closed, only when a response is present.
     */
    @Override
    public void rechargeSuccess(RechargeResponse response) {
        ToastUtil.showSuccessToast(this, "充值成功");
        if (response != null) {
            String m = response.getBalance();
            tvCurrentBalance.setText(m);
            tvOriginalAmount.setText(m);
            tvRechargeAmount.setText("+" + response.getRechargePrice());
            tvCredit.setText("+" + response.getGiftPrice());
            // The projected balance is rebuilt from the returned balance, recharge and gift
            // values, each falling back to "0".
            double total = DecimalMathUtils.addMore(Double.parseDouble(MyTextUtils.getString(m, "0")), Double.parseDouble(MyTextUtils.getString(response.getRechargePrice(), "0")), Double.parseDouble(MyTextUtils.getString(response.getGiftPrice(), "0")));
            tvRechargeBalance.setText(String.format(Locale.CHINA, "%.2f", total));
            etCurrentWeight.setText("");
            etSong.setText("");
            setResult(16);
            finish();

        }


    }

    /**
     * All three fixed buttons are hidden first, so with an empty or null list none stay visible.
     * Example: five methods put names 0 to 2 on the buttons, show the "more" box and put names 3
     * and 4 in the popup; two methods leave tvWx hidden, hide the box and give the popup an empty
     * list.
     */
    @Override
    public void obtainPaymentList(List<PaymentResponse.RowsBean> beans) {
        tvScan.setVisibility(View.INVISIBLE);
        tvCash.setVisibility(View.INVISIBLE);
        tvWx.setVisibility(View.INVISIBLE);
        if (beans == null || beans.isEmpty()) {
            return;
        }
        this.beans = beans;
        // The first method becomes the default selection and, since selectedPayment still points
        // at tvScan, that button gets the highlight.
        item = beans.get(0).name;
        tvScan.setText(this.beans.get(0).name);
        tvScan.setVisibility(View.VISIBLE);
        selectedPayment.setBackgroundResource(R.drawable.shape_blue_bg_radius_8);
        selectedPayment.setTextColor(Color.parseColor("#FFFFFFFF"));
        if (beans.size() > 1) {
            tvCash.setText(this.beans.get(1).name);
            tvCash.setVisibility(View.VISIBLE);
        }
        if (beans.size() > 2) {
            tvWx.setText(this.beans.get(2).name);
            tvWx.setVisibility(View.VISIBLE);
        }
        List<String> s = new ArrayList<>();
        llMore.setVisibility(beans.size() > 3 ? View.VISIBLE : View.GONE);
        for (int i = 3; i < this.beans.size(); i++) {
            s.add(this.beans.get(i).name);
        }
        adapter.setNewInstance(s);
    }

    /**
     * Closes the scan window before asking whether the customer paid: "no" just closes the dialog
     * so staff can scan again, "yes" opens the manual confirmation.
     */
    @Override
    public void transactionTimeout(int outTradeNo, String msg) {
        scanPopWindow.dismiss();
        new DialogBuilder().setLayoutRes(R.layout.dialog_order_cancel)
                .setDialogWidth(720)
                .setDialogHeight(500)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {
                        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
                        TextView tvNo = (TextView) view.findViewById(R.id.tv_n);
                        TextView tvYes = (TextView) view.findViewById(R.id.tv_y);
                        tvNo.setText("未付款，重新扫描");
                        tvYes.setText("已付款，去核销");
                        tvContent.setText("交易超时！请核对客户是否已经付款");
                        tvDesc.setText("若已付款，请手动核销本次交易，\n若未付款，请重新扫描");

                        view.findViewById(R.id.tv_n).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.onDismiss();
                            }
                        });
                        view.findViewById(R.id.tv_y).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showManualDialog();
                                dialog.onDismiss();
                            }
                        });
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Confirming here only shows a success toast, sets result code 7 and closes the screen; no
     * presenter call is made on this path.
     */
    private void showManualDialog() {
        new DialogBuilder().setLayoutRes(R.layout.dialog_order_cancel)
                .setDialogWidth(720)
                .setDialogHeight(500)
                .setOnBuildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view) {
                        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);

                        tvContent.setText("请确认客户是否已经付款？");
                        tvDesc.setText("手动核销前，请先确认客户是否已经付款，\n避免造成损失哦~");


                        view.findViewById(R.id.tv_n).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.onDismiss();
                            }
                        });
                        view.findViewById(R.id.tv_y).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                ToastUtil.showSuccessToast(MemberRechargeActivity.this, "交易成功");
                                setResult(7, null);
                                dialog.onDismiss();
                                finish();
                            }
                        });
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Returns the id of the first method whose name equals the given name and whose status is 1;
     * 0L stands for no match, an inactive match, or a list not loaded yet.
     */
    private Long getpayID(String item) {
        Long id = 0L;
        if (beans == null || beans.isEmpty()) {
            return id;
        }
        for (int i = 0; i < beans.size(); i++) {
            PaymentResponse.RowsBean payment = beans.get(i);
            if (item.equals(payment.name) && 1 == payment.status) {
                return payment.id;
            }
        }
        return id;
    }
}

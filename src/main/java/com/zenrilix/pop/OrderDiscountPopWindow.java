/*
 * Shows a discount dialog for an order with two modes: a percentage rate (1–99) or a final amount
 * to charge. Both modes use one field, filled from an on-screen keypad or a hardware keyboard. The
 * keypad listener, the key listener and the text watcher all edit the same EditText, and each
 * reads the shared isMoney flag to decide which limits apply. Tapping confirm or pressing an enter
 * key runs confirm(), which checks the value against the user's minimum discount and the order
 * total, passes it to the registered listener and closes the dialog. The caller supplies the order
 * total and a promotion flag as constructor arguments, and confirm() does nothing until a listener
 * is set.
 */
package com.zenrilix.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dv.baselibrary.DecimalMathUtils;
import com.dv.baselibrary.KeyboardUtils;
import com.dv.uilibrary.ui.BaseNormalPopWindow;
import com.zenrilix.R;
import com.zenrilix.helper.EditTextInputLimitHelper;
import com.zenrilix.ilistener.OnClickMsgListener;
import com.zenrilix.utils.ToastUtil;
import com.zenrilix.utils.UserManager;
import com.zenrilix.weigt.CalculationView;

public class OrderDiscountPopWindow extends BaseNormalPopWindow implements View.OnClickListener {

    public OrderDiscountPopWindow(Activity context, Object... objects) {
        super(context, objects);
        Point wp = new Point();
        //判断是否有使用活动优惠
        isUsePromotion = (boolean) objects[1];
        if (isUsePromotion) {
            if (tvRepulsionTip != null) {
                tvRepulsionTip.setText("与活动优惠互斥，即两者不可叠加优惠");
            }
        }
        context.getWindowManager().getDefaultDisplay().getSize(wp);
        // Fixed dialog size that does not depend on the screen size.
        setWidth(820);
        setHeight(726);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_order_discount;
    }

    @Override
    protected void initParams(Object... objects) {
        super.initParams(objects);
        // The total is read only when exactly two arguments were passed. Otherwise totalPrice
        // stays 0, which makes the money-mode floor 0 and rejects any positive amount as above the
        // total.
        if (objects != null && objects.length == 2) {
            totalPrice = Double.parseDouble(String.valueOf(objects[0]));
        }
        // minDiscount is a percentage floor: 80 means the rate may not go below 80 and the charged
        // amount may not go below 80% of the total.
        minDiscount = UserManager.getInstance().getUserInfo().getMin_discount();
    }

    @Override
    protected void initData() {
    }

    private TextView tvRateDiscount;
    private TextView tvMoneyDiscount;
    private TextView tvDesc;
    private EditText edCurrentWeight;
    private TextView tvUnit;
    private CalculationView cv;
    private FrameLayout flDelete;
    private TextView tvClear;
    private TextView tvConfirm;
    private TextView tvRepulsionTip;

    @Override
    protected void initView(View view) {
        tvRateDiscount = findViewById(R.id.tv_rateDiscount);
        tvRepulsionTip = findViewById(R.id.tvRepulsionTip);
        if (isUsePromotion) {
            tvRepulsionTip.setText("与活动优惠互斥，即两者不可叠加优惠");
        }
        tvMoneyDiscount = findViewById(R.id.tv_moneyDiscount);
        tvDesc = findViewById(R.id.tv_desc);
        edCurrentWeight = findViewById(R.id.ed_currentWeight);
        tvUnit = findViewById(R.id.tv_unit);
        cv = findViewById(R.id.cv);
        flDelete = findViewById(R.id.fl_delete);
        tvClear = findViewById(R.id.tv_clear);
        tvConfirm = findViewById(R.id.tv_confirm);

        tvRateDiscount.setOnClickListener(this);
        tvMoneyDiscount.setOnClickListener(this);
        flDelete.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        // Keypad rows from top to bottom; the last row yields "00", "0" and ".", which value()
        // screens below.
        String[][] item = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"00", "0", "."}};
        cv.setItem(item);
        EditTextInputLimitHelper.normalMoneyLimit(edCurrentWeight);
        KeyboardUtils.hideSoftInput(mContext);
        edCurrentWeight.requestFocus();
        cv.setOnClickCalculationListener(new CalculationView.onClickCalculationListener() {

            @Override
            public void value(String item) {
                // Each key press builds the candidate text before writing it, so a refused key
                // leaves the field unchanged.
                String price = edCurrentWeight.getText().toString().trim();
                // A decimal point as the first character is dropped, and so is a second decimal
                // point.
                if (TextUtils.isEmpty(price) && item.equals(".")) {
                    return;
                }

                if (price.contains(".") && item.equals(".")) {
                    return;
                }

                price += item;

                // In rate mode the candidate must lie in (0, 99]. With "9" showing, another "9"
                // gives 99 and is accepted, but a third "9" gives 999 and is refused. A first "0"
                // or "00" gives 0 and is refused, so a rate never starts with zero. Money mode has
                // no bound here; confirm() enforces it.
                if (!isMoney) {
                    if (Double.parseDouble(price) - 99D > 0 || (Double.parseDouble(price) - 0D == 0)) {
                        showMessage("比率折输入区间为1%-99%");
                        return;
                    }
                }
                edCurrentWeight.setText(price);

            }
        });
        //使实体键盘可用
        edCurrentWeight.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Zero keys are consumed on press so the EditText never inserts the digit itself.
                // On release the digit is appended under the keypad's leading-zero rule: in rate
                // mode only after another digit, in money mode always.
                if ((keyCode == KeyEvent.KEYCODE_0 || keyCode == KeyEvent.KEYCODE_NUMPAD_0) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                if ((keyCode == KeyEvent.KEYCODE_0 || keyCode == KeyEvent.KEYCODE_NUMPAD_0) && event.getAction() == KeyEvent.ACTION_UP) {
                    String edInputMoneyText = edCurrentWeight.getText().toString();
                    if (!TextUtils.isEmpty(edInputMoneyText)) {
                        if (edInputMoneyText.length() > 0 && !isMoney) {
                            edCurrentWeight.setText(edInputMoneyText + "0");
                        } else if (isMoney) {
                            edCurrentWeight.setText(edInputMoneyText + "0");
                        }
                    } else if (TextUtils.isEmpty(edInputMoneyText) && isMoney) {
                        edCurrentWeight.setText(edInputMoneyText + "0");
                    }
                } else if ((keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == 66 || keyCode == 23) && event.getAction() == KeyEvent.ACTION_UP) {
                    edCurrentWeight.clearFocus();
                    confirm();
                }
                // Returning false passes every other key, and the release of zero, on to the
                // EditText's default handling.
                return false;
            }
        });
        edCurrentWeight.addTextChangedListener(new TextWatcher() {
            // Set before each change to whether the text already held a decimal point;
            // afterTextChanged reads it.
            private boolean point;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //记录修改前是否已有小数点
                if (s.toString().contains(".")) {
                    point = true;
                } else {
                    point = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable inputText) {
                if (TextUtils.isEmpty(inputText.toString())) return;
                //如果已经输入小数点了，并且输入的是小数点
                String enterMoneyStr = inputText.toString();
                String edInputMoneyText = edCurrentWeight.getText().toString();
                String lastTxt = edInputMoneyText.substring(edInputMoneyText.length() - 1);
                // A second point typed on the hardware keyboard is cut off. For example, "1.5"
                // becoming "1.5." has two dots, so the last character is removed, and this watcher
                // runs again on "1.5".
                if (point && lastTxt.equals(".") && edInputMoneyText.indexOf(".") != edInputMoneyText.lastIndexOf(".")) {
                    edCurrentWeight.setText(edCurrentWeight.getText().toString().substring(0, edCurrentWeight.getText().toString().length() - 1));
                    return;
                }
                // Moves the cursor to the end so that further typing appends.
                edCurrentWeight.setSelection(edCurrentWeight.length());
                // A trailing point such as "12." is left alone and not parsed.
                if (enterMoneyStr.endsWith(".")) return;
                // Hardware typing bypasses value(), so rate mode clamps here: "150" becomes "99".
                // Amounts above 99 pass unchanged in money mode.
                if (Double.parseDouble(inputText.toString()) > 99D) {
                    if (!isMoney) {
                        edCurrentWeight.setText("99");
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Removes the last character; with only one character left, the field is cleared.
            case R.id.fl_delete: {
                String curPrice = edCurrentWeight.getText().toString().trim();
                if (TextUtils.isEmpty(curPrice)) {
                    return;
                }
                if (curPrice.length() == 1) {
                    edCurrentWeight.setText("");
                    return;
                } else {
                    edCurrentWeight.setText(curPrice.substring(0, curPrice.length() - 1));
                }
                break;
            }
            case R.id.tv_clear: {
                edCurrentWeight.setText("");
                break;
            }
            case R.id.tv_confirm:
                confirm();
                break;
            // Switching mode clears the field, so a rate is never read as an amount, or the
            // reverse.
            case R.id.tv_moneyDiscount: {
                isMoney = true;
                tvRateDiscount.setBackground(null);
                tvMoneyDiscount.setBackground(mContext.getResources().getDrawable(R.drawable.shape_while_bg_radius_6, null));
                tvMoneyDiscount.setTextColor(Color.parseColor("#FF555763"));
                tvRateDiscount.setTextColor(Color.parseColor("#A4AEB9"));
                tvDesc.setText("请输入最终收取的金额");
                tvUnit.setText("¥");
                edCurrentWeight.setText("");
                edCurrentWeight.requestFocus();
                break;
            }
            case R.id.tv_rateDiscount: {
                isMoney = false;
                tvRateDiscount.setBackground(mContext.getResources().getDrawable(R.drawable.shape_while_bg_radius_6, null));
                tvMoneyDiscount.setBackground(null);
                tvRateDiscount.setTextColor(Color.parseColor("#FF555763"));
                tvMoneyDiscount.setTextColor(Color.parseColor("#A4AEB9"));
                tvDesc.setText("请输入折扣比率(1~99)");
                tvUnit.setText("%");
                edCurrentWeight.setText("");
                edCurrentWeight.requestFocus();
                break;
            }
        }
    }

    /**
     * Does nothing when no listener is set or when the field is empty.
     */
    public void confirm() {
        if (onClickMsgListener != null) {
            String price = edCurrentWeight.getText().toString().trim();
            if (TextUtils.isEmpty(price)) return;
            double inputSum = Double.parseDouble(price);
            // Rate mode: with minDiscount 80, an input of 75 gives a negative difference and a
            // toast, while 80 passes.
            if (!isMoney) {
                if (DecimalMathUtils.sub(inputSum, minDiscount) < 0) {
                    ToastUtil.showShortToastCenter(mContext,
                            "当前用户允许最低折扣" + minDiscount + "%");
                    return;
                }
            } else {
                // Money mode: the floor is the total times minDiscount/100. With total 200 and
                // minDiscount 80 the floor is 160, so 150 is refused, 160 to 200 pass, and 250 is
                // refused as above the total.
                double dis = DecimalMathUtils.div(minDiscount, 100, 8);
                double disPrice = DecimalMathUtils.mul(totalPrice, dis);
                if (DecimalMathUtils.sub(inputSum, disPrice) < 0) {
                    String msg = String.format("最终收取的金额不能低于应收金额%.2f元", disPrice);
                    ToastUtil.showShortToastCenter(mContext, msg);
                    return;
                }
                if (DecimalMathUtils.sub(totalPrice, inputSum) < 0) {
                    ToastUtil.showShortToastCenter(mContext, "整单金额不能大于待收金额");
                    return;
                }
            }
            // The value is sent as a double's string, e.g. "85.0", and isMoney tells the listener
            // whether it is a rate or an amount.
            onClickMsgListener.msg(inputSum + "", isMoney);
            dismiss();
        }
    }

    private double totalPrice;
    private double minDiscount;
    /**
     * Starts false, so input is checked as a rate until the amount tab is tapped.
     */
    private boolean isMoney;
    private OnClickMsgListener onClickMsgListener;

    public void setOnClickMsgListener(OnClickMsgListener onClickMsgListener) {
        this.onClickMsgListener = onClickMsgListener;
    }

    private boolean isUsePromotion;
}

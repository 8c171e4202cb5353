/*
 * Shows a popup that edits one shopping-cart item through a cloned copy, so nothing changes on the
 * passed item until a button hands the copy out. The four edit fields are current price, discount,
 * count or weight, and purchase amount. They get no soft keyboard, so input comes only from the
 * CalculationView keypad. Focus listeners set `type`, which routes each keypad press to inputText
 * for the matching field. inputText filters the character, recomputes the linked fields and calls
 * calcPrice, which writes price, discount, quantity, total, tag and saving back onto the copy. The
 * confirm and giveaway buttons put the copy on the clicked view's tag, call the listener and
 * dismiss.
 */
package com.zenrilix.pop;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dv.baselibrary.DecimalMathUtils;
import com.dv.uilibrary.ui.BaseNormalPopWindow;
import com.zenrilix.R;
import com.zenrilix.bean.ShopCar;
import com.zenrilix.ilistener.OnClickViewListener;
import com.zenrilix.utils.MoneyUtil;
import com.zenrilix.utils.UserManager;
import com.zenrilix.weigt.CalculationView;
import com.dranevio.devicelibrary.utils.MyTextUtils;

import java.math.BigDecimal;
import java.util.Locale;

public class EditShopCarPopWindow extends BaseNormalPopWindow implements View.OnClickListener {
    ImageView ivExit;
    TextView tvDel, tvDesc;
    TextView tvUnit, tvGoodName, tvGiveaway, tvDetermine, tvGoodNo, tvGoodPrice, tvUnitDesc;
    EditText edCurrentPrice, edGoodDiscount, edGoodUnit, edPurchasePrice;
    RelativeLayout rlPurchasePrice, rlGoodUnit, rlGoodDiscount, rlCurrentPrice;
    CalculationView cv;
    private OnClickViewListener listener;
    private ShopCar mainCar;
    private ShopCar car;
    /**
     * Set again by every focus change, so it always names the field that last gained or lost
     * focus.
     */
    private int type = 0;//编辑的类型 0:现价 1：折扣 2：数量 3：购买的价格
    /**
     * 是否全选
     */
    private boolean isAllSelect = false;
    /**
     * Set in initData whenever the item forbids discounting. changeBg then leaves the three price
     * containers alone, so their gray disabled background stays.
     */
    private boolean isGiveAway;
    /**
     * 是否是计重
     */
    private boolean isWeightUnit;
    /**
     * True only when the last keypad entry was typed into the purchase-amount field; confirm
     * copies it onto the item only in that case.
     */
    public boolean isMoneyDiscount;

    /**
     * The popup has a fixed size of 888 by 743. The keypad starts on the current price when
     * discount is allowed, otherwise on the quantity field, since the price fields get disabled
     * later.
     */
    public EditShopCarPopWindow(Activity context, ShopCar car) {
        super(context, car);
        setWidth(888);
        setHeight(743);
        if (car.isDiscount) {
            type = 0;
        }else {
            type = 2;
        }
    }

    @Override
    protected void initParams(Object... params) {
        super.initParams(params);
        // The dialog edits a clone, so dismissing through the exit button leaves the caller's item
        // as it was.
        this.mainCar = (ShopCar) params[0];
        try {
            car = (ShopCar) mainCar.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.dialog_order_goods_edit;
    }


    @Override
    protected void initView(View view) {
        ivExit = findViewById(R.id.iv_exit);
        tvDel = findViewById(R.id.tv_del);
        tvDesc = findViewById(R.id.tv_desc);
        tvUnitDesc = findViewById(R.id.tv_unitDesc);
        tvUnit = findViewById(R.id.tv_unit);
        tvGoodName = findViewById(R.id.tv_goodName);
        tvGiveaway = findViewById(R.id.tv_giveaway);
        tvDetermine = findViewById(R.id.tv_determine);
        tvGoodNo = findViewById(R.id.tv_goodNo);
        tvGoodPrice = findViewById(R.id.tv_goodPrice);
        edCurrentPrice = findViewById(R.id.ed_currentPrice);
        edGoodDiscount = findViewById(R.id.ed_goodDiscount);
        edGoodUnit = findViewById(R.id.ed_goodUnit);
        edPurchasePrice = findViewById(R.id.ed_purchasePrice);
        rlPurchasePrice = findViewById(R.id.rl_purchasePrice);
        rlGoodUnit = findViewById(R.id.rl_goodUnit);
        rlGoodDiscount = findViewById(R.id.rl_goodDiscount);
        rlCurrentPrice = findViewById(R.id.rl_currentPrice);
        cv = findViewById(R.id.cv);


        // Type 0 is a counted item. Any other type is weighed: its weight field is grayed and not
        // focusable, and keypad input for it is ignored in the value callback.
        if (car.type == 0) {
            tvUnitDesc.setText("数量");
        } else {
            isWeightUnit = true;
            tvUnitDesc.setText("重量");
            edGoodUnit.setEnabled(false);
            edGoodUnit.setFocusable(false);
            rlGoodUnit.setBackground(mContext.getResources().getDrawable(R.drawable.shape_gray_bg_sk_gray_radius_811, null));
            edGoodUnit.setTextColor(Color.parseColor("#666666"));
        }
        tvUnit.setText(car.unitName);

        //禁用系统键盘，通过计算键盘输入
        edCurrentPrice.setInputType(0);
        edGoodDiscount.setInputType(0);
        edGoodUnit.setInputType(0);
        edPurchasePrice.setInputType(0);

        // On gaining focus the whole value is selected and isAllSelect is armed, so the first
        // keypad press overwrites the old price instead of appending to it.
        edCurrentPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                type = 0;
                edCurrentPrice.setSelectAllOnFocus(hasFocus);
                changeBg(edCurrentPrice, hasFocus);
                if (hasFocus) {//置位全选
                    isAllSelect = true;
                    edCurrentPrice.selectAll();
                }
            }
        });

        edGoodDiscount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                type = 1;
                edGoodDiscount.setSelectAllOnFocus(hasFocus);
                changeBg(edGoodDiscount, hasFocus);
                if (hasFocus) {//置位全选
                    isAllSelect = true;
                    edGoodDiscount.selectAll();
                }
            }
        });
        edGoodUnit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                type = 2;
                edGoodUnit.setSelectAllOnFocus(hasFocus);
                changeBg(edGoodUnit, hasFocus);
                if (hasFocus) {//置位全选
                    isAllSelect = true;
                    edGoodUnit.selectAll();
                }
            }
        });
        edPurchasePrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                type = 3;
                edPurchasePrice.setSelectAllOnFocus(hasFocus);
                changeBg(edPurchasePrice, hasFocus);
                if (hasFocus) {//置位全选
                    isAllSelect = true;
                    edPurchasePrice.selectAll();
                }
            }
        });

    }

    /**
     * Highlights the container of the focused field and resets the others to the editable
     * background. Price containers are skipped when discounting is disabled and the quantity
     * container is skipped for weighed items, so their gray look is kept.
     */
    private void changeBg(EditText editText, boolean hasFocus) {
        if (!isGiveAway) {
            rlPurchasePrice.setBackgroundResource(editText == edPurchasePrice && hasFocus ? R.drawable.shape_edit_bg : R.drawable.shape_edit_edable_bg);
            rlGoodDiscount.setBackgroundResource(editText == edGoodDiscount && hasFocus ? R.drawable.shape_edit_bg : R.drawable.shape_edit_edable_bg);
            rlCurrentPrice.setBackgroundResource(editText == edCurrentPrice && hasFocus ? R.drawable.shape_edit_bg : R.drawable.shape_edit_edable_bg);
        }
        if (!isWeightUnit) {
            rlGoodUnit.setBackgroundResource(editText == edGoodUnit && hasFocus ? R.drawable.shape_edit_bg : R.drawable.shape_edit_edable_bg);
        }

    }

    @Override
    protected void initData() {
        tvGoodName.setText(car.name);
        tvGoodNo.setText(car.code);
        // Discount is rebuilt from the prices rather than trusted from the item. For example, 8.50
        // / 10.00 gives 0.85 at two places, and times 100 gives 85.0.
        car.discount = DecimalMathUtils.div(car.currentPrice, car.originalPrice, 2)*100;
        // This label uses the default locale. The edit fields use Locale.US so their text always
        // has a '.' decimal point, which the later Double.parseDouble and BigDecimal calls need.
        tvGoodPrice.setText(String.format("%s%.2f", "原单价：¥ ", car.originalPrice));
        edGoodDiscount.setText(String.format(Locale.US, "%.2f", car.discount));
        edCurrentPrice.setText(String.format(Locale.US, "%.2f", car.currentPrice));
        if (car.type == 0) {
            edGoodUnit.setText(car.count+"");
            edPurchasePrice.setText(String.format(Locale.US, "%.2f", car.totalPrice));
        }else{
            edGoodUnit.setEnabled(false);
            edGoodUnit.setText(car.weight+"");
            rlGoodUnit.setBackground(mContext.getResources().getDrawable(R.drawable.shape_gray_bg_sk_gray_radius_811));
            edPurchasePrice.setText(String.format(Locale.US, "%.2f", car.totalPrice));

        }
        // When both discount and giveaway are forbidden, both are disabled. Otherwise only the
        // forbidden one is disabled, and isGiveAway follows whether discount is forbidden.
        if (!car.isGiveAway && !car.isDiscount) {
            tvDesc.setText("该商品已设置不允许进行折扣和赠送");
            notDiscount();
            notGiveAway();
            isGiveAway = true;
        } else if (!car.isGiveAway) {
            tvDesc.setText("该商品已设置不允许进行赠送");
            notGiveAway();
        } else if (!car.isDiscount) {
            isGiveAway = true;
            tvDesc.setText("该商品已设置不允许进行折扣");
            notDiscount();
        }
        // Closing without calling the listener discards every edit made to the clone.
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mContext = null;
            }
        });
        // Delete passes the view to the listener without setting a tag here, so the listener must
        // tell delete apart by the view itself.
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
                mContext = null;
            }
        });
        // Giving an item away zeroes its current price, discount and total on the copy and passes
        // the copy on the view tag.
        tvGiveaway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1.计数赠送 4.称重赠送
                if (car.type == 0) {
                    car.tag = 1;
                }else{
                    car.tag = 4;
                }
                car.currentPrice = 0;
                car.discount = 0;
                car.totalPrice = 0;
                v.setTag(car);
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
                mContext = null;
            }
        });
        // The user's minimum discount is read once, when the data is set up, not on each confirm.
        final double min_discount = UserManager.getInstance().getUserInfo().getMin_discount();
        tvDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty discount field is compared as "0". For example, a minimum of 80 and an
                // entry of 75 give -5, so a message is shown and the dialog stays open.
                final double subr = DecimalMathUtils
                        .sub(Double.parseDouble(MyTextUtils.getString(edGoodDiscount.getText().toString(), "0")), min_discount);
                if (subr < 0) {
                    showMessage("当前用户允许最低折扣" + min_discount + "%");
                    return;
                }
                // A zero count or weight blocks confirmation, including after a clear has emptied
                // the quantity field.
                double unit = car.type == 0 ? car.count : car.weight;
                if (unit == 0) {
                    showMessage("请输入单位值");
                    return;
                }
                // This only ever sets the flag on the item to true; it does not clear a value the
                // item already carries.
                if (isMoneyDiscount) {
                    car.isMoneyDiscount = isMoneyDiscount;
                }
                v.setTag(car);
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
                mContext = null;
            }
        });
        //计算键盘的点击监听
        cv.setOnClickCalculationListener(new CalculationView.onClickCalculationListener() {
            @Override
            public void value(String s) {
                // Case 2 handles clear itself. For a counted item it zeroes the count and empties
                // the field; for a weighed item it only drops the selection. This bypasses
                // inputText's clearing of the price fields.
                switch (type) {
                    case 0:
                        inputText(edCurrentPrice, s);
                        break;
                    case 1:
                        inputText(edGoodDiscount, s);
                        break;
                    case 2:
                        if ("清空".equals(s)) {
                            if (car.type == 0) {
                                car.count = 0;
                                edGoodUnit.setText("");
                            }
                            isAllSelect = false;
                            return;
                        }
                        if (car.type == 0) {
                            inputText(edGoodUnit, s);
                        }
                        break;
                    case 3:
                        inputText(edPurchasePrice, s);
                        break;
                }
            }
        });
    }

    /**
     * 输入完成之后进行计算
     *
     * @param editText 正在输入的输入框
     * @param s        计算键盘按下的值
     */
    private void inputText(EditText editText, String s) {
        boolean isCalc;
        // When discount is allowed, a clear wipes all three price fields as well. isCalc stays
        // false, so calcPrice then runs with purchase 0 on the emptied fields.
        if ("清空".equals(s)) {
            if (editText == edGoodUnit) {
                edGoodUnit.setText("");
            }
            if (car.isDiscount) {
                edCurrentPrice.setText("");
                edGoodDiscount.setText("");
                edPurchasePrice.setText("");
            }
            isAllSelect = false;
            isCalc = false;
        } else {
            // Counted quantities are whole numbers, so a decimal point is refused for them.
            if (editText == edGoodUnit && car.type == 0 && s.equals(".")) {
                return;
            }
            String str = editText.getText().toString();
            boolean isContains = (s.equals(".") && str.contains(s));
            if (isContains) {//已经含有小数点则不再输入
                return;
            }
            //如果开始输入就输入小数点
            isContains = ((str.length() == 0 || isAllSelect) && s.equals("."));

            if (isContains) {
                return;
            }
            // When MoneyUtil rejects the combined text, input is still allowed if a selection is
            // armed, because the character will replace the text instead of being appended.
            if (!MoneyUtil.moneyFormatVer(str, s)) {
                //如果不可以进行输入，判断是否可以为全选后的输入数字
                if (!isAllSelect) {
                    return;
                }
            }
            if (isAllSelect) {//置为全选
                editText.setText(s);
            } else {
                editText.setText(str + s);
            }
            isAllSelect = false;
            // The text here is never empty, because it was just set to s or to str + s.
            BigDecimal bigDecimal = new BigDecimal(editText.getText().toString().trim());
            isCalc = false;
            if (editText == edCurrentPrice) {//输入的是现价
                // The current price is capped at the original price and then turned into a
                // discount. For example, 7.50 against 10.00 gives 0.75, which is shown as 75.00.
                if (bigDecimal.compareTo(new BigDecimal(String.valueOf(car.originalPrice))) > 0) {
                    editText.setText(car.originalPrice + "");
                }
                double discount = DecimalMathUtils.div(Double.parseDouble(editText.getText().toString().trim()), car.originalPrice, 2);
                discount = DecimalMathUtils.mul(discount, 100);
                edGoodDiscount.setText(String.format(Locale.US, "%.2f", discount));
            } else if (editText == edGoodDiscount) {//折扣
                // Discount is capped at 100. For example, original 12.00 at discount 85 gives
                // 1020, divided by 100 to 10.20 as the current price.
                if (bigDecimal.compareTo(new BigDecimal("100.00")) > 0) {
                    editText.setText("100.0");
                }
                double discount = Double.parseDouble(editText.getText().toString().trim());
                //现价 = 原单价 * 折扣 / 100
                double totalPrice = DecimalMathUtils.mul(car.originalPrice, discount);
                totalPrice = DecimalMathUtils.div(totalPrice, 100, 2);
                edCurrentPrice.setText(String.format(Locale.US, "%.2f", totalPrice));
            } else if (editText == edPurchasePrice) {//点击的是购买金额
                // An empty quantity counts as 0. In that case the cap below is 0, so any positive
                // amount is reset to 0.00 at full price.
                String unit = edGoodUnit.getText().toString().trim();
                double count;
                if (TextUtils.isEmpty(unit)) {
                    count = 0;
                } else {
                    count = Double.parseDouble(unit);
                }
                BigDecimal curr = new BigDecimal(String.valueOf(DecimalMathUtils.mul(count, car.originalPrice)));
                double price;
                // An amount above count times original price is capped there, and full price is
                // restored. Otherwise the unit price is amount / count at two places. For example,
                // 25 over 3 at original 10 gives 8.33, then 0.83, so the discount is 83.00.
                if (bigDecimal.compareTo(curr) > 0) {//大于原价总额
                    edPurchasePrice.setText(String.format(Locale.US, "%.2f",DecimalMathUtils.mul(count, car.originalPrice)));
                    edGoodDiscount.setText("100.0");
                    edCurrentPrice.setText(String.format(Locale.US, "%.2f",car.originalPrice));
                } else {
                    price = Double.parseDouble(editText.getText().toString().trim());
                    double grossPrice = DecimalMathUtils.div(price, count, 2);
                    edCurrentPrice.setText(String.format(Locale.US, "%.2f",grossPrice));
                    edGoodDiscount.setText(String.format(Locale.US, "%.2f", DecimalMathUtils.mul(DecimalMathUtils.div(grossPrice, car.originalPrice, 2), 100)));
                }
                isCalc = true;
            }
        }
        // Only purchase-amount edits keep the typed amount as the total; every other edit passes 0
        // so that calcPrice derives the total from price times count.
        if (isCalc) {
            String temp = edPurchasePrice.getText().toString().trim();
            double purchase = 0;
            try{
                purchase = !TextUtils.isEmpty(temp) ? Double.parseDouble(temp) : 0;
            }catch (Exception e){
                e.printStackTrace();
            }
            isMoneyDiscount = true;
            calcPrice(purchase);
        } else {
            isMoneyDiscount = false;
            calcPrice(0);
        }

    }

    /**
     * 根据输入框的值更新商品的现价、折扣、数量或重量、购买金额和优惠金额
     *
     * @param purchase 输入的购买金额，为0时按 现价*数量 计算
     */
    private void calcPrice(double purchase) {
        // Reads all fields back as they now stand; any empty field counts as 0.
        String currentPrice = edCurrentPrice.getText().toString().trim();
        double price = 0;
        //公式：总价=现价*数量
        price = TextUtils.isEmpty(currentPrice) ? 0 : Double.parseDouble(currentPrice);
        // Unless the discount field is being edited, a zero current price clears the discount
        // text, and the discount is then stored as 0.
        if (type != 1) {
            if (price == 0) {
                edGoodDiscount.setText("");
            }
        }
        String strDiscount = edGoodDiscount.getText().toString().trim();
        String strUnit = edGoodUnit.getText().toString().trim();
        double discount = TextUtils.isEmpty(strDiscount) ? 0 : Double.parseDouble(strDiscount);
        double count = TextUtils.isEmpty(strUnit) ? 0 : Double.parseDouble(strUnit);
        double totalPrice = DecimalMathUtils.mul(price, count);
        // The purchase field is rewritten only when it is not the one being edited and the price
        // is nonzero, so the user's own entry is never overwritten as they type.
        if (type != 3) {
            if (price != 0) {
                if (purchase == 0) {
                    edPurchasePrice.setText(DecimalMathUtils.format2Show(totalPrice));
                } else {
                    edPurchasePrice.setText(DecimalMathUtils.format2Show(purchase));
                }
            }
        }
        car.currentPrice = price;
        car.discount = discount;
        // A nonzero purchase amount overrides price times count. For example, price 8.33 times 3
        // would be about 24.99, but a typed 25 is kept.
        car.totalPrice = purchase==0?totalPrice:purchase;
        // Stores DecimalMathUtils' check of the total against car.count on the item as
        // isNonTerminating.
        if (DecimalMathUtils.checkIsNonTerminating(car.totalPrice,car.count)) {
            car.isNonTerminating = true;
        }else{
            car.isNonTerminating = false;
        }
        // A discount below 100 marks the item as discounted: tag 2 for counted items, 5 for
        // weighed ones, otherwise 0. The count is truncated to an int.
        boolean isDiscount = discount < 100;
        if (car.type == 0) {
            car.count = (int) count;
            //设置标识符
            car.tag = isDiscount ? 2 : 0;
        } else {
            car.weight = count;
            //设置标识符
            car.tag = isDiscount ? 5 : 0;
        }
        //设置优惠金额
        if(car.type == 0&&car.count!=0){
            car.discountMoney = DecimalMathUtils.sub(car.originalPrice,DecimalMathUtils.div(car.totalPrice,car.count));
        }else if(car.type == 1&&car.weight!=0){
            car.discountMoney = DecimalMathUtils.mul(DecimalMathUtils.sub(car.originalPrice,car.currentPrice),car.weight);
        }else{
            car.discountMoney = 0;
        }
    }


    /**
     * Left empty; every button in the dialog registers its own listener in initData.
     */
    @Override
    public void onClick(View v) {


    }

    /**
     * If no listener is set, the delete, giveaway and confirm buttons only dismiss the dialog and
     * the edits are lost.
     */
    public void setListener(OnClickViewListener listener) {
        this.listener = listener;
    }

    /**
     * 不允许折扣
     */
    private void notDiscount() {
        // Grays the three price containers and makes their fields unfocusable. No focus listener
        // can then move `type` to them, and the keypad stays on quantity, as set in the
        // constructor.
        rlPurchasePrice.setBackground(mContext.getResources().getDrawable(R.drawable.shape_gray_bg_sk_gray_radius_811));
        rlGoodDiscount.setBackground(mContext.getResources().getDrawable(R.drawable.shape_gray_bg_sk_gray_radius_811));
        rlCurrentPrice.setBackground(mContext.getResources().getDrawable(R.drawable.shape_gray_bg_sk_gray_radius_811));
        edCurrentPrice.setEnabled(false);
        edGoodDiscount.setEnabled(false);
        edPurchasePrice.setEnabled(false);
        edPurchasePrice.setFocusable(false);
        edGoodDiscount.setFocusable(false);
        edCurrentPrice.setFocusable(false);
        edCurrentPrice.setTextColor(Color.parseColor("#666666"));
        edGoodDiscount.setTextColor(Color.parseColor("#666666"));
        edPurchasePrice.setTextColor(Color.parseColor("#666666"));

    }

    /**
     * 不允许赠送
     */
    private void notGiveAway() {
        // Disables the giveaway button and repaints it, so its listener cannot fire.
        tvGiveaway.setBackground(mContext.getResources().getDrawable(R.drawable.shape_no_give_away));
        tvGiveaway.setTextColor(Color.parseColor("#FFFFFF"));
        tvGiveaway.setEnabled(false);
    }
}

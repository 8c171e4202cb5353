/*
 * Money helpers for cart ShopCar items and a numeric keypad. Each price sum multiplies a unit
 * price by the count when type is 0 and by the weight otherwise, adding up through
 * DecimalMathUtils. moneyRemoveModel and mantissa split an amount, according to the user's
 * rounding mode, into the kept part and the dropped tail. The input helpers let an EditText take
 * at most one decimal point and, when appending, at most two decimals.
 */
package com.zenrilix.utils;

import android.widget.EditText;

import com.dv.baselibrary.DecimalMathUtils;
import com.zenrilix.bean.ShopCar;

import java.util.List;
import java.util.Locale;

public class MoneyUtil {

    /**
     * 按当前抹零模式去掉对应的尾数
     */
    public static double moneyRemoveModel(double money) {
        // Mode 0 keeps the amount, mode 1 drops the second decimal and any other mode drops all
        // decimals; for example, 12.34 gives 12.34, 12.3 or 12. Formatting with Locale.US to two
        // decimals makes sure the separator is a period.
        int moneyModel = UserManager.getInstance().getMoneyModel();
        String money1 = String.format(Locale.US, "%.2f", money);
        double result = 0.00;
        if (moneyModel == 0) {
            result = money;
        } else if (moneyModel == 1) {
            int length = money1.length();
            result = DecimalMathUtils.format(Double.parseDouble(money1.substring(0, length - 1)));
        } else {
            int index = money1.indexOf(".");
            result = DecimalMathUtils.format(Double.parseDouble(money1.substring(0, index)));
        }
        return result;
    }

    //获取尾数
    public static double mantissa(double money) {
        // In modes other than 0 this returns what moneyRemoveModel drops, so the two parts add
        // back to the two-decimal amount. For 12.34, mode 1 builds "0.04" from the last digit and
        // the other modes parse ".34".
        int moneyModel = UserManager.getInstance().getMoneyModel();
        String money1 = String.format(Locale.US, "%.2f", money);
        double result = 0.00;
        if (moneyModel == 0) {
            result = 0.00;
        } else if (moneyModel == 1) {
            int length = money1.length();
            result = DecimalMathUtils.format(Double.parseDouble("0.0" + money1.substring(length - 1)));
        } else {
            int index = money1.indexOf(".");
            result = DecimalMathUtils.format(Double.parseDouble(money1.substring(index)));
        }
        return result;
    }

    /**
     * 获取合计价格
     */
    public static double getTotalPrice(List<ShopCar> selectedShopCarList) {
        // Sum of original price times count or weight, before any discount.
        double mTotalPrice =  0.00;
        for (int i = 0; i < selectedShopCarList.size(); i++) {
            ShopCar shopCar = selectedShopCarList.get(i);
            double weightOrCount = 0.00;
            if (shopCar.type == 0)//商品销售方式 === 0 按数量 === 1 按重量
                weightOrCount = shopCar.count;
            else
                weightOrCount = shopCar.weight;
            mTotalPrice = DecimalMathUtils.add(mTotalPrice, DecimalMathUtils.mul(shopCar.originalPrice, weightOrCount));
        }
        return mTotalPrice;
    }

    /**
     * 获取商品优惠金额
     */
    public static double getProductDiscountPrice(List<ShopCar> selectedShopCarList) {
        double mTotalPrice =  0.00;
        for (int i = 0; i < selectedShopCarList.size(); i++) {
            ShopCar shopCar = selectedShopCarList.get(i);
            // Only items whose current price differs from the original price add to the discount.
            if (shopCar.currentPrice != shopCar.originalPrice) {
                double weightOrCount = 0.00;
                if (shopCar.type == 0)//商品销售方式 === 0 按数量 === 1 按重量
                    weightOrCount = shopCar.count;
                else
                    weightOrCount = shopCar.weight;
                // Tags 1 and 4 count the whole original amount as the discount. Otherwise, a
                // weighed item with a nonzero discountMoney adds its original amount minus
                // totalPrice, and every other item adds discountMoney per unit times count or
                // weight.
                if (1 == shopCar.tag || 4 == shopCar.tag) {
                    mTotalPrice = DecimalMathUtils.add(mTotalPrice, DecimalMathUtils.mul(shopCar.originalPrice, weightOrCount));
                } else {
                    if (shopCar.discountMoney != 0.00 && shopCar.type == 1) {
                        mTotalPrice = DecimalMathUtils.add(mTotalPrice, DecimalMathUtils.sub(DecimalMathUtils.mul(shopCar.originalPrice, weightOrCount), shopCar.totalPrice));
                    } else {
                        mTotalPrice = DecimalMathUtils.add(mTotalPrice, DecimalMathUtils.mul(shopCar.discountMoney, weightOrCount));
                    }
                }
            }
        }
        return mTotalPrice;
    }

    /**
     * 在EditText当前光标处输入字符
     */
    public static void inputNumber(EditText editText, String addStr) {
        String oldStr = editText.getText().toString().trim();
        int mCursorIndex = editText.getSelectionStart();
        //如果光标处于第一位或者倒数第二位，就直接在字符后面追加
        boolean isSetText = false;
        // A cursor at 0, or just before the last character, appends addStr at the end if
        // moneyFormatVer allows it; for example, "12.5" with the cursor at 3 and "0" becomes
        // "12.50". Any other cursor position inserts at the cursor with only the single-point
        // check.
        if (mCursorIndex == 0 || mCursorIndex == oldStr.length() - 1) {
            if (MoneyUtil.moneyFormatVer(oldStr, addStr)) {
                isSetText = true;
            }
        } else {
            oldStr = insertString(mCursorIndex, oldStr, addStr);
            editText.setText(oldStr);
        }

        if (isSetText) {
            editText.setText(oldStr + addStr);
        }
    }

    /**
     * 在原字符串指定位置插入字符串
     *
     * @param insertIndex 插入位置的下标
     * @param oldStr      原字符串
     * @param insertStr   插入字符串
     * @return 插入新字符串后的结果
     */
    public static String insertString(int insertIndex, String oldStr, String insertStr) {
        // A second decimal point leaves the text unchanged; insertIndex must lie within 0 to
        // oldStr.length(), or StringBuilder.insert throws.
        if (!MoneyUtil.moneyFormatVerPoint(oldStr, insertStr)) {
            return oldStr;
        }
        StringBuilder stringBuilder = new StringBuilder(oldStr);
        stringBuilder.insert(insertIndex, insertStr);
        return stringBuilder.toString();
    }

    /**
     * 核对是否可以输入
     */
    public static boolean moneyFormatVer(String oldStr, String addStr) {
        if (!MoneyUtil.moneyFormatVerPoint(oldStr, addStr)) {
            return false;
        }
        //如果有小数点的话
        if (oldStr.contains(".")) {
            //获取小数点后面有几位
            String prviceStr = oldStr.substring(oldStr.indexOf("."));
            // The substring includes the point, so a length over 2 means two decimals are already
            // present: ".50" refuses more input and ".5" allows it.
            if (prviceStr.length() > 2) {
                return false;
            }
        }
        return true;
    }

    public static boolean moneyFormatVerPoint(String oldStr, String addStr) {
        //如果是小数点-只能输入一个
        if (addStr.equals(".") && oldStr.contains(addStr)) {
            return false;
        }
        return true;
    }

    /**
     * 实际结算价格
     */
    public static double getCurrentPrice(List<ShopCar> shopCarVoList) {
        // Same summation as getTotalPrice, but with currentPrice as the unit price.
        double current = 0.00;
        for (ShopCar shopCar : shopCarVoList) {
            double weightOrCount = 0.00;
            if (shopCar.type == 0)//商品销售方式 === 0 按数量 === 1 按重量
                weightOrCount = shopCar.count;
            else
                weightOrCount = shopCar.weight;
            current = DecimalMathUtils.add(current, DecimalMathUtils.mul(shopCar.currentPrice, weightOrCount));
        }
        return current;
    }
}

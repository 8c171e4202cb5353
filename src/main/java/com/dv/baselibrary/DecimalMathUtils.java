/*
 * Does two-decimal money-style arithmetic on doubles by routing each operation through BigDecimal
 * and converting the rounded result back to double. The format overloads and round start from
 * BigDecimal.valueOf and round half-up. The add, sub, mul and div families start from the exact
 * binary value of each double and finish with the class-wide scale and HALF_DOWN mode.
 * checkIsNonTerminating reports whether an exact quotient would repeat forever.
 */
package com.dv.baselibrary;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * bigdecimal 会存在科学性计数的情况，
 * 所以显示时用 DecimalFormat 格式化：
 *         0：表示补齐的零
 *         #：表示有值才显示
 */
public class DecimalMathUtils {

    //保留两位小数点
    private static final int scale = 2;

    //保留 scale 位，取近似值，舍入模式的类型
    private static final int roundingMode = BigDecimal.ROUND_HALF_DOWN;

    //默认的保留多少位小数点
    private static final int scaleShow = 2;

    /**
     * Rounds half-up to scaleShow digits, so 0.125 gives 0.13.
     */
    public static double format(double  value) {
        //四舍五入，保留两位小数显示
        return format(value, scaleShow, BigDecimal.ROUND_HALF_UP);
    }

    public static String format2Show( double  value){
        // Rounds first, then prints with at least two decimals and a third only when nonzero, e.g.
        // 3.1 prints as "3.10". Locale.US fixes the decimal separator to a dot.
        BigDecimal bigDecimal=new BigDecimal(DecimalMathUtils.format(value)) ;
        //四舍五入，保留两位小数显示
        return new DecimalFormat("0.00#", DecimalFormatSymbols.getInstance(Locale.US)).format(bigDecimal);
    }

    public static double format(double value, int newScale) {
        //四舍五入，保留 newScale 位小数显示
        return format(value, newScale, BigDecimal.ROUND_HALF_UP);
    }

    public static double format(double value, int newScale, int roundingMode) {
        // BigDecimal.valueOf uses the shortest decimal form of the double, so 2.675 becomes 2.68.
        // NaN or infinite input throws NumberFormatException.
        BigDecimal b = BigDecimal.valueOf(value);
        return b.setScale(newScale, roundingMode).doubleValue();
    }

    public static double add(double value1, double value2) {
        // new BigDecimal(double) keeps the exact binary value, and the final rounding is
        // HALF_DOWN, so exact ties go down: add(0.125, 0) gives 0.12 where format(0.125) gives
        // 0.13.
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.add(b2).setScale(scale, roundingMode).doubleValue();
    }

    public static double addMore(double value1, double... values) {
        BigDecimal b1 = new BigDecimal(value1);
        // At least one value after value1 is required; a null or empty array throws
        // RuntimeException.
        if (null != values && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                BigDecimal b = new BigDecimal(values[i]);
                b1 = b1.add(b);
            }
        } else {
            throw new RuntimeException("至少需要两个参数才能进行运算");
        }

        return b1.setScale(scale, roundingMode).doubleValue();
    }

    public static double sub(double value1, double value2) {
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.subtract(b2).setScale(scale, roundingMode).doubleValue();
    }

    /**
     * Each value is subtracted from value1 in order, and rounding happens only once at the end.
     */
    public static double subMore(double value1, double... values) {
        BigDecimal b1 = new BigDecimal(value1);
        if (null != values && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                BigDecimal b = new BigDecimal(values[i]);
                b1 = b1.subtract(b);
            }
        } else {
            throw new RuntimeException("至少需要两个参数才能进行运算");
        }
        return b1.setScale(scale, roundingMode).doubleValue();
    }

    public static double mul(double value1, double value2) {
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.multiply(b2).setScale(scale, roundingMode).doubleValue();
    }

    public static double div(double value1, double value2) {
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        // divide already yields scale digits rounded half-up, so the setScale that follows leaves
        // the value as it is: div(2, 3) gives 0.67. A zero divisor throws ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP)
                .setScale(scale, roundingMode).doubleValue();
    }
    public static double div_ROUND_DOWN(double value1, double value2) {
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        // Truncates the quotient instead, so div_ROUND_DOWN(2, 3) gives 0.66.
        return b1.divide(b2, scale, BigDecimal.ROUND_DOWN)
                .setScale(scale, roundingMode).doubleValue();
    }

    public static double div(double value1, double value2, int newScale) {
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        // newScale sets both the quotient's digits and the final scale.
        return b1.divide(b2, newScale, BigDecimal.ROUND_HALF_UP)
                .setScale(newScale, roundingMode).doubleValue();
    }

    /*保留 scale 位小数的舍入模式*/
    public static double round(double value, int scale) {
        BigDecimal b1 = BigDecimal.valueOf(value);
        // Dividing by one at the given scale only rounds the value.
        BigDecimal b2 = new BigDecimal(1);
        // Rounds half-up to the requested scale: round(1.23456, 4) gives 1.2346.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP)
                .setScale(scale, roundingMode).doubleValue();
    }

    /**
     * 检查循环小数，比如说 除以了 3，或者除以6，除以了6
     * @param value1    被除数
     * @param value2    除数
     * @return true:非有限小数
     */
    public static boolean checkIsNonTerminating(double value1, double value2){
        boolean isError=false;
        try{
            BigDecimal b1 = new BigDecimal(value1);
            BigDecimal b2 = new BigDecimal(value2);
            // Division without a scale throws ArithmeticException when the exact quotient never
            // terminates, so 1 and 3 give true while 1 and 4 give false.
            b1.divide(b2);
        }catch(ArithmeticException e){
            String message=e.getMessage();
            // Only this message sets the flag; other ArithmeticExceptions, such as division by
            // zero, leave the result false.
            if (message.contains("Non-terminating")){
                System.out.println("Non-terminating") ;
                isError=true;
            }
        }
        return  isError;
    }
}

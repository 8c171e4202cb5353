package com.zenrilix.helper;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Input filters for the app's edit fields. Each filter checks the text as it would be after the
 * change and refuses the change when that text does not match.
 */
public class EditTextInputLimitHelper {

    /** Amount: digits with one point and at most two decimals, e.g. 12.75. */
    private static final Pattern MONEY = Pattern.compile("\\d*(\\.\\d{0,2})?");
    /** Number: digits with at most one point (weights keep three decimals). */
    private static final Pattern NUMBER = Pattern.compile("\\d*(\\.\\d*)?");
    /** Letters, digits and Chinese characters, no symbols. */
    private static final Pattern NO_SPECIAL_CHAR = Pattern.compile("[a-zA-Z0-9\\u4e00-\\u9fa5]*");
    /** Letters and digits only. */
    private static final Pattern ENGLISH_AND_NUM = Pattern.compile("[a-zA-Z0-9]*");

    public static void normalMoneyLimit(EditText editText) {
        editText.setFilters(new InputFilter[]{new PatternFilter(MONEY)});
    }

    public static void normalLimit(EditText editText) {
        editText.setFilters(new InputFilter[]{new PatternFilter(NUMBER)});
    }

    public static void specialCharLimit(EditText editText) {
        editText.setFilters(new InputFilter[]{new PatternFilter(NO_SPECIAL_CHAR)});
    }

    public static void specialCharAndChineseLimit(EditText editText) {
        editText.setFilters(new InputFilter[]{new PatternFilter(ENGLISH_AND_NUM)});
    }

    public static InputFilter[] getOnlyCanInputEnglishAndNum(int maxLength) {
        return new InputFilter[]{new PatternFilter(ENGLISH_AND_NUM), new InputFilter.LengthFilter(maxLength)};
    }

    private static class PatternFilter implements InputFilter {
        private final Pattern pattern;

        PatternFilter(Pattern pattern) {
            this.pattern = pattern;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            return pattern.matcher(result).matches() ? null : "";
        }
    }
}

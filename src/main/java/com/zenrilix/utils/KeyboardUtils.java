package com.zenrilix.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘相关工具类
 */
public class KeyboardUtils {

    /**
     * show the soft input
     *
     * @param activity The activity.
     */
    public static void showSoftInput(final Activity activity) {
        // With nothing focused, a new View stands in so the call still gets a view.
        View view = activity.getCurrentFocus();
        if (view == null) view = new View(activity);
        // When there is no InputMethodManager, each method here returns without doing anything.
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * show the soft input from the view
     *
     * @param view The view to focus.
     * @param activity The activity.
     */
    public static void showSoftInput(final View view, final Activity activity) {
        // The view is made focusable and focused first, because the input method shows for the
        // focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * hide the soft input
     *
     * @param activity The activity.
     */
    public static void hideSoftInput(final Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) view = new View(activity);
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // The window token only tells the input method which window to hide it from; flags 0 means
        // no extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * hide the soft input
     *
     * @param view The view whose window token is used.
     * @param activity The activity.
     */
    public static void hideSoftInput(final View view, final Activity activity) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Toggle the soft input display or not.
     *
     * @param activity The activity.
     */
    public static void toggleSoftInput(final Activity activity) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // SHOW_FORCED keeps a keyboard opened this way up until it is hidden explicitly.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}

package com.zenrilix.helper;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import com.dv.baselibrary.Utils;
import com.zenrilix.main.presentation.DifferentDisplay;
import com.zenrilix.utils.UserManager;

/**
 * Shows the customer screen (DifferentDisplay) on the second display when the user has turned the
 * double screen on. The presentation lives on the application context, so it stays up while the
 * cashier moves between screens; before API 30 that makes it an overlay window, which needs the
 * overlay permission.
 */
public class DoubleScreenHelper {

    private static final DoubleScreenHelper INSTANCE = new DoubleScreenHelper();

    private DifferentDisplay presentation;

    public static DoubleScreenHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing when the setting is off, no presentation display exists, the overlay permission
     * is missing or the screen is already showing.
     */
    public void showDoubleScreenIfNeed() {
        Context context = Utils.getApp();
        if (!UserManager.getInstance().getDoubleScreen()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)) {
            return;
        }
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        if (displays.length == 0) {
            return;
        }
        // The same presentation is shown again after a dismiss, as it registered itself for
        // events when it was first created.
        if (presentation == null || presentation.getDisplay().getDisplayId() != displays[0].getDisplayId()) {
            presentation = new DifferentDisplay(context, displays[0]);
            // From API 30 a presentation of a non-activity context gets a window context of the
            // presentation type, which takes no other window type.
            if (Build.VERSION.SDK_INT < 30) {
                presentation.getWindow().setType(Build.VERSION.SDK_INT >= 26
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        if (!presentation.isShowing()) {
            presentation.show();
        }
    }

    public void dismissDoubleScreen() {
        if (presentation != null && presentation.isShowing()) {
            presentation.dismiss();
        }
    }
}

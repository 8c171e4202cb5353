/*
 * Starts the system package installer for an APK file from the application context.
 */
package com.dv.baselibrary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Opens the system installer for the APK. From Android 7 the file is shared through the
     * FileProvider declared with authority "<package>.dv.fileprovider".
     */
    public static void installApp(File apk) {
        // A null path, a missing file or a directory returns silently without starting anything.
        if (apk == null || !apk.isFile()) {
            return;
        }
        Context context = Utils.getApp();
        Uri uri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".dv.fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed because the start comes from the application context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

package com.dv.baselibrary;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /**
     * True only when every permission is granted.
     */
    public static boolean verifyHasPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the user through the given activity, or through the top activity when the context is
     * not one. The listener hears the answer on the main thread: granted only when all are.
     * Without an activity to ask from, the request counts as denied.
     */
    public static void requestPermissions(final Context context, final String[] permissions, final OnPermissionListener listener) {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = context instanceof FragmentActivity ? (Activity) context : ActivityUtils.getTopActivity();
                if (!(activity instanceof FragmentActivity)) {
                    if (listener != null) listener.onPermissionDenied();
                    return;
                }
                RequestFragment fragment = new RequestFragment();
                fragment.permissions = permissions;
                fragment.listener = listener;
                ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                        .add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
            }
        });
    }

    /**
     * A view-less fragment that makes the request and removes itself when answered.
     */
    public static class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 0x5e;

        String[] permissions;
        OnPermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Recreated by the system: the caller that waited is gone.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener != null) {
                if (granted) {
                    listener.onPermissionGranted();
                } else {
                    listener.onPermissionDenied();
                }
            }
        }
    }
}

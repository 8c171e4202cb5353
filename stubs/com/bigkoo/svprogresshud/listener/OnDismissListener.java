package com.bigkoo.svprogresshud.listener;

import com.bigkoo.svprogresshud.SVProgressHUD;

/**
 * Stand-in for com.bigkoo.svprogresshud.listener.OnDismissListener (Android-SVProgressHUD):
 * told when the HUD has closed.
 */
public interface OnDismissListener {
    void onDismiss(SVProgressHUD hud);
}

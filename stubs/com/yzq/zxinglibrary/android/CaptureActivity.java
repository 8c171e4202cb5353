package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for com.yzq.zxinglibrary.android.CaptureActivity (yzq zxing): the camera scanner
 * screen is not rebuilt, so it closes at once as cancelled (no "codedContent" result).
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

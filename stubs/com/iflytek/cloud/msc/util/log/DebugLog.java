// Stand-in for iFlytek MSC's com.iflytek.cloud.msc.util.log.DebugLog (vendor jar, not served):
// the SDK's debug logger, written to the Android log.
package com.iflytek.cloud.msc.util.log;

import android.util.Log;

public class DebugLog {

    private static final String TAG = "MscSpeechLog";

    public static void LogD(String msg) {
        Log.d(TAG, msg);
    }
}

/*
 * Callbacks a recorder drives: tip view updates, sound level changes, and a finish call carrying
 * the result URI and recording time.
 */
package com.dv.medialibrary.audio;

import android.net.Uri;

public interface IAudioRecordListener {

    void initTipView();
    void onStartRecord();
    void onAudioDBChanged(int db);
    void setRecordingTipView();
    void setAudioShortTipView();
    void setCancelTipView();
    void setTimeoutTipView(int after);
    void destroyTipView();
    void onFinish(Uri audioPath, int recordTime);

}

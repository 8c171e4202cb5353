// Stand-in for the Baidu TTS client's com.baidu.tts.client.SpeechSynthesizer (vendor jar, not
// served). There is no speech engine here: each text handed to speak() is written to the Android
// log under the tag "SpeechSynthesizer", where a run or a test can read what would be spoken.
package com.baidu.tts.client;

import android.util.Log;

public class SpeechSynthesizer {

    private static final String TAG = "SpeechSynthesizer";
    private static final SpeechSynthesizer INSTANCE = new SpeechSynthesizer();

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer getInstance() {
        return INSTANCE;
    }

    /**
     * Returns 0, the SDK's code for a text accepted for speaking.
     */
    public int speak(String text) {
        Log.i(TAG, text);
        return 0;
    }
}

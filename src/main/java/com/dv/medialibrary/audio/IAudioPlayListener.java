/*
 * Callbacks keyed by URL for playback start, completion and stop.
 */
package com.dv.medialibrary.audio;

public interface IAudioPlayListener {
    void onStart(String url);
    void onComplete(String url);
    void onStop(String url);
}

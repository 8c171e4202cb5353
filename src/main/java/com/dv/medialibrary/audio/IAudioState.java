/*
 * Base for message-handling states; enter does nothing unless overridden.
 */
package com.dv.medialibrary.audio;

public abstract class IAudioState {
    abstract void handleMessage(AudioStateMessage msg);
    void enter(){};
}

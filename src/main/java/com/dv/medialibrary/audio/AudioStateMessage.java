/*
 * Carries a message code and payload; obtain always allocates a new instance.
 */
package com.dv.medialibrary.audio;

public class AudioStateMessage {
    public int what;
    public Object obj;

    public static AudioStateMessage obtain() {
        return new AudioStateMessage();
    }
}

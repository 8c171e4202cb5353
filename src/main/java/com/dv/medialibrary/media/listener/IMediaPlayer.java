package com.dv.medialibrary.media.listener;

/**
 * A media player that reports its state changes to one listener.
 */
public interface IMediaPlayer {
    void setPlayerEventListener(OnPlayerEventListener listener);
}

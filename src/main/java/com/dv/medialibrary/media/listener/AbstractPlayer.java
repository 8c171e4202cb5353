/*
 * Base for IMediaPlayer implementations: keeps the single OnPlayerEventListener in a protected
 * field that subclasses can reach, and declares two extra info constants.
 */
package com.dv.medialibrary.media.listener;

public abstract class AbstractPlayer implements IMediaPlayer {

    protected OnPlayerEventListener mPlayerEventListener;

    //视频播放的监听回调
    @Override
    public void setPlayerEventListener(OnPlayerEventListener listener) {
        mPlayerEventListener = listener;
    }

    //拓展常量
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;//视频有画面还没有播放
    public static final int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;//视频的角度
}

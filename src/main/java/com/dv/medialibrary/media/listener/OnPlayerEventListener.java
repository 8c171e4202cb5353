package com.dv.medialibrary.media.listener;

/**
 * 播放器的状态回调接口
 */
public interface OnPlayerEventListener {
    void onPrepared(); //准备就绪
    /**
     * No error codes reach the listener here, so the cause is not reported.
     */
    void onError(); //播放错误
    void onCompletion(); //播放完成
    void onInfo(int what, int extra); //播放中
    void onVideoSizeChanged(int mVideoWidth,int mVideoHeight); //视频大小
}

package com.dv.medialibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * Advert video player: tells its listener when the video has ended, so the carousel can move on.
 * A video that fails to play ends too, rather than holding the carousel.
 */
public class EasyVideoPlayer2 extends JzvdStd {

    private OnFinishListener onFinishListener;

    public interface OnFinishListener {
        void onFinish();
    }

    public EasyVideoPlayer2(Context context) {
        super(context);
    }

    public EasyVideoPlayer2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.onFinishListener = listener;
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (onFinishListener != null) {
            onFinishListener.onFinish();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (onFinishListener != null) {
            onFinishListener.onFinish();
        }
    }
}

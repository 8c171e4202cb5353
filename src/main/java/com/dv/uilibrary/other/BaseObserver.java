/*
 * Passes each item of an RxJava stream to onSuccess and turns any Throwable into onError(code,
 * msg), then disposes the stored subscription in onComplete.
 */
package com.dv.uilibrary.other;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * desc: RxJava 非网络请求actionBase Observer
 */
public abstract class BaseObserver<T> implements Observer<T> {

    private Disposable mDisposable;

    public BaseObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public abstract void onSuccess(T t);

    @Override
    public void onError(Throwable e) {
        int code = -1;
        String msg = "";
        // Timeouts and refused connections give code -2 and a fixed message; any other error gives
        // -1 and its own message, and a null message becomes "null".
        if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
            msg = "网络连接超时!!!";
            code = -2;
            onError(code, msg);
        } else {
            msg = "" + e.getMessage();
            onError(code, msg);
        }
        onComplete();
    }

    public abstract void onError(int code, String msg);

    @Override
    public void onComplete() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }
}

/*
 * Turns the end of a download stream into OnDownloadListener calls: emitted items are ignored,
 * completion reports a File at the save path, and an error becomes a failure.
 */
package com.dv.networklibrary.download;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class DownloadObserver<T> implements Observer<T> {
    private OnDownloadListener listener;
    private Disposable mDisposable;
    private String savePath;

    public DownloadObserver(OnDownloadListener listener, String savePath) {
        this.listener = listener;
        this.savePath = savePath;
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        // Status is always -1 here, and appending an empty string turns a null message into the
        // text "null".
        listener.onFailure(e, -1, e.getMessage() + "");
    }

    @Override
    public void onComplete() {
        // Only a File handle is built; this observer writes nothing to savePath itself.
        File file = new File(savePath);
        listener.onSuccess(file);
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }
}

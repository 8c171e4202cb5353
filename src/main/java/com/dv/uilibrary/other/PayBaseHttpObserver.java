/*
 * Turns an RxJava stream of BaseResponseInfo into two abstract callbacks: resule for each response
 * and onError(int, String) for failures. onSubscribe cancels at once with code -1 when
 * NetworkUtils reports no connection; otherwise it keeps the Disposable for onComplete to dispose.
 * Timeouts and refused connections map to code -2, and other errors to RetrofitException's code
 * and message. Overriding isNeedStopAction to return true drops results and errors, and the stream
 * is simply disposed.
 */
package com.dv.uilibrary.other;

import android.util.Log;

import com.dv.baselibrary.NetworkUtils;
import com.dv.networklibrary.RetrofitException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class PayBaseHttpObserver<T> implements Observer<BaseResponseInfo<T>> {

    /**
     * Null until onSubscribe passes the network check, and null again after onComplete disposes
     * it.
     */
    private Disposable mDisposable;

    @Override
    public void onSubscribe(Disposable disposable) {
        if (!NetworkUtils.isConnected()) {
            disposable.dispose();
            onError(-1, "网络错误，请检查网络是否通畅！");
            onComplete();
            return;
        }
        mDisposable = disposable;
    }

    @Override
    public void onNext(BaseResponseInfo<T> baseResponseInfo) {
        if (isNeedStopAction()) {
            onComplete();
            return;
        }
        resule(baseResponseInfo);
    }

    @Override
    public void onError(Throwable e) {
        if (isNeedStopAction()) {
            onComplete();
            return;
        }
        if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
            //请求超时
            onError(-2, "网络连接超时!!!");
        } else {
            //其他错误
            RetrofitException.ResponseThrowable throwable = RetrofitException.retrofitException(e);
            Log.e("qq", "错误code-->" + throwable.code + "\tmsg->" + throwable.message + "\texception->" + e.getLocalizedMessage());
            onError(throwable.code, "" + throwable.message);
        }
    }

    @Override
    public void onComplete() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    public abstract void resule(BaseResponseInfo<T> baseResponseInfo);

    public abstract void onError(int msgCode, String errorMsg);

    public boolean isNeedStopAction() {
        return false;
    }
}

/*
 * Adapts an RxJava Observer of BaseResponseInfo into two callbacks: onSuccess for responses with
 * code 200, and onError(code, message) for every other code, for thrown errors and for a missing
 * network. The Disposable kept from onSubscribe is disposed by onComplete, which the error paths
 * call themselves. Subclasses can override isNeedStopAction to skip both callbacks and go straight
 * to onComplete.
 */
package com.dv.uilibrary.other;

import android.util.Log;

import com.dv.baselibrary.NetworkUtils;
import com.dv.networklibrary.RetrofitException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * desc: RxJava 网络请求actionBase Observer
 */
public abstract class BaseHttpObserver<T> implements Observer<BaseResponseInfo<T>> {

    private Disposable mDisposable;

    @Override
    public void onSubscribe(Disposable d) {
        // With no connection, the subscription is disposed and reported as code -1 before
        // mDisposable is stored, so this onComplete has nothing to dispose.
        if (!NetworkUtils.isConnected()){
            d.dispose();
            onError(-1,"网络错误，请检查网络是否通畅！");
            onComplete();
            return;
        }
        mDisposable = d;
    }

    @Override
    public void onNext(BaseResponseInfo<T> tBaseResponse) {
        if (isNeedStopAction()){
            onComplete();
            return;
        }
        if (tBaseResponse.getCode() == 200){
            onSuccess(tBaseResponse);
        }else{
            // A non-200 response goes to onError without onComplete being called here, and a null
            // message becomes the text "null".
            onError(tBaseResponse.getCode(),"" + tBaseResponse.getMsg());
        }
    }

    public abstract void onSuccess(BaseResponseInfo<T> tBaseResponse);

    @Override
    public void onError(Throwable e) {
        if (isNeedStopAction()) {
            onComplete();
            return;
        }

        // Timeouts and refused connections map to code -2; any other error takes its code and
        // message from RetrofitException.
        if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
            onError(-2, "网络连接超时!!!");
        } else {
            RetrofitException.ResponseThrowable rt = RetrofitException.retrofitException(e);
            Log.e("qq","错误code-->" + rt.code  + "\tmsg->" + rt.message + "\texception->" + e.getLocalizedMessage());
            onError(rt.code, "" + rt.message);
        }
        onComplete();
    }

    public abstract void onError(int code, String errorMsg);

    @Override
    public void onComplete() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * 事件处理是否暂停
     *
     * 如在onNext事件中Activity被结束掉了，A需要停止后续事件的处理行为,不需要在任何事件方法中处理数据。 返回 true 后onComplete将被执行
     * @return
     */
    public boolean isNeedStopAction() {
        return false;
    }
}

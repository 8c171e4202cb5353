/*
 * Drives BaseHttpObserver directly with Observables of parsed replies and errors. It records each
 * onSuccess and onError call as text, in order, to pin down how reply codes, HTTP errors and a
 * missing network become callbacks.
 */
package com.dv.uilibrary.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class DvBaseHttpObserverTest {

    /**
     * JUnit makes a new test instance for each test, so the list starts empty, and the assertions
     * read it by index in subscription order.
     */
    private final List<String> calls = new ArrayList<>();

    private final BaseHttpObserver<String> observer = new BaseHttpObserver<String>() {
        @Override
        public void onSuccess(BaseResponseInfo<String> response) {
            calls.add("ok " + response.getData());
        }

        @Override
        public void onError(int code, String errorMsg) {
            calls.add(code + " " + errorMsg);
        }
    };

    @Before
    public void setUp() {
    }

    private static BaseResponseInfo<String> reply(String json) {
        // The TypeToken keeps the generic argument, so data is read as a String.
        return new Gson().fromJson(json, new TypeToken<BaseResponseInfo<String>>() { }.getType());
    }

    @Test
    public void onlyCode200IsSuccess() {
        Observable.just(reply("{\"code\":200,\"msg\":\"成功\",\"data\":\"x\"}")).subscribe(observer);
        Observable.just(reply("{\"code\":500,\"msg\":\"账号已失效\"}")).subscribe(observer);
        // The JSON has no msg, so errorMsg is null and the concatenation writes "null".
        Observable.just(reply("{\"code\":201}")).subscribe(observer);
        assertEquals("ok x", calls.get(0));
        assertEquals("500 账号已失效", calls.get(1));
        assertEquals("201 null", calls.get(2));
    }

    @Test
    public void httpErrorsAndMissingNetworkBecomeCodes() {
        Response<Object> notFound = Response.error(404, ResponseBody.create(MediaType.parse("text/plain"), ""));
        // A 404 wrapped in HttpException reaches onError with 404 as the code and a message the
        // observer supplies.
        Observable.<BaseResponseInfo<String>>error(new HttpException(notFound)).subscribe(observer);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next subscription reports code -1, and the 200 reply is
        // never passed to onSuccess, as the size check confirms.
        shadowOf(cm).setActiveNetworkInfo(null);
        Observable.just(reply("{\"code\":200,\"data\":\"never\"}")).subscribe(observer);
        assertEquals("404 找不到服务器", calls.get(0));
        assertEquals("-1 网络错误，请检查网络是否通畅！", calls.get(1));
        assertEquals(2, calls.size());
    }
}

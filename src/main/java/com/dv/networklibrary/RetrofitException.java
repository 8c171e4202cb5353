/*
 * Turns any Throwable from a network call into a ResponseThrowable that carries a numeric code and
 * a display message, keeping the original as the cause. HTTP errors keep their status code, 401 is
 * folded into 403, and several statuses get specific messages. Parsing, connection, SSL and all
 * other failures get code -1, with a message naming the kind of failure.
 */
package com.dv.networklibrary;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

public class RetrofitException {

    public static ResponseThrowable retrofitException(Throwable e) {
        ResponseThrowable ex;
        if (e instanceof HttpException) {
            // The code starts as the HTTP status, so statuses without a case keep it: a 418
            // response ends with code 418 and the network-error message.
            ex = new ResponseThrowable(e, ((HttpException) e).code());
            switch (((HttpException) e).code()) {
                // 401 and 403 share this case, and both report code 403.
                case UNAUTHORIZED:
                case FORBIDDEN:
                    ex.code = FORBIDDEN;
                    ex.message = "服务器已经理解请求，但是拒绝执行它。";
                    break;
                case NOT_FOUND:
                    ex.code = NOT_FOUND;
                    ex.message = "找不到服务器";
                    break;
                case REQUEST_TIMEOUT:
                    ex.code = REQUEST_TIMEOUT;
                    ex.message = "网络错误";
                    break;
                case GATEWAY_TIMEOUT:
                    ex.code = GATEWAY_TIMEOUT;
                    ex.message = "请求超时";
                    break;
                case INTERNAL_SERVER_ERROR:
                    ex.code = INTERNAL_SERVER_ERROR;
                    ex.message = "服务器异常";
                    break;
                case BAD_GATEWAY:
                    ex.code = BAD_GATEWAY;
                    ex.message = "服务器异常";
                    break;
                case SERVICE_UNAVAILABLE:
                    ex.code = SERVICE_UNAVAILABLE;
                    ex.message = "服务器异常";
                    break;
                default:
                    ex.message = "网络错误";  //均视为网络错误
                    break;
            }
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // Gson, org.json and Android parse failures all share code -1 with every other
            // non-HTTP failure, so only the message tells them apart.
            ex = new ResponseThrowable(e, OTHER_ERROR);
            ex.message = "解析错误";
        } else if (e instanceof ConnectException
                || e instanceof SocketTimeoutException
                || e instanceof UnknownHostException) {
            ex = new ResponseThrowable(e, OTHER_ERROR);
            ex.message = "连接失败";
        } else if (e instanceof SSLHandshakeException) {
            ex = new ResponseThrowable(e, OTHER_ERROR);
            ex.message = "证书验证失败";
        } else {
            // Anything not matched above lands here, including a null argument, since instanceof
            // is false for null.
            ex = new ResponseThrowable(e, OTHER_ERROR);
            ex.message = "未知错误";
        }
        return ex;
    }

    /* 约定异常 */
    private static final int OTHER_ERROR = -1;
    private static final int UNAUTHORIZED = 401; //请求未授权
    private static final int FORBIDDEN = 403; //服务器已经理解请求，但是拒绝执行它。
    private static final int NOT_FOUND = 404; //请求失败，请求所希望得到的资源未被在服务器上发现，但允许用户的后续请求。
    private static final int REQUEST_TIMEOUT = 408; //请求超时
    private static final int INTERNAL_SERVER_ERROR = 500; //服务器内部错误
    private static final int BAD_GATEWAY = 502; //作为网关或者代理工作的服务器尝试执行请求时，从远程服务器接收到了一个无效的响应。
    private static final int SERVICE_UNAVAILABLE = 503; //由于超载或系统维护，服务器暂时的无法处理客户端的请求。
    private static final int GATEWAY_TIMEOUT = 504; //充当网关或代理的服务器，未及时从远端服务器获取请求。

    /**
     * 自定义Throwable,类型直接返回code，打印用message
     */
    public static class ResponseThrowable extends Exception {
        public int code;
        /**
         * This is separate from getMessage(): the constructor passes only the cause, so
         * getMessage() returns the cause's toString(), while the display text lives in this field.
         */
        public String message;

        public ResponseThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }
}

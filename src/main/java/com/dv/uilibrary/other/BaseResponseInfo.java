package com.dv.uilibrary.other;

import java.io.Serializable;

/**
 * The server's reply envelope: {"code": 200, "msg": "...", "data": ...}. Code 200 is success.
 */
public class BaseResponseInfo<T> implements Serializable {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

/*
 * Login result holding a token, its expiry date as text, a message and a numeric status code.
 */
package com.dranevio.usermodule.bean;

public class LoginResponse {
    public String expiryDate;
    public String token;
    public String msg;
    public int code;

}

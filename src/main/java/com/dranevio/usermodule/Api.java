package com.dranevio.usermodule;

import com.dranevio.usermodule.bean.Industry;
import com.dranevio.usermodule.bean.LoginBody;
import com.dranevio.usermodule.bean.LoginResponse;
import com.dranevio.usermodule.bean.Register;
import com.dv.uilibrary.other.BaseResponseInfo;
import com.google.gson.JsonArray;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Server calls of the user module. Paths are relative to the base URL the NetWorkManager was
 * initialised with (MainApp's setting; RegisterPopWindow.baseUrl for the register popup).
 * Bodies are JSON (Gson, field names as in the beans); "envelope" is {code, msg, data}.
 *
 *   POST user/login        body LoginBody                  -> LoginResponse {code, msg, token, expiryDate}
 *   GET  user/tableData    header token                    -> envelope, data = [{tableName, dataList:[row...]}]
 *   GET  user/version                                      -> envelope, data = VersionInfo
 *   GET  user/industry                                     -> envelope, data = [Industry {id, name, code}]
 *   POST user/smsCode      query phone                     -> envelope (sends the SMS code)
 *   POST user/verifyCode   query phone, code               -> envelope (code 200 when the code is right)
 *   POST user/register     body Register                   -> envelope
 */
public interface Api {

    @POST("user/login")
    Observable<LoginResponse> login(@Body LoginBody loginBody);

    @GET("user/tableData")
    Observable<BaseResponseInfo<JsonArray>> getTableData(@Header("token") String token);

    @GET("user/version")
    Observable<BaseResponseInfo<VersionInfo>> queryVersion();

    @GET("user/industry")
    Observable<BaseResponseInfo<List<Industry>>> industrySelect();

    @POST("user/smsCode")
    Observable<BaseResponseInfo<Object>> validateCode(@Query("phone") String phone);

    @POST("user/verifyCode")
    Observable<BaseResponseInfo<Object>> getVerify(@Query("phone") String phone, @Query("code") String code);

    @POST("user/register")
    Observable<BaseResponseInfo<Object>> register(@Body Register register);
}

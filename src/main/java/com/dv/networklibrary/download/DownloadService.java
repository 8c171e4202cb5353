/*
 * Retrofit call for any full URL; @Streaming lets the body be read as it arrives instead of
 * buffered whole.
 */
package com.dv.networklibrary.download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Description：文件下载
 */
public interface DownloadService {
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);
}

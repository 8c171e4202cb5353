/*
 * Keeps one lazily created instance holding the API Retrofit and also runs standalone file
 * downloads. init must run before getApiService, which throws otherwise, and getRetrofit returns
 * null until then. A download builds its own OkHttp client whose network interceptor wraps the
 * response body in JsResponseBody with the listener. It then fetches the URL through
 * DownloadService on an io thread and streams the body to savePath in the map step. The file or
 * the error is handed to DownloadObserver on the main thread.
 */
package com.dv.networklibrary;

import com.dv.networklibrary.download.DownloadObserver;
import com.dv.networklibrary.download.DownloadService;
import com.dv.networklibrary.download.JsResponseBody;
import com.dv.networklibrary.download.OnDownloadListener;
import com.google.gson.GsonBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit of the server API: Gson bodies (dates as "yyyy-MM-dd HH:mm:ss") and RxJava2
 * Observables.
 */
public class NetWorkManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile NetWorkManager instance;

    private Retrofit retrofit;

    private NetWorkManager() {
    }

    public static NetWorkManager getInstance() {
        // The first check skips locking once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (NetWorkManager.class) {
                if (instance == null) {
                    instance = new NetWorkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the Retrofit for the base URL, which must end with "/".
     */
    public void init(String baseUrl) {
        // Each call builds a new client and replaces retrofit; services created earlier stay bound
        // to the old one.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public <T> T getApiService(Class<T> service) {
        if (retrofit == null) {
            throw new IllegalStateException("NetWorkManager.init(baseUrl) has not been called");
        }
        return retrofit.create(service);
    }

    /**
     * Downloads the URL into savePath. The listener hears onStart and onLoading as bytes arrive,
     * then onSuccess with the file or onFailure, on the main thread.
     */
    public void downLoadFile(String url, final String savePath, final OnDownloadListener listener) {
        // A separate client for each download, with a longer read timeout, lets the interceptor
        // capture this call's listener.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        // Wrapping at the network layer means progress is reported while writeFile
                        // reads the stream.
                        return response.newBuilder().body(new JsResponseBody(response.body(), listener)).build();
                    }
                })
                .build();
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, before the listener
        // hears anything.
        HttpUrl httpUrl = HttpUrl.get(url);
        new Retrofit.Builder()
                .baseUrl(httpUrl.resolve("/"))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(DownloadService.class)
                .download(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody body) throws IOException {
                        // Writing inside map on the io thread turns a disk error into an onError
                        // for DownloadObserver.
                        return writeFile(body, new File(savePath));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadObserver<File>(listener, savePath));
    }

    private static File writeFile(ResponseBody body, File file) throws IOException {
        File dir = file.getParentFile();
        // If the parent folder cannot be created, the download fails before the file is opened.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Both streams are closed even on failure; an existing file at the path is overwritten.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            body.close();
        }
        return file;
    }
}

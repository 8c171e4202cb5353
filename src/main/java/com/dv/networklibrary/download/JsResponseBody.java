/*
 * Wraps an OkHttp response body so that bytes read from it are counted and progress is reported on
 * the main thread. onStart fires at construction, and each read that returns data posts onLoading
 * with the running total.
 */
package com.dv.networklibrary.download;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class JsResponseBody extends ResponseBody {
    private ResponseBody responseBody;
    private OnDownloadListener downloadListener;
    private BufferedSource bufferedSource;
    private long totalBytesRead = 0L;
    private Handler mainHandler;

    public JsResponseBody(ResponseBody responseBody, OnDownloadListener downloadListener) {
        this.responseBody = responseBody;
        this.downloadListener = downloadListener;
        mainHandler = new Handler(Looper.getMainLooper());
        // The length is -1 when OkHttp does not know it.
        downloadListener.onStart(responseBody.contentLength());
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached so all reads pass through one counting wrapper and one buffer.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream returns -1, which adds nothing: reads of 8192 and 4000 bytes
                // followed by -1 leave the total at 12192.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (downloadListener != null && mainHandler != null) {
                    if (bytesRead != -1) {
                        mainHandler.post(loadingCallBackRunnable);
                    }
                }
                return bytesRead;
            }
        };
    }


    /**
     * One shared runnable reads totalBytesRead when it runs, so a late post may report a larger
     * total than the read that queued it.
     */
    Runnable loadingCallBackRunnable = new Runnable() {
        @Override
        public void run() {
            downloadListener.onLoading(responseBody.contentLength(), totalBytesRead);
        }
    };
}

/*
 * Warms the video cache for one URL by reading the start of its stream through the proxy server,
 * which stores what passes through it. Callers set mCacheServer and mRawUrl, then call executeOn
 * to queue the task; cancel flags it, and both run and the read loop check that flag. After each
 * run both flags are cleared, so the same object can be queued again.
 */
package com.dv.medialibrary.cache;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;

public class PreloadTask implements Runnable {

    public HttpProxyCacheServer mCacheServer;
    public String mRawUrl;
    public int mPosition;
    private volatile boolean mIsCanceled;
    private volatile boolean mIsExecuted;

    @Override
    public void run() {
        if (!mIsCanceled) {
            start();
        }
        synchronized (this) {
            mIsExecuted = false;
            mIsCanceled = false;
        }
    }

    private void start() {
        HttpURLConnection connection = null;
        try {
            String proxyUrl = mCacheServer.getProxyUrl(mRawUrl);
            URL url = new URL(proxyUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(5 * 1000);
            InputStream in = new BufferedInputStream(connection.getInputStream());
            byte[] buffer = new byte[8 * 1024];
            int len;
            // Starts at -1 so it stays -1 only when the first read hits end of stream; with full 8
            // KB reads the 512 KB limit stops the loop after the 65th read.
            int sum = -1;
            while ((len = in.read(buffer)) != -1) {
                sum += len;
                if (mIsCanceled || sum >= 512 * 1024) {
                    break;
                }
            }
            // An empty stream leaves no usable cache, so any cache file for the URL is removed.
            if (sum == -1) {
                File cacheFile = mCacheServer.getCacheFile(mRawUrl);
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
            }
        } catch (Exception e) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void executeOn(ExecutorService executorService) {
        // Blocks a second submit until run clears the flag.
        if (mIsExecuted) {
            return;
        }
        mIsExecuted = true;
        executorService.submit(this);
    }

    public synchronized void cancel() {
        if (mIsExecuted) {
            mIsCanceled = true;
        }
    }
}

/*
 * Download callbacks: start with the total length, byte progress, the finished file, and failure
 * with a status and message.
 */
package com.dv.networklibrary.download;

import java.io.File;

public interface OnDownloadListener {
   void onStart(long totalLength);

    void onLoading(long total, long progress) ;

    void onSuccess(File file) ;

    void onFailure(Throwable throwable, int statusCode, String errorMsg) ;
}

package com.iflytek.aichang.tv.dnstools;

/**
 * Progress of HttpTester.testUrl, called on the testing thread. Times are System.currentTimeMillis
 * values, bytes the count received so far.
 */
public interface ProgressListener {

    /** The request is about to be sent. */
    void onStart();

    /** The server answered after responseMillis. */
    void onPingSuccess(long responseMillis);

    /** No usable answer (connection error or an unexpected status). */
    void onPingFailed();

    /** After each read of the body. */
    void onProgress(long startTime, long now);

    /** The transfer broke off: the speed measured up to then. */
    void onDownloadSpeed(long startTime, long endTime, long bytes);

    /** The transfer ended (body complete, time cap reached or stopped). */
    void onFinalDownloadSpeed(long startTime, long endTime, long bytes);
}

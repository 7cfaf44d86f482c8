/*
 * Plain holder for one download test's timings and byte counts.
 */
package com.iflytek.aichang.tv.dnstools;

public final class HttpResult {
    public boolean success;
    public long responseMillis;
    public long transferMillis;
    public long contentLength;
    public long bytesReceived;
}

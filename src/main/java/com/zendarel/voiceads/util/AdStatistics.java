package com.zendarel.voiceads.util;

/**
 * Counts the ad requests sent in this process and their bytes.
 */
public class AdStatistics {
    public static int requestCount;
    public static long requestBytes;

    public static synchronized void record(byte[] request) {
        requestCount++;
        requestBytes += request.length;
    }
}

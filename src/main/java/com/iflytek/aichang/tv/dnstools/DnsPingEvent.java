package com.iflytek.aichang.tv.dnstools;

/**
 * Posted by HttpTester.probeUrl for each request hop: the report text, the host's IP (empty when
 * it could not be resolved) and the time the hop took in milliseconds.
 */
public final class DnsPingEvent {
    /** The report text (also read as detail). */
    public final String text;
    public final String detail;
    public final String ip;
    public final long pingTime;

    public DnsPingEvent(String text, String ip, long pingTime) {
        this.text = text;
        this.detail = text;
        this.ip = ip;
        this.pingTime = pingTime;
    }
}

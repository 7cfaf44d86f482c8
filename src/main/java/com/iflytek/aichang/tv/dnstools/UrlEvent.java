/*
 * Carries a probed URL from HttpTester to the activity, which keeps its host.
 */
package com.iflytek.aichang.tv.dnstools;

public final class UrlEvent {
    public String url;

    UrlEvent(String url){
        this.url = url;
    }
}

package com.zendarel.voiceads.config;

import android.content.Context;

import com.zendarel.voiceads.util.AdType;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad unit's request settings: its id, type, the extra params the app set (appid,
 * download_alert ...), and whether it is the first ad request of this process (isboot).
 */
public class AdRequestConfig {
    private static boolean booted;

    private final AdType adType;
    private final String adUnitId;
    private final boolean boot;
    private final Map<String, String> params = new HashMap<String, String>();

    public AdRequestConfig(Context context, AdType adType, String adUnitId) {
        this.adType = adType;
        this.adUnitId = adUnitId;
        synchronized (AdRequestConfig.class) {
            boot = !booted;
            booted = true;
        }
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdType getAdType() {
        return adType;
    }

    public boolean isBoot() {
        return boot;
    }

    /**
     * Null when the param was never set.
     */
    public String getParam(String name) {
        return params.get(name);
    }

    public void setParam(String name, String value) {
        params.put(name, value);
    }
}

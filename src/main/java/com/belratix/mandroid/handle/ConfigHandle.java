package com.belratix.mandroid.handle;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the tracking SDK: built-in defaults, overridden by values the config loaders
 * fetched (kept in the preferences "mandroid_config"). The data server root
 * BEH_SEND_TARGET_ROOT defaults to the system property "mandroid.server" (a stand-in on this
 * machine unless set).
 */
public final class ConfigHandle {
    private static final Map<String, String> DEFAULTS = new HashMap<String, String>();

    static {
        DEFAULTS.put("SEND_MODE", "3");
        DEFAULTS.put("BEH_SEND_TARGET_ROOT", System.getProperty("mandroid.server", "http://127.0.0.1:8661/"));
        DEFAULTS.put("MANA_MANUAL", "1");
        DEFAULTS.put("MANA_CHANNEL", "");
        DEFAULTS.put("MANA_APPKEY", "");
        DEFAULTS.put("OFFLINE_SDCARD_DIR", "mandroid");
        DEFAULTS.put("OFFLINE_MAX_MB", "5");
        DEFAULTS.put("SESSION_SWITCH", "1");
        DEFAULTS.put("EVENT_SWITCH", "1");
        DEFAULTS.put("DURATION_SWITCH", "1");
        DEFAULTS.put("SEND_LIMIT", "50");
    }

    private static ConfigHandle instance;
    private final SharedPreferences prefs;

    private ConfigHandle(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("mandroid_config", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigHandle getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigHandle(context);
        }
        return instance;
    }

    /**
     * Null for a key that has neither a stored value nor a default.
     */
    public String getValue(String key) {
        return prefs.getString(key, DEFAULTS.get(key));
    }

    public void putValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** "0" turns page sessions off. Needs an instance (Track.init). */
    public static String getSessionSwitch() {
        return instance.getValue("SESSION_SWITCH");
    }

    /** "0" turns custom events off. */
    public static String getEventSwitch() {
        return instance.getValue("EVENT_SWITCH");
    }

    /** "0" turns timed events off. */
    public static String getDurationSwitch() {
        return instance.getValue("DURATION_SWITCH");
    }
}

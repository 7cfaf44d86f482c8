package com.iflytek.ihou.chang.app;

import com.iflytek.ichang.domain.ProjectConfig;
import com.iflytek.ichang.utils.PreferenceUtils;

import java.util.Map;

/**
 * App-wide settings: debug mode and the project config mode chosen at start (both set by
 * IchangApplication), and the service config values sent by the server (saved by the splash
 * screen, read by key).
 */
public final class AppConfig {
    private static final String VALUE_PREFIX = "service_config_";

    public static boolean debugMode = false;
    public static ProjectConfig projectConfig;

    private AppConfig() {
    }

    /** The saved service config value for key, or null when the server sent none. */
    public static String getValue(String key) {
        return PreferenceUtils.getCommonInstance().getString(VALUE_PREFIX + key, null);
    }

    /** Saves each value under its key; a null value removes the key. */
    public static void saveValues(Map<String, ?> values) {
        PreferenceUtils preferences = PreferenceUtils.getCommonInstance();
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            if (entry.getValue() == null) {
                preferences.remove(VALUE_PREFIX + entry.getKey());
            } else {
                preferences.putString(VALUE_PREFIX + entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }
}

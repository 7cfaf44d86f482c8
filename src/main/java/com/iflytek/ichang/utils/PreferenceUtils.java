package com.iflytek.ichang.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.List;

/**
 * The app's settings store: typed values and whole objects (as JSON) in one SharedPreferences
 * file. Objects saved without a key are kept under their class name.
 */
public final class PreferenceUtils {
    private static final String FILE = "ichang_preferences";
    private static PreferenceUtils instance;
    private static final Gson GSON = new Gson();
    private final SharedPreferences prefs;

    private PreferenceUtils(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceUtils(context);
        }
        return instance;
    }

    public static PreferenceUtils getPrefs(Context context) {
        return getInstance(context);
    }

    public static PreferenceUtils getInstance() {
        return getInstance(IchangApplication.getInstance());
    }

    public static PreferenceUtils getCommonInstance() {
        return getInstance();
    }

    public static PreferenceUtils getSharedInstance() {
        return getInstance();
    }

    public static PreferenceUtils getSettingPreferences() {
        return getInstance();
    }

    public static PreferenceUtils getAppPreferences() {
        return getInstance();
    }

    public static PreferenceUtils getDefault() {
        return getInstance();
    }

    public static PreferenceUtils edit() {
        return getInstance();
    }

    public static PreferenceUtils a() {
        return getInstance();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void a(String key, boolean value) {
        putBoolean(key, value);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** Stores booleans, ints, longs and strings as such, anything else as JSON. */
    public void put(String key, Object value) {
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else if (value instanceof String) {
            putString(key, (String) value);
        } else if (value == null) {
            remove(key);
        } else {
            putString(key, GSON.toJson(value));
        }
    }

    public void putValue(String key, Object value) {
        put(key, value);
    }

    public void putObject(String key, Object value) {
        putString(key, value == null ? null : GSON.toJson(value));
    }

    public void saveObject(String key, Object value) {
        putObject(key, value);
    }

    public void saveObject(Object value) {
        putObject(value.getClass().getName(), value);
    }

    public void save(Object value) {
        saveObject(value);
    }

    public <T> T getObject(String key, Class<T> type) {
        String json = prefs.getString(key, null);
        return json == null ? null : GSON.fromJson(json, type);
    }

    public <T> T getObject(Class<T> type) {
        return getObject(type.getName(), type);
    }

    public <T> T get(Class<T> type) {
        return getObject(type);
    }

    public <T> T load(Class<T> type) {
        return getObject(type);
    }

    public <T> T read(Class<T> type) {
        return getObject(type);
    }

    public <T> List<T> getList(String key, Class<T> type) {
        String json = prefs.getString(key, null);
        return json == null ? null
                : GSON.<List<T>>fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    /** Puts value first in the comma-joined list under key, dropping its older copy. */
    public void addValue(String key, String value) {
        String old = prefs.getString(key, null);
        StringBuilder sb = new StringBuilder(value);
        if (old != null && old.length() > 0) {
            for (String item : old.split(",")) {
                if (!item.equals(value)) {
                    sb.append(',').append(item);
                }
            }
        }
        putString(key, sb.toString());
    }

    public void appendString(String key, String value) {
        addValue(key, value);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}

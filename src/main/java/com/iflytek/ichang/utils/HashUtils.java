package com.iflytek.ichang.utils;

import android.content.Context;
import android.widget.EditText;

/**
 * MD5 digests for request signing and passwords, the install's GUID, and thin forwards to the
 * view and validation helpers some callers reach through this name.
 */
public final class HashUtils {
    private static final String GUID_KEY = "install_guid";

    private HashUtils() {
    }

    /** Lowercase hex MD5 of the UTF-8 text. */
    public static String hash(String text) {
        return Md5Utils.md5Hex(text);
    }

    public static String md5(String text) {
        return Md5Utils.md5Hex(text);
    }

    /** A random id made once per install and kept in the preferences. */
    public static String getGuid(Context context) {
        PreferenceUtils prefs = PreferenceUtils.getInstance(context);
        String guid = prefs.getString(GUID_KEY);
        if (guid == null) {
            guid = java.util.UUID.randomUUID().toString();
            prefs.putString(GUID_KEY, guid);
        }
        return guid;
    }

    public static boolean isPhoneNumber(String s) {
        return StringUtils.isPhoneNumber(s);
    }

    public static void showSoftInput(Context context, EditText edit, boolean show) {
        ViewUtils.showSoftInput(context, edit, show);
    }

    public static void showKeyboard(Context context, EditText edit, boolean show) {
        ViewUtils.showSoftInput(context, edit, show);
    }

    public static int dipToPx(Context context, float dp) {
        return ViewUtils.dipToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return ViewUtils.dipToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return ViewUtils.dipToPx(context, dp);
    }
}

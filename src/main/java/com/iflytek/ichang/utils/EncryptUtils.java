package com.iflytek.ichang.utils;

/** One-way encoding of passwords before they are sent: MD5 hex of the text. */
public final class EncryptUtils {
    private EncryptUtils() {
    }

    public static String encrypt(String text) {
        return Md5Utils.md5Hex(text);
    }
}

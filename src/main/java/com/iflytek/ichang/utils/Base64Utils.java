package com.iflytek.ichang.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 without line breaks. encode takes a one-char-a-byte (ISO-8859-1) string such as
 * AesUtils.encrypt gives; decode takes the Base64 text's bytes.
 */
public final class Base64Utils {
    private Base64Utils() {
    }

    public static String encode(String data) {
        return Base64.encodeToString(data.getBytes(Charset.forName("ISO-8859-1")), Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}

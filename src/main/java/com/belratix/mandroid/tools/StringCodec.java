package com.belratix.mandroid.tools;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Codes one offline record as one line of Base64 (UTF-8 text) and back.
 */
public class StringCodec {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    /**
     * A line that is not Base64 comes back as it is.
     */
    public static String decode(String line) {
        try {
            return new String(Base64.decode(line.trim(), Base64.NO_WRAP), UTF8);
        } catch (IllegalArgumentException e) {
            return line;
        }
    }
}

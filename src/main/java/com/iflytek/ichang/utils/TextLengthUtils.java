package com.iflytek.ichang.utils;

/**
 * The length rule of the app's free-text fields (a feedback): at most 140 characters, where a
 * character of plain ASCII counts half, as the field's own counter counts them.
 */
public final class TextLengthUtils {
    /** Most characters a text may count. */
    public static final int MAX_LENGTH = 140;

    private TextLengthUtils() {
    }

    /** Whether the text counts at most MAX_LENGTH characters; an empty text passes (it is checked as blank). */
    public static boolean isLengthValid(CharSequence s) {
        double count = 0;
        for (int i = 0; s != null && i < s.length(); i++) {
            char c = s.charAt(i);
            count += 0 < c && c < 127 ? 0.5 : 1;
        }
        return Math.round(count) <= MAX_LENGTH;
    }
}

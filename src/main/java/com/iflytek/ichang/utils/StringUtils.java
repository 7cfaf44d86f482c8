package com.iflytek.ichang.utils;

import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Null-safe checks on strings, arrays, collections and maps, the app's input validators
 * (phone, email, password, keyword) and the mm:ss formatting of millisecond times.
 */
public final class StringUtils {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern PASSWORD = Pattern.compile("^[0-9a-zA-Z]{6,16}$");
    private static final Pattern UUID = Pattern.compile("^[0-9a-zA-Z-]{8,}$");

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length() == 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        if (o instanceof Object[]) {
            return ((Object[]) o).length == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isNotEmpty(Object[] a) {
        return !isEmpty(a);
    }

    public static boolean isEmptyList(Collection<?> c) {
        return isEmpty(c);
    }

    public static boolean isNotEmptyList(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isEmptyArray(Object[] a) {
        return isEmpty(a);
    }

    public static boolean isEmptyObject(Object o) {
        return isEmpty(o);
    }

    public static boolean isNullOrEmpty(Object o) {
        return isEmpty(o);
    }

    public static boolean hasItems(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean hasItems(Object[] a) {
        return !isEmpty(a);
    }

    public static boolean hasEntries(Map<?, ?> m) {
        return !isEmpty(m);
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int sizeOf(Collection<?> c) {
        return size(c);
    }

    public static int length(Object[] a) {
        return a == null ? 0 : a.length;
    }

    public static int getLength(Object[] a) {
        return length(a);
    }

    public static int count(Object[] a) {
        return length(a);
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    public static boolean hasText(String s) {
        return !isBlank(s);
    }

    public static boolean hasContent(String s) {
        return !isBlank(s);
    }

    public static boolean isValid(CharSequence s) {
        return !isBlank(s);
    }

    public static boolean isValidText(CharSequence s) {
        return !isBlank(s);
    }

    /** True when both are null or equal. */
    public static boolean isSame(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqual(String a, String b) {
        return isSame(a, b);
    }

    public static boolean isPhoneNumber(String s) {
        return s != null && PHONE.matcher(s.trim()).matches();
    }

    public static boolean isPhone(String s) {
        return isPhoneNumber(s);
    }

    public static boolean isValidPhone(String s) {
        return isPhoneNumber(s);
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    /** 6 to 16 letters or digits. */
    public static boolean isValidPassword(String s) {
        return s != null && PASSWORD.matcher(s).matches();
    }

    /** Length between 6 and 16 characters, as a password requires. */
    public static boolean isLengthValid(CharSequence s) {
        return s != null && s.length() >= 6 && s.length() <= 16;
    }

    /** A search keyword: not blank and at most 50 characters. */
    public static boolean isValidKeyword(String s) {
        return !isBlank(s) && s.trim().length() <= 50;
    }

    /** A name: not blank, at most 20 characters, none of the file-name reserved characters. */
    public static boolean isValidName(String s) {
        return !isBlank(s) && s.length() <= 20 && !s.matches(".*[\\\\/:*?\"<>|].*");
    }

    public static boolean isValidUuid(String s) {
        return s != null && UUID.matcher(s).matches();
    }

    /** Trims the content and folds runs of blank lines into one line break. */
    public static String formatContent(String s) {
        if (s == null) {
            return null;
        }
        return s.trim().replaceAll("(\\r?\\n\\s*){2,}", "\n");
    }

    /** Start and end of the first run between 【 and 】 (or quotes), or null. */
    public static int[] getHighlightRange(CharSequence s) {
        if (s == null) {
            return null;
        }
        String t = s.toString();
        int start = t.indexOf('\u3010');
        int end = t.indexOf('\u3011', start + 1);
        if (start < 0 || end < 0) {
            start = t.indexOf('"');
            end = t.indexOf('"', start + 1);
        }
        return start < 0 || end < 0 ? null : new int[] {start, end + 1};
    }

    /** Milliseconds as mm:ss. */
    public static String formatTime(long ms) {
        long sec = ms / 1000;
        return String.format("%02d:%02d", sec / 60, sec % 60);
    }

    public static String formatTime(int ms) {
        return formatTime((long) ms);
    }

    public static boolean a(String s) {
        return isEmpty(s);
    }

    public static boolean b(Collection<?> c) {
        return !isEmpty(c);
    }

    public static String a(long ms) {
        return formatTime(ms);
    }

    public static String a(int ms) {
        return formatTime((long) ms);
    }
}

package com.iflytek.ichang.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Display text for times: relative ages ("5分钟前") and chat-style message times. */
public final class TimeUtils {
    /** The shortest time in ms the nearby search animation runs before results open. */
    public static final int MIN_WAIT_TIME = 3000;

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private TimeUtils() {
    }

    public static int getMinWaitTime() {
        return MIN_WAIT_TIME;
    }

    /** The age of time (ms) seen at now: just now, minutes, hours, days, then the date. */
    public static String formatTime(long time, long now) {
        long diff = now - time;
        if (diff < MINUTE) {
            return "\u521a\u521a";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "\u5206\u949f\u524d";
        }
        if (diff < DAY) {
            return diff / HOUR + "\u5c0f\u65f6\u524d";
        }
        if (diff < 30 * DAY) {
            return diff / DAY + "\u5929\u524d";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static String formatTime(long time) {
        return formatTime(time, System.currentTimeMillis());
    }

    /** HH:mm for today, MM-dd HH:mm this year, yyyy-MM-dd HH:mm before. */
    public static String formatMessageTime(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        String pattern;
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}

/** Stand-in for the umeng analytics SDK (com.umeng.analytics.MobclickAgent): keeps what it is given in memory instead of sending it. */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts events and event durations and keeps the resumed screens and open pages in memory.
 */
public final class MobclickAgent {
    private static final Map<String, Integer> EVENT_COUNTS = new HashMap<String, Integer>();
    private static final Map<String, Long> EVENT_DURATIONS = new HashMap<String, Long>();
    private static final List<String> OPEN_PAGES = new ArrayList<String>();
    private static final List<String> RESUMED = new ArrayList<String>();

    private MobclickAgent() {
    }

    public static synchronized void onEvent(Context context, String eventId) {
        Integer count = EVENT_COUNTS.get(eventId);
        EVENT_COUNTS.put(eventId, count == null ? 1 : count + 1);
    }

    /** An event that lasted duration milliseconds: it is counted and its time added up. */
    public static synchronized void onEventValue(Context context, String eventId, Map<String, String> attributes, int duration) {
        onEvent(context, eventId);
        Long total = EVENT_DURATIONS.get(eventId);
        EVENT_DURATIONS.put(eventId, (total == null ? 0L : total) + duration);
    }

    public static synchronized void onResume(Context context) {
        RESUMED.add(context.getClass().getName());
    }

    public static synchronized void onPause(Context context) {
        RESUMED.remove(context.getClass().getName());
    }

    public static synchronized void onPageStart(String page) {
        OPEN_PAGES.add(page);
    }

    public static synchronized void onPageEnd(String page) {
        OPEN_PAGES.remove(page);
    }

    /** Number of times eventId was reported. */
    public static synchronized int getEventCount(String eventId) {
        Integer count = EVENT_COUNTS.get(eventId);
        return count == null ? 0 : count;
    }
}

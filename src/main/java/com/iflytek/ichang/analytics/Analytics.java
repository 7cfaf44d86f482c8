package com.iflytek.ichang.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.iflytek.ihou.chang.app.IchangApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's event reporting. Each event is handed to the umeng agent at once and kept in a
 * pending list; flush adds the pending events to per-event totals kept in SharedPreferences.
 * onEventStart/onEventEnd time an event and report its duration.
 */
public final class Analytics {
    private static final String PREFS = "ichang_analytics";
    private static final List<String> pending = new ArrayList<String>();
    private static final Map<String, Long> startTimes = new HashMap<String, Long>();
    private static boolean initialized;

    private Analytics() {
    }

    private static Context context() {
        return IchangApplication.getAppContext();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Starts a reporting session: events pending from before are stored first. */
    public static synchronized void init() {
        if (!initialized) {
            initialized = true;
            flush();
        }
    }

    public static synchronized void onEvent(String eventId) {
        MobclickAgent.onEvent(context(), eventId);
        pending.add(eventId);
    }

    public static void logEvent(String eventId) {
        onEvent(eventId);
    }

    public static void trackEvent(String eventId) {
        onEvent(eventId);
    }

    public static void recordEvent(String eventId) {
        onEvent(eventId);
    }

    public static void a(String eventId) {
        onEvent(eventId);
    }

    public static synchronized void onEventStart(String eventId) {
        startTimes.put(eventId, SystemClock.elapsedRealtime());
    }

    /** Reports the time since onEventStart for eventId; without a start nothing is reported. */
    public static synchronized void onEventEnd(String eventId) {
        Long start = startTimes.remove(eventId);
        if (start != null) {
            int duration = (int) (SystemClock.elapsedRealtime() - start);
            MobclickAgent.onEventValue(context(), eventId, new HashMap<String, String>(), duration);
            pending.add(eventId);
        }
    }

    /** Adds the pending events to the stored totals and empties the pending list. */
    public static synchronized void flush() {
        if (pending.isEmpty()) {
            return;
        }
        SharedPreferences preferences = prefs();
        SharedPreferences.Editor editor = preferences.edit();
        Map<String, Integer> counts = new HashMap<String, Integer>();
        for (String eventId : pending) {
            Integer count = counts.get(eventId);
            counts.put(eventId, count == null ? preferences.getInt(eventId, 0) + 1 : count + 1);
        }
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            editor.putInt(entry.getKey(), entry.getValue());
        }
        editor.commit();
        pending.clear();
    }

    /** Drops pending events, running timers and stored totals (on logout). */
    public static synchronized void clear() {
        pending.clear();
        startTimes.clear();
        prefs().edit().clear().commit();
    }

}

/** Stand-in for the zbar capture library's inactivity timer (com.zbar.lib.c.g): closes an idle scanner. */
package com.zbar.lib.c;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Finishes the activity after five idle minutes: made running, a() restarts the count (after
 * activity), b() stops it for good.
 */
public class g {
    private static final long IDLE_MS = 5 * 60 * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    public g(final Activity activity) {
        finisher = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        a();
    }

    public void a() {
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, IDLE_MS);
    }

    public void b() {
        handler.removeCallbacks(finisher);
    }
}

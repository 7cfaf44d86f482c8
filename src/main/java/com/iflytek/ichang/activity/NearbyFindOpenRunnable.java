package com.iflytek.ichang.activity;

/**
 * Checks again, after the rest of the minimum wait, whether {@link NearbyFindActivity} may open
 * the nearby user list.
 */
final class NearbyFindOpenRunnable implements Runnable {
    final NearbyFindActivity activity;

    NearbyFindOpenRunnable(NearbyFindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            NearbyFindActivity.openNearbyUsers(activity);
        }
    }
}

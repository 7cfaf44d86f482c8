package com.iflytek.ichang.activity;

/**
 * Reloads the activity page of {@link ActDetailActivity} on the UI thread.
 */
final class RefreshPageTask implements Runnable {
    final ActDetailActivity activity;

    RefreshPageTask(ActDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.webView.reload();
        }
    }
}

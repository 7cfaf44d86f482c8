package com.iflytek.ichang.activity;

/**
 * Shows a waiting message on {@link ActDetailActivity} from the page's script thread.
 */
final class ShowMessageTask implements Runnable {
    final ActDetailActivity activity;
    final String message;

    ShowMessageTask(ActDetailActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.showMessageDialog(message, true, null);
        }
    }
}

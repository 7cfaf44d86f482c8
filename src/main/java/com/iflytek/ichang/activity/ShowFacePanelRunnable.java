/*
 * Wraps setPanelVisible(true) as a Runnable, so showing the face panel can be deferred.
 */
package com.iflytek.ichang.activity;

final class ShowFacePanelRunnable implements Runnable {
	final WorksCommentActivity activity;

    ShowFacePanelRunnable(WorksCommentActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.setPanelVisible(true);
    }
}

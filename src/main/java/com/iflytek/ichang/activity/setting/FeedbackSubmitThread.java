package com.iflytek.ichang.activity.setting;

import com.iflytek.ichang.http.UiResultCallback;

/**
 * Waits (at most 10 s) for the network diagnostics before sending the feedback, so the report
 * carries them; after the wait the feedback is sent with whatever has been gathered.
 */
final class FeedbackSubmitThread extends Thread {
    static final long MAX_WAIT_MS = 10000L;
    final SuggestionFeedbackActivity activity;
    final String content;
    final String songName;
    final String singerName;
    final UiResultCallback callback;

    FeedbackSubmitThread(SuggestionFeedbackActivity activity, String content, String songName, String singerName,
                         UiResultCallback callback) {
        super("FeedbackSubmit");
        this.activity = activity;
        this.content = content;
        this.songName = songName;
        this.singerName = singerName;
        this.callback = callback;
    }

    @Override
    public final void run() {
        long end = System.currentTimeMillis() + MAX_WAIT_MS;
        while (!activity.networkInfoReady && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                break;
            }
        }
        activity.networkInfoReady = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.submitFeedback(content, songName, singerName, callback);
                }
            }
        });
    }
}

package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.audio.recording.MixListener;

/**
 * Mixing of {@link CappellaTuneActivity}'s voice into the final mp3: progress and failure go to the screen's
 * handler (messages 1 and 0); when done the work is saved.
 */
final class TuneMixListener implements MixListener {

    final CappellaTuneActivity activity;

    TuneMixListener(CappellaTuneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMixProgress(int percent) {
        activity.handler.obtainMessage(1, percent, 0).sendToTarget();
    }

    @Override
    public void onMixError(int code) {
        activity.mixFinished = true;
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onMixComplete(final String path) {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.mixFinished = true;
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                activity.saveWorks();
            }
        });
    }
}

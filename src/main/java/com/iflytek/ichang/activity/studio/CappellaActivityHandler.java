package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ichang.utils.ToastUtils;

/**
 * UI messages of {@link CappellaActivity}: 1 recording progress (obj the elapsed ms), 2 a recorder error
 * (obj the text), 3 the take is done (open tuning), 4 the microphone could not be opened (settings dialog).
 */
final class CappellaActivityHandler extends Handler {

    /** Longest a cappella take, 5 minutes, as in CappellaActivity. */
    private static final long MAX_MS = 5 * 60 * 1000L;

    final CappellaActivity activity;

    CappellaActivityHandler(CappellaActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 1:
                long ms = (Long) msg.obj;
                activity.songTotalTime = ms;
                long seconds = ms / 1000L;
                activity.timerText.setText(String.format("%02d:%02d", seconds / 60L, seconds % 60L));
                activity.progressBar.setProgress((int) (ms * activity.progressBar.getMax() / MAX_MS));
                activity.statusText.setText("录音中");
                break;
            case 2:
                ToastUtils.showToast(msg.obj != null ? msg.obj.toString() : "录音出错了");
                activity.recordButton.setText("开始");
                activity.statusText.setText("");
                break;
            case 3:
                if (!activity.finishing && activity.recorder != null) {
                    activity.finishing = true;
                    if (activity.sampleRate == 0) {
                        activity.sampleRate = 44100;
                    }
                    CappellaActivity.startTuneActivity(activity);
                }
                break;
            case 4:
                CappellaActivity.showSettingDialog(activity);
                break;
            default:
                break;
        }
    }
}

package com.iflytek.ichang.activity;

import android.graphics.Color;

import com.iflytek.ichang.utils.CountdownListener;

/**
 * Resend countdown of {@link GetAuthCodeActivity}: the button shows the seconds left and can be
 * tapped again at 0.
 */
final class CountdownCallbackImpl extends CountdownListener {
    final GetAuthCodeActivity activity;

    CountdownCallbackImpl(GetAuthCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Runnable createTick(final int remainingSeconds) {
        return new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                if (remainingSeconds > 0) {
                    activity.resendButton.setClickable(false);
                    activity.resendButton.setText(String.format("重新获取(%ds)", remainingSeconds));
                } else {
                    activity.resendButton.setClickable(true);
                    activity.resendButton.setTextColor(Color.WHITE);
                    activity.resendButton.setText("重新获取");
                }
            }
        };
    }
}

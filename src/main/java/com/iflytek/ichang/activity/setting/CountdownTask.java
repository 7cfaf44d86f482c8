package com.iflytek.ichang.activity.setting;

/** Counts down the resend button of the code page once a second; at 0 it may be pressed again. */
final class CountdownTask implements Runnable {
    final BindValidationActivity activity;

    CountdownTask(BindValidationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.countdown > 0) {
            activity.resendButton.setText(activity.countdown + "秒后重新发送");
            activity.countdown--;
            activity.resendButton.postDelayed(this, 1000L);
        } else {
            activity.countdown = 45;
            activity.resendButton.setText("重新发送");
            activity.resendButton.setEnabled(true);
        }
    }
}

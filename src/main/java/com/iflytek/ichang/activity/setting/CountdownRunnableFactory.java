package com.iflytek.ichang.activity.setting;

import com.iflytek.ichang.utils.CountdownListener;

/** Shows the seconds left before another SMS code may be asked for on the account upgrade page. */
final class CountdownRunnableFactory extends CountdownListener {
    final MiguAccountUpdateActivity activity;

    CountdownRunnableFactory(MiguAccountUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public Runnable createTick(final int remainingSeconds) {
        return new Runnable() {
            @Override
            public void run() {
                if (remainingSeconds <= 0) {
                    activity.getCodeView.setText("重新获取");
                    activity.getCodeView.setClickable(true);
                } else {
                    activity.getCodeView.setText(String.format("重新获取(%d)", remainingSeconds));
                    activity.getCodeView.setClickable(false);
                }
            }
        };
    }
}

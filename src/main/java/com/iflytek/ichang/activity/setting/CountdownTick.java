/*
 * Applies one step of the get-code countdown to BindValidCodeActivity's button, either labeling it
 * with the seconds left or restoring it at the end.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.ihou.chang.R;

final class CountdownTick implements Runnable {
    final BindValidCodeCountdown countdown;
    final int remainingSeconds;

    CountdownTick(BindValidCodeCountdown bindValidCodeCountdown, int i) {
        this.countdown = bindValidCodeCountdown;
        this.remainingSeconds = i;
    }

    @Override
    public void run() {
        // A count of zero or below finishes the countdown: only then is the label reset, the blue
        // color restored and the button made clickable. A count of 7 shows 重新获取(7).
        if (this.remainingSeconds <= 0) {
            countdown.bindValidCodeActivity.getCodeButton.setText("重新获取");
            countdown.bindValidCodeActivity.getCodeButton.setTextColor(countdown.bindValidCodeActivity.context.getResources().getColorStateList(R.color.common_blue_color));
            countdown.bindValidCodeActivity.getCodeButton.setClickable(true);
            return;
        }
        countdown.bindValidCodeActivity.getCodeButton.setText(String.format("重新获取(%d)", Integer.valueOf(this.remainingSeconds)));
    }
}

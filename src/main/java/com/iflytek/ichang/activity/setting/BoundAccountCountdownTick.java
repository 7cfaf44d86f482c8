/*
 * Applies one step of the get-code countdown to BoundAccountCheckActivity's button, either showing
 * the seconds left or restoring the button at the end.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.ihou.chang.R;

final class BoundAccountCountdownTick implements Runnable {
    final BoundAccountCountdown countdown;
    final int remainingSeconds;

    BoundAccountCountdownTick(BoundAccountCountdown boundAccountCountdown, int i) {
        this.countdown = boundAccountCountdown;
        this.remainingSeconds = i;
    }

    @Override
    public void run() {
        // A count of zero or below ends the countdown: only this step resets the label, restores
        // the blue color and makes the button clickable again. A count of 15 shows 重新获取(15).
        if (this.remainingSeconds <= 0) {
            countdown.boundAccountCheckActivity.getCodeButton.setText("重新获取");
            countdown.boundAccountCheckActivity.getCodeButton.setTextColor(countdown.boundAccountCheckActivity.context.getResources().getColorStateList(R.color.common_blue_color));
            countdown.boundAccountCheckActivity.getCodeButton.setClickable(true);
            return;
        }
        countdown.boundAccountCheckActivity.getCodeButton.setText(String.format("重新获取(%d)", Integer.valueOf(this.remainingSeconds)));
    }
}

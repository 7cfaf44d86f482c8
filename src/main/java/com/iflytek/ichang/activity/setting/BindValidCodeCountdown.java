/*
 * Adapts the shared CountdownListener to BindValidCodeActivity; for each step it builds a
 * CountdownTick that updates that activity's get-code button with the remaining count.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.ichang.utils.CountdownListener;

final class BindValidCodeCountdown extends CountdownListener {
    final BindValidCodeActivity bindValidCodeActivity;

    BindValidCodeCountdown(BindValidCodeActivity bindValidCodeActivity2) {
        this.bindValidCodeActivity = bindValidCodeActivity2;
    }

    @Override
    public Runnable createTick(int i) {
        return new CountdownTick(this, i);
    }
}

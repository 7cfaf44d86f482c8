/*
 * Connects the shared CountdownListener to BoundAccountCheckActivity by creating, for each step, a
 * BoundAccountCountdownTick that carries the remaining count and updates that activity's get-code
 * button.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.ichang.utils.CountdownListener;

final class BoundAccountCountdown extends CountdownListener {
    final BoundAccountCheckActivity boundAccountCheckActivity;

    BoundAccountCountdown(BoundAccountCheckActivity boundAccountCheckActivity2) {
        this.boundAccountCheckActivity = boundAccountCheckActivity2;
    }

    @Override
    public Runnable createTick(int i) {
        return new BoundAccountCountdownTick(this, i);
    }
}

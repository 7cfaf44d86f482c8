/*
 * Runnable that drives the resend countdown on BindRingPhoneFragment's send-code button,
 * rescheduling itself every second while the button is disabled.
 */
package com.iflytek.ichang.activity;

final class CountdownTicker implements Runnable {
    CountdownTicker(BindRingPhoneFragment bindRingPhoneFragment) {
        this.fragment = bindRingPhoneFragment;
    }

    final BindRingPhoneFragment fragment;

    @Override
    public final void run() {
        // An enabled button means no countdown is due, so a run in that state stops without
        // rescheduling.
        if (!this.fragment.sendCodeButton.isEnabled()) {
            if (this.fragment.countdown > 0) {
                this.fragment.sendCodeButton.setEnabled(false);
                // While the fragment is not added, the count does not move, but the ticker keeps
                // rescheduling itself.
                if (this.fragment.isAdded()) {
                    this.fragment.sendCodeButton.setTextColor(this.fragment.getResources().getColor(R.color.gray));
                    this.fragment.sendCodeButton.setText(String.format(this.fragment.getResources().getString(R.string.ring_code_countdown), Integer.valueOf(this.fragment.countdown)));
                    BindRingPhoneFragment bindRingPhoneFragment = this.fragment;
                    // Example: the first run shows 45 and leaves 44; after 45 runs the count is 0,
                    // so the next run, about 45 seconds after the first, resets it to 45 and
                    // re-enables the button.
                    bindRingPhoneFragment.countdown--;
                }
                this.fragment.sendCodeButton.postDelayed(this, 1000);
                return;
            }
            this.fragment.countdown = 45;
            this.fragment.sendCodeButton.setEnabled(true);
            this.fragment.sendCodeButton.setTextColor(this.fragment.getResources().getColor(R.color.app_base_theme));
            this.fragment.sendCodeButton.setText(R.string.ring_code_send);
        }
    }
}

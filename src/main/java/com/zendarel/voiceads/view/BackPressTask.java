package com.zendarel.voiceads.view;

/**
 * Closes the ad of a layout on the UI thread after the first back press.
 */
class BackPressTask implements Runnable {
    final AdLayoutGuard guard;

    BackPressTask(AdLayoutGuard guard) {
        this.guard = guard;
    }

    @Override
    public void run() {
        guard.layout.adView.closeHandler.close();
    }
}

package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.OnReloadListener;

final class FlowerUserRetryListener implements OnReloadListener {
    final FlowerUserActivity activity;

    FlowerUserRetryListener(FlowerUserActivity flowerUserActivity) {
        this.activity = flowerUserActivity;
    }

    @Override
    public final void onReload() {
        // A reload from the hint view calls the same loadFlowers as the retry button.
        this.activity.loadFlowers();
    }
}

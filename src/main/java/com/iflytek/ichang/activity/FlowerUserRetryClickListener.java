/*
 * Click handler that asks FlowerUserActivity to load flowers again through loadFlowers; it adds no
 * paging or state logic of its own.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class FlowerUserRetryClickListener implements View.OnClickListener {
    final FlowerUserActivity activity;

    FlowerUserRetryClickListener(FlowerUserActivity flowerUserActivity) {
        this.activity = flowerUserActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.loadFlowers();
    }
}

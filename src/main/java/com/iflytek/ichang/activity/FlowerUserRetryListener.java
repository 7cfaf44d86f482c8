/*
 * ActionListener whose onAction calls FlowerUserActivity.loadFlowers, the same call
 * FlowerUserRetryClickListener makes from a view click.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.ActionListener;

final class FlowerUserRetryListener implements ActionListener {
    final FlowerUserActivity activity;

    FlowerUserRetryListener(FlowerUserActivity flowerUserActivity) {
        this.activity = flowerUserActivity;
    }

    @Override
    public final void onAction() {
        this.activity.loadFlowers();
    }
}

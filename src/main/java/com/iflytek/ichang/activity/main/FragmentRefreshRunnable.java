/*
 * Deferred tab switch: when run, it calls showDynamicTab on the given home tab fragment. run uses
 * only the fragment, not the stored activity.
 */
package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.fragment.MainHomeTabFragment;

final class FragmentRefreshRunnable implements Runnable {
    final HomeActivity       activity;
    final MainHomeTabFragment fragment;

    FragmentRefreshRunnable(HomeActivity activity, MainHomeTabFragment fragment) {
        this.activity = activity;

        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.showDynamicTab();
    }
}

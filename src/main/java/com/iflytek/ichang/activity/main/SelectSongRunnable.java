/*
 * Deferred tab switch: when run, it selects the tab at the stored position in the song selection
 * fragment. The position is fixed when the runnable is built.
 */
package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.fragment.SelectSongFragment;

final class SelectSongRunnable implements Runnable {
    final HomeActivity       activity;
    final SelectSongFragment fragment;
    final int                position;

    SelectSongRunnable(HomeActivity activity, SelectSongFragment fragment, int position) {
        this.activity = activity;

        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void run() {
        fragment.selectTab(position);
    }
}

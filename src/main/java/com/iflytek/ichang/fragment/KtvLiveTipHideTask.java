package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * Ends the KTV live tip of the find tab, posted 3 s after its animation starts.
 */
final class KtvLiveTipHideTask implements Runnable {
    final MainFindTabFragment fragment;

    KtvLiveTipHideTask(MainFindTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.tipText.clearAnimation();
        fragment.tipText.setVisibility(View.GONE);
    }
}

package com.iflytek.ichang.fragment.ktv;

import android.view.View;

/**
 * Tap on the play history: reads the history from the TV again.
 */
final class KtvDiangeHistoryClickListener implements View.OnClickListener {
    final KtvDiangeFragment fragment;

    KtvDiangeHistoryClickListener(KtvDiangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.update(null, null);
    }
}

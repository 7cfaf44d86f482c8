package com.iflytek.ichang.fragment.ktv;

import android.view.View;

/**
 * Back button in the song page's header.
 */
final class KtvDiangeBackClickListener implements View.OnClickListener {
    final KtvDiangeFragment fragment;

    KtvDiangeBackClickListener(KtvDiangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onBackClick();
    }
}

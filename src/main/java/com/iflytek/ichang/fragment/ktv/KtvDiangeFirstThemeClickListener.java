package com.iflytek.ichang.fragment.ktv;

import android.view.View;

/**
 * The first theme list of the song page: opens its songs.
 */
final class KtvDiangeFirstThemeClickListener implements View.OnClickListener {
    final KtvDiangeFragment fragment;

    KtvDiangeFirstThemeClickListener(KtvDiangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        KtvDiangeFragment.openColumn(fragment, 0);
    }
}

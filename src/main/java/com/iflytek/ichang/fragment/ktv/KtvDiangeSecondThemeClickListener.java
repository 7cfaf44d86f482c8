package com.iflytek.ichang.fragment.ktv;

import android.view.View;

/**
 * The second theme list of the song page: opens its songs.
 */
final class KtvDiangeSecondThemeClickListener implements View.OnClickListener {
    final KtvDiangeFragment fragment;

    KtvDiangeSecondThemeClickListener(KtvDiangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        KtvDiangeFragment.openColumn(fragment, 1);
    }
}

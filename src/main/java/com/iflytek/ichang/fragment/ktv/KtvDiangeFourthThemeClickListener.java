package com.iflytek.ichang.fragment.ktv;

import android.view.View;

/**
 * The fourth theme list of the song page: opens its songs.
 */
final class KtvDiangeFourthThemeClickListener implements View.OnClickListener {
    final KtvDiangeFragment fragment;

    KtvDiangeFourthThemeClickListener(KtvDiangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        KtvDiangeFragment.openColumn(fragment, 3);
    }
}

package com.iflytek.ichang.fragment.ktv;

import android.view.View;

/**
 * The third theme list of the song page: opens its songs.
 */
final class KtvDiangeThirdThemeClickListener implements View.OnClickListener {
    final KtvDiangeFragment fragment;

    KtvDiangeThirdThemeClickListener(KtvDiangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        KtvDiangeFragment.openColumn(fragment, 2);
    }
}

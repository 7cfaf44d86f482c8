package com.iflytek.ichang.fragment.ktv;

import android.view.View;

import com.iflytek.ichang.activity.ktv.KtvHomeActivity;

/**
 * Tap on the count of TV users of the song page: shows the TV's accounts page.
 */
final class KtvDiangeCountClickListener implements View.OnClickListener {
    final KtvDiangeFragment fragment;

    KtvDiangeCountClickListener(KtvDiangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ((KtvHomeActivity) fragment.getHostActivity()).showPage(1);
    }
}

package com.iflytek.ichang.fragment.ktv;

import android.content.Intent;
import android.view.View;

import com.iflytek.ichang.activity.ktv.KtvColumnsActivity;

/**
 * Tap on the theme lists subtitle of the song page: opens all the theme lists.
 */
final class KtvDiangeSubtitleClickListener implements View.OnClickListener {
    final KtvDiangeFragment fragment;

    KtvDiangeSubtitleClickListener(KtvDiangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getHostActivity().startActivity(new Intent(fragment.getHostActivity(), KtvColumnsActivity.class));
    }
}

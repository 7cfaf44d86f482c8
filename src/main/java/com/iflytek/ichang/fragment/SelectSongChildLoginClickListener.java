package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.LoginActivity;

/**
 * Login hint row of the song list: opens the login screen.
 */
final class SelectSongChildLoginClickListener implements View.OnClickListener {
    final SelectSongChildFragment fragment;

    SelectSongChildLoginClickListener(SelectSongChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        LoginActivity.start(fragment.getHostActivity());
    }
}

/*
 * Delayed task posted by SelectSongLayoutListener. It stops the tip view's animation, hides the
 * view, and writes false to the select_song_record_tip_boolean preference.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.utils.PreferenceUtils;

final class SelectSongTipDismissTask implements Runnable {
    final SelectSongLayoutListener owner;

    SelectSongTipDismissTask(SelectSongLayoutListener selectSongLayoutListener) {
        this.owner = selectSongLayoutListener;
    }

    @Override
    public final void run() {
        this.owner.owner.tipView.clearAnimation();
        this.owner.owner.tipView.setVisibility(8);
        PreferenceUtils.getInstance().putBoolean("select_song_record_tip_boolean", false);
    }
}

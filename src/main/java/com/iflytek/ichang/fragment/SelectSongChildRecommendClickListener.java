/*
 * Opens the recommended song list screen with the fragment's historyItems.
 * SelectSongChildFragmentLoadCallback fills that list with the trimmed songs.
 */
package com.iflytek.ichang.fragment;

import android.content.Context;
import android.view.View;

import com.iflytek.ichang.activity.studio.ListRecommendSongActivity;

final class SelectSongChildRecommendClickListener implements android.view.View.OnClickListener {
    final SelectSongChildFragment fragment;

    SelectSongChildRecommendClickListener(SelectSongChildFragment selectsongchildfragment) {

        fragment = selectsongchildfragment;
    }

    @Override
    public final void onClick(View view) {
        Context context = fragment.getHostContext();
        SelectSongChildFragment selectsongchildfragment = fragment;
        ListRecommendSongActivity.start(context, 32768, fragment.historyItems);
    }
}

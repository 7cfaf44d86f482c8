/*
 * Calls refreshItems(false) when the menu item in the recommendation block is clicked, but only if
 * recommendItems holds more than four rows.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class SelectSongChildMoreClickListener implements android.view.View.OnClickListener {
    final SelectSongChildFragment fragment;

    SelectSongChildMoreClickListener(SelectSongChildFragment selectsongchildfragment) {

        fragment = selectsongchildfragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.recommendItems.size() > 4) {
            fragment.refreshItems(false);
        }
    }
}

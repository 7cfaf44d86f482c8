/*
 * Reloads the selected list when a view is clicked, by calling loadSelected on the owning
 * SelectSongChildSelected.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class SelectSongChildSelectedClickListener implements android.view.View.OnClickListener {
    final SelectSongChildSelected selected;

    SelectSongChildSelectedClickListener(SelectSongChildSelected selectsongchildselected) {

        selected = selectsongchildselected;
    }

    @Override
    public final void onClick(View view) {
        selected.loadSelected();
    }
}

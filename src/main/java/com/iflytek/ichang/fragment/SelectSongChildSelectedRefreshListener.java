/*
 * Reloads the selected list on an action event, making the same loadSelected call as the click
 * listener.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

final class SelectSongChildSelectedRefreshListener implements ActionListener {
    final SelectSongChildSelected selected;

    SelectSongChildSelectedRefreshListener(SelectSongChildSelected selectsongchildselected) {

        selected = selectsongchildselected;
    }

    @Override
    public final void onAction() {
        selected.loadSelected();
    }
}

package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Mode chosen in the dropdown: the list switches to it and reloads from its first page.
 */
final class ModeItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityListFragment fragment;

    ModeItemClickListener(ActivityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.mode = fragment.dropdownFragment.modeAt(position);
        ActivityListFragment.startRefresh(fragment, true);
    }
}

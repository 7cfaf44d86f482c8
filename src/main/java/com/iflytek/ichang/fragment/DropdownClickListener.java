package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row click in the dropdown: marks the row selected and hands the click to the page's listener.
 */
final class DropdownClickListener implements AdapterView.OnItemClickListener {
    final ActivityListFragment$DropdownFragment fragment;

    DropdownClickListener(ActivityListFragment$DropdownFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.provinceAdapter.setSelectedIndex(position);
        fragment.provinceAdapter.notifyDataSetChanged();
        if (fragment.itemClickListener != null) {
            fragment.itemClickListener.onItemClick(parent, view, position, id);
        }
    }
}

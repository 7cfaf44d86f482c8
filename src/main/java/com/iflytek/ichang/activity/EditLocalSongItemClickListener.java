/*
 * Toggles the clicked row in or out of EditLocalSongActivity's selectedItems. It then passes the
 * selected and total counts to updateSelectionState and redraws the list so the checked rows
 * follow the selection.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import android.widget.AdapterView;

final class EditLocalSongItemClickListener implements AdapterView.OnItemClickListener {
    final EditLocalSongActivity activity;

    EditLocalSongItemClickListener(EditLocalSongActivity editLocalSongActivity) {
        this.activity = editLocalSongActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position is used as an index into items unchanged, so it must line up with the adapter's
        // rows.
        Object selectedObject = this.activity.items.get(position);
        if (this.activity.selectedItems.contains(selectedObject)) {
            this.activity.selectedItems.remove(selectedObject);
        } else {
            this.activity.selectedItems.add(selectedObject);
        }
        // The selection state is updated before the adapter is notified, so the counts are current
        // when the rows redraw.
        this.activity.updateSelectionState(this.activity.selectedItems.size(), this.activity.items.size());
        this.activity.adapter.notifyDataSetChanged();
    }
}

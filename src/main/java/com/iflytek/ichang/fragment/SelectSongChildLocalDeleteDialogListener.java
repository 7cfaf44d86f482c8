/*
 * Deletes a local work when button index 1 of the delete dialog is clicked. Cancelling the dialog
 * does nothing.
 */
package com.iflytek.ichang.fragment;

import android.app.Dialog;

import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class SelectSongChildLocalDeleteDialogListener implements DialogButtonListener {
    final int position;
    final SelectSongChildLocalItemLongClickListener outer;

    SelectSongChildLocalDeleteDialogListener(SelectSongChildLocalItemLongClickListener selectsongchildlocalitemlongclicklistener, int i) {
        outer = selectsongchildlocalitemlongclicklistener;
        position = i;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int i, Object obj) {
        if (i == 1) {
            // The long-pressed list position counts the header row, so one is subtracted to index
            // worksList. For example, position 3 deletes the third work.
            Works works = (Works) outer.local.worksList.get(position - 1);
            // The work leaves the list, and the adapter refreshes, only if the manager reports
            // that the delete succeeded.
            if (WorksManager.getInstance().deleteWork(works, true)) {
                outer.local.worksList.remove(works);
                outer.local.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object obj) {
    }
}

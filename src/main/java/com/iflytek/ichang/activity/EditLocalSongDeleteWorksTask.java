/*
 * Deletes the selected local works for EditLocalSongActivity while a progress dialog is shown.
 * onPreExecute opens the dialog, doInBackground passes each selected Works to
 * WorksManager.deleteWork, and onPostExecute closes the dialog and updates the list, selection and
 * count. EditLocalSongDialogListener starts it when editType is 1.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;

import java.util.Set;

final class EditLocalSongDeleteWorksTask extends IChangAsyncTask {
    final EditLocalSongActivity activity;

    EditLocalSongDeleteWorksTask(EditLocalSongActivity editLocalSongActivity) {
        super();
        this.activity = editLocalSongActivity;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The dialog is shown before any deletion starts and stays open until onPostExecute
        // dismisses it.
        this.activity.showMessageDialog("正在删除，请等待...", true, null);
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        // The selection set is cast to Set<Works>, so any element that is not a Works throws
        // ClassCastException; the task fits only the works edit mode.
        for (Works works : (Set<Works>) (Set) this.activity.selectedItems) {
            WorksManager.getInstance().deleteWork(works, true);
        }
        // The result is always true; onPostExecute only hands it to super.
        return Boolean.valueOf(true);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Boolean) result);
        this.activity.dismissDialog();
        // As in the song task, items and selectedItems change here after the deletions finish.
        // The screen closes when no works remain.
        this.activity.items.removeAll(this.activity.selectedItems);
        this.activity.selectedItems.clear();
        this.activity.adapter.notifyDataSetChanged();
        this.activity.updateSelectionState(this.activity.selectedItems.size(), this.activity.items.size());
        if (this.activity.items.size() == 0) {
            this.activity.finish();
        } else {
            this.activity.updateCountText();
        }
    }
}

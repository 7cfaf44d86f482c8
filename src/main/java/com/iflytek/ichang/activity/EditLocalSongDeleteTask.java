/*
 * Deletes the selected local songs for EditLocalSongActivity in the background when editType is 0.
 * onPostExecute then drops those songs from items, clears the selection and refreshes the adapter
 * and selection state. It finishes the activity when no items remain and otherwise updates the
 * count text. It iterates the activity's selectedItems on the background thread and closes a
 * dialog it does not open itself.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.studio.Song;

final class EditLocalSongDeleteTask extends IChangAsyncTask {
    final EditLocalSongActivity activity;

    EditLocalSongDeleteTask(EditLocalSongActivity editLocalSongActivity) {
        super();
        this.activity = editLocalSongActivity;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        if (this.activity.editType == 0) {
            for (Object selectedSong : this.activity.selectedItems) {
                EditLocalSongActivity.deleteSong((Song) selectedSong);
            }
        } else if (this.activity.editType == 1) {
            // works are deleted by EditLocalSongDeleteWorksTask
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.activity.dismissDialog();
        // Only editType 0 removes entries here; for any other type the lists stay as they are and
        // only the adapter and counts are refreshed.
        if (this.activity.editType == 0) {
            this.activity.items.removeAll(this.activity.selectedItems);
            this.activity.selectedItems.clear();
        }
        this.activity.adapter.notifyDataSetChanged();
        this.activity.updateSelectionState(this.activity.selectedItems.size(), this.activity.items.size());
        // An empty list closes the screen, so the count text is updated only while rows remain.
        if (this.activity.items.size() == 0) {
            this.activity.finish();
        } else {
            this.activity.updateCountText();
        }
    }
}

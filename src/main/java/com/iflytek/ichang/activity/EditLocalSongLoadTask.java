/*
 * Loads local works for EditLocalSongActivity off the UI thread. It takes WorksManager's local
 * works, clears each one's isChoose flag and keeps those whose UploadManager task is missing or
 * not in status 1 or 2. It sorts them newest first with LocalWorksDateComparator. onPostExecute
 * appends the list to the activity's items and refreshes the count text and the adapter.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.upload.UploadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class EditLocalSongLoadTask extends IChangAsyncTask {
    final EditLocalSongActivity activity;

    EditLocalSongLoadTask(EditLocalSongActivity editLocalSongActivity) {
        super();
        this.activity = editLocalSongActivity;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        List<Works> localWorks = WorksManager.getInstance().getLocalWorks();
        List<Works> worksList = new ArrayList();
        for (Works works : localWorks) {
            // isChoose is reset on every local work, including ones filtered out below, so no
            // earlier choice carries into this screen.
            works.isChoose = false;
            UploadTask task = UploadManager.getInstance().getUploadTask(works.workId);
            // skip works whose upload is still in progress
            if (task == null) {
                worksList.add(works);
            } else if (!(task.status == 1 || task.status == 2)) {
                worksList.add(works);
            }
        }
        // Collections.sort is stable, so works with equal dates keep the order getLocalWorks
        // returned.
        Collections.sort(worksList, new LocalWorksDateComparator(this));
        return worksList;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Items are appended, not replaced, so the activity's list must be empty before this task
        // runs or rows repeat.
        this.activity.items.addAll((List<Works>) result);
        this.activity.updateCountText();
        this.activity.adapter.notifyDataSetChanged();
    }
}

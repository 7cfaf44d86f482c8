package com.iflytek.ichang.activity.studio;

import android.os.AsyncTask;
import android.view.View;

import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.views.HintState;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes local recordings and their files off the UI thread, then updates {@link LocalRecordActivity}.
 */
final class DeleteRecordTask extends AsyncTask<Works, Void, List<Works>> {

    final LocalRecordActivity activity;

    DeleteRecordTask(LocalRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected List<Works> doInBackground(Works... works) {
        List<Works> deleted = new ArrayList<Works>();
        for (Works w : works) {
            if (WorksManager.getInstance().deleteWork(w, true)) {
                deleted.add(w);
            }
        }
        return deleted;
    }

    @Override
    protected void onPostExecute(List<Works> deleted) {
        activity.dismissDialog();
        activity.records.removeAll(deleted);
        for (Works w : deleted) {
            activity.recordMap.remove(w.workId);
        }
        activity.recordAdapter.notifyDataSetChanged();
        activity.updateChosenCount();
        if (activity.records.isEmpty()) {
            if (activity.editing) {
                activity.rightButton.performClick();
            }
            activity.rightButton.setVisibility(View.GONE);
            activity.hintView.setHintState(HintState.NO_LOCAL_WORKS);
        }
    }
}

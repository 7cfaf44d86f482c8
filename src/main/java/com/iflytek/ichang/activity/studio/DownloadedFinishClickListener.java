package com.iflytek.ichang.activity.studio;

import android.app.Activity;
import android.view.View;

/**
 * "Done" of {@link DownloadedActivity} in picking mode: returns with the picked songs kept by the application.
 */
final class DownloadedFinishClickListener implements View.OnClickListener {

    final DownloadedActivity activity;

    DownloadedFinishClickListener(DownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

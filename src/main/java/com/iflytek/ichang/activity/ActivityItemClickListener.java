package com.iflytek.ichang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.ActivityInfo;

/**
 * Opens the detail page of the tapped activity of {@link ActivityListActivity}.
 */
final class ActivityItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityListActivity activity;

    ActivityItemClickListener(ActivityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ActivityInfo) {
            ActDetailActivity.open((ActivityInfo) item);
        }
    }
}

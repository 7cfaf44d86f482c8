package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.activity.ActDetailActivity;
import com.iflytek.ichang.domain.ActivityInfo;

/**
 * Opens the detail page of the tapped activity.
 */
final class ActivityItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityListFragment fragment;

    ActivityItemClickListener(ActivityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ActivityInfo) {
            ActDetailActivity.open((ActivityInfo) item);
        }
    }
}

package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * Footer of the works list tapped after an error: asks for the same page again.
 */
final class WorksListRetryClickListener implements View.OnClickListener {
    final WorksListFragment fragment;

    WorksListRetryClickListener(WorksListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.loadWorks();
    }
}

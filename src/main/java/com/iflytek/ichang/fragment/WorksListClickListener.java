package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * Retry on the empty or error hint of the works list: reloads from the first page.
 */
final class WorksListClickListener implements View.OnClickListener {
    final WorksListFragment fragment;

    WorksListClickListener(WorksListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.hintView.setState(com.iflytek.ichang.views.HintState.GONE);
        fragment.reloadWorks();
    }
}

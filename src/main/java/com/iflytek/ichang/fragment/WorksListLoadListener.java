package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

/**
 * End of the works list reached: loads the next page.
 */
final class WorksListLoadListener implements ActionListener {
    final WorksListFragment fragment;

    WorksListLoadListener(WorksListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction() {
        fragment.loadWorks();
    }
}

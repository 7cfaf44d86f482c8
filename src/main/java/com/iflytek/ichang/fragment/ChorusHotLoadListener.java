package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

/**
 * End of the hot chorus list reached: loads the next page.
 */
final class ChorusHotLoadListener implements ActionListener {
    final ChorusHotFragment fragment;

    ChorusHotLoadListener(ChorusHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction() {
        fragment.loadData(false);
    }
}

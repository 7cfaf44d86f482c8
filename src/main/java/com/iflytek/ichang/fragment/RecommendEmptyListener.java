/*
 * Action listener for the recommend fragment whose onAction does nothing; it only keeps a
 * reference to the fragment.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

final class RecommendEmptyListener implements ActionListener {
    final RecommendFragment fragment;

    RecommendEmptyListener(RecommendFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public final void onAction() {
    }
}

/*
 * Action callback that asks the owning ThreeWorksListFragment to run loadPage again; it holds no
 * other state.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

final class ThreeWorksRetryListener implements ActionListener {
    final ThreeWorksListFragment owner;

    ThreeWorksRetryListener(ThreeWorksListFragment threeWorksListFragment) {
        this.owner = threeWorksListFragment;
    }

    @Override
    public final void onAction() {
        this.owner.loadPage();
    }
}

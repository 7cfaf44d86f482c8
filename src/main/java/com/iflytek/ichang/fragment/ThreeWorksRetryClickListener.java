/*
 * Click handler that makes the owning ThreeWorksListFragment run loadPage again; it keeps only the
 * owner reference.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class ThreeWorksRetryClickListener implements View.OnClickListener {
    final ThreeWorksListFragment owner;

    ThreeWorksRetryClickListener(ThreeWorksListFragment threeWorksListFragment) {
        this.owner = threeWorksListFragment;
    }

    @Override
    public final void onClick(View view) {
        this.owner.loadPage();
    }
}

/*
 * Click handler for the nearby-works empty view that calls loadData(false), the same call the
 * retry and reload listeners make.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class NearbyWorksEmptyClickListener implements View.OnClickListener {
    final NearbyWorksFragment fragment;

    NearbyWorksEmptyClickListener(NearbyWorksFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.loadData(false);
    }
}

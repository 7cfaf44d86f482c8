/*
 * Click handler that reloads the hot-works fragment by calling its loadData with false, for
 * example from a retry control.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class HotWorksRefreshClick implements View.OnClickListener {
    final HotWorksFragment fragment;

    HotWorksRefreshClick(HotWorksFragment obj) {
        this.fragment = obj;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.loadData(false);
    }
}

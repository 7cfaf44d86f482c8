/*
 * Click handler that calls loadData on the hot-room fragment.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class KTVHotRoomRetryClick implements View.OnClickListener {
    final KTVHotRoomFragment fragment;

    KTVHotRoomRetryClick(KTVHotRoomFragment obj) {
        this.fragment = obj;
    }

    @Override
    public void onClick(View v) {
        this.fragment.loadData();
    }
}

package com.iflytek.ichang.activity;

import android.view.View;

final class ClickSearchListener implements View.OnClickListener {
    final SearchKRoomActivity activity;

    ClickSearchListener(SearchKRoomActivity searchKRoomActivity) {
        this.activity = searchKRoomActivity;
    }

    /**
     * Every click is forwarded to access$2500.
     */
    @Override
    public final void onClick(View view) {
        SearchKRoomActivity.access$2500(this.activity);
    }
}

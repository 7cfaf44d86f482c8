package com.iflytek.ichang.activity;

import com.handmark.pulltorefresh.library.i;

final class PullRefreshListener2 implements i {
    final SearchKRoomActivity activity;

    PullRefreshListener2(SearchKRoomActivity searchKRoomActivity) {
        this.activity = searchKRoomActivity;
    }

    /**
     * Returns dismissHistory's result unchanged.
     */
    @Override
    public final boolean a() {
        return this.activity.dismissHistory();
    }
}

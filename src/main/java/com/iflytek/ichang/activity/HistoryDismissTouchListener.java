/*
 * Implements the pull-to-refresh library's interface i by forwarding a() to
 * SearchKRoomActivity.dismissHistory and returning that method's result.
 */
package com.iflytek.ichang.activity;

import com.handmark.pulltorefresh.library.i;

final class HistoryDismissTouchListener implements i {
    final SearchKRoomActivity activity;

    HistoryDismissTouchListener(SearchKRoomActivity searchKRoomActivity) {
        this.activity = searchKRoomActivity;
    }

    @Override
    public final boolean a() {
        return this.activity.dismissHistory();
    }
}

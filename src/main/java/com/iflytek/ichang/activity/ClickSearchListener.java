/*
 * Click handler that opens SearchKRoomActivity's search history through the activity's static
 * showHistoryFragment helper.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class ClickSearchListener implements View.OnClickListener {
    final SearchKRoomActivity activity;

    ClickSearchListener(SearchKRoomActivity searchKRoomActivity) {
        this.activity = searchKRoomActivity;
    }

    /**
     * Every click shows the search history.
     */
    @Override
    public final void onClick(View view) {
        SearchKRoomActivity.showHistoryFragment(this.activity);
    }
}

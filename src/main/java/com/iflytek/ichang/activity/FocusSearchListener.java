package com.iflytek.ichang.activity;

import android.view.View;

final class FocusSearchListener implements View.OnFocusChangeListener {
    final SearchKRoomActivity activity;

    FocusSearchListener(SearchKRoomActivity searchKRoomActivity) {
        this.activity = searchKRoomActivity;
    }

    /**
     * Only gaining focus shows the search history. Losing focus does nothing.
     */
    @Override
    public final void onFocusChange(View view, boolean z) {
        if (z) {
            SearchKRoomActivity.showHistoryFragment(this.activity);
        }
    }
}

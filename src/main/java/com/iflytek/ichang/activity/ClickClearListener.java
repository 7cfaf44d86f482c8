/*
 * Click handler that empties SearchKRoomActivity's search field; SearchTextWatcher, which watches
 * that field, then hides the clear button because the length is zero.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class ClickClearListener implements View.OnClickListener {
    final SearchKRoomActivity activity;

    ClickClearListener(SearchKRoomActivity searchKRoomActivity) {
        this.activity = searchKRoomActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.searchEdit.setText("");
    }
}

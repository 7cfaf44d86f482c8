/*
 * Connects the history fragment to SearchKRoomActivity. Picking an entry searches it, and a clear
 * closes the history once no entries remain.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.fragment.ItemSelectionListener;

final class SearchHistoryListener implements ItemSelectionListener {
    final SearchKRoomActivity activity;

    SearchHistoryListener(SearchKRoomActivity searchKRoomActivity) {
        this.activity = searchKRoomActivity;
    }

    @Override
    public final void selectItem(String str) {
        this.activity.searchEdit.setText(str);
        this.activity.searchEdit.setSelection(this.activity.searchEdit.getText().length());
        // History picks skip the blank and isValidKeyword checks that typed input goes through.
        SearchKRoomActivity.search(this.activity, str);
        this.activity.dismissHistory();
    }

    @Override
    public final void clearSelection() {
        // The history stays open after a clear as long as hasHistory still reports entries.
        if (!this.activity.historyFragment.hasHistory()) {
            this.activity.dismissHistory();
        }
    }
}

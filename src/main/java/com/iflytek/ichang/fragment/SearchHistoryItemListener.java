/*
 * Passes search history row events to the history fragment and to its selection listener.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.adapter.SearchHistoryListener;

final class SearchHistoryItemListener implements SearchHistoryListener {
	private final KTVRoomSearchHistoryFragment fragment;

	SearchHistoryItemListener(KTVRoomSearchHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onHistorySelected(String history) {
		// The listener may be null; selecting an entry then does nothing.
		if (this.fragment.listener != null)
			this.fragment.listener.selectItem(history);
	}

	@Override
	public final void onHistoryDeleted(String history) {
		// The entry is removed before the selection is cleared, and it is removed even when there
		// is no listener.
		this.fragment.removeHistory(history);
		if (this.fragment.listener != null)
			this.fragment.listener.clearSelection();
	}

	@Override
	public final void onHistoryVisibilityChanged(boolean show) {
		if (show) {
			this.fragment.expandHistory();
		} else {
			// Collapsing sets the shown limit back to 3 before the display is redrawn.
			this.fragment.maxShown = 3;
			this.fragment.refreshDisplay();
		}
	}
}

/*
 * Retry action for the KTV search screen that calls requestSearch again, the same call
 * SearchKTVClickListener makes on a click.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.views.ActionListener;

/**
 * 重试搜索
 *
 */
final class SearchKTVRetryListener implements ActionListener {
	final SearchKTVSongActivity activity;

	SearchKTVRetryListener(SearchKTVSongActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		activity.requestSearch();
	}
}

/*
 * Runs the KTV search screen's requestSearch on a click, which is the same call
 * SearchKTVRetryListener makes.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

/**
 * 点击搜索
 *
 */
final class SearchKTVClickListener implements View.OnClickListener {

	final SearchKTVSongActivity activity;

	SearchKTVClickListener(SearchKTVSongActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.requestSearch();
	}
}

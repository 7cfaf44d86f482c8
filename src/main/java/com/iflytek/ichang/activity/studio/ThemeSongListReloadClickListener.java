/*
 * Reload button handler that, like ThemeSongListLoadListener, only calls setLoadingState(false) on
 * the theme song screen.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

final class ThemeSongListReloadClickListener implements View.OnClickListener {
	
	final ThemeSongListActivity activity;
	
	ThemeSongListReloadClickListener(ThemeSongListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setLoadingState(false);
	}
}

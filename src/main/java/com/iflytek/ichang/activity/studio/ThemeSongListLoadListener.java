/*
 * Action callback that calls setLoadingState(false) on the theme song screen, the same call the
 * reload button makes.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.views.ActionListener;

final class ThemeSongListLoadListener implements ActionListener {
	
	final ThemeSongListActivity activity;
	
	ThemeSongListLoadListener(ThemeSongListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		activity.setLoadingState(false);
	}
}

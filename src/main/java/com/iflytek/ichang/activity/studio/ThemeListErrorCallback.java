/*
 * Action callback that calls loadThemes without resetting the page state, unlike the refresh and
 * retry listeners.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.views.ActionListener;

final class ThemeListErrorCallback implements ActionListener {
	
	final ThemeListActivity activity;
	
	ThemeListErrorCallback(ThemeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		activity.loadThemes();
	}
}

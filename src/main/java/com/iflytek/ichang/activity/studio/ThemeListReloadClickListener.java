/*
 * Click handler that calls loadThemes and leaves the page state as it is, unlike the retry button,
 * which resets it first.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

final class ThemeListReloadClickListener implements View.OnClickListener {
	
	final ThemeListActivity activity;
	
	ThemeListReloadClickListener(ThemeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.loadThemes();
	}
}

/*
 * Action hook that calls access$1800 on the theme song screen with false each time onAction fires.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.ActionListener;

final class ThemeSongLoadListener implements ActionListener
{
	final ThemeSongSortedActivity host;

	ThemeSongLoadListener(ThemeSongSortedActivity themeSongSortedActivity)
	{
		host = themeSongSortedActivity;
	}

	@Override
    public final void onAction()
    {
		ThemeSongSortedActivity.access$1800(host, false);
    }
}

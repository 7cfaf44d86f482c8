/*
 * Click handler that calls access$1800 on the theme song screen with false, the same call the load
 * and retry listeners make.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class ThemeSongClickListener implements android.view.View.OnClickListener
{
	final ThemeSongSortedActivity host;

	ThemeSongClickListener(ThemeSongSortedActivity themeSongSortedActivity)
	{
		host = themeSongSortedActivity;
	}

	@Override
    public final void onClick(View v)
    {
		ThemeSongSortedActivity.access$1800(host, false);
    }
}

/*
 * Click handler that calls access$1800 on the theme song screen with false, whichever view was
 * clicked.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class ThemeSongRetryClickListener implements View.OnClickListener
{
	final ThemeSongSortedActivity host;

	ThemeSongRetryClickListener(ThemeSongSortedActivity themeSongSortedActivity)
	{
		host = themeSongSortedActivity;
	}

	@Override
    public final void onClick(View v)
    {
		ThemeSongSortedActivity.access$1800(host, false);
    }
}

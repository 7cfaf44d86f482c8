/*
 * Pull-to-refresh callbacks for the theme song grid: a() calls access$1800 on the host with true
 * and b() with false; the other theme song listeners pass false.
 */
package com.iflytek.ichang.activity;

import com.handmark.pulltorefresh.library.extras.GridViewWithHeaderAndFooter;

final class ThemeSongPullListener implements
        com.handmark.pulltorefresh.library.n<GridViewWithHeaderAndFooter>
{
	final ThemeSongSortedActivity host;

	ThemeSongPullListener(ThemeSongSortedActivity themeSongSortedActivity)
	{
		host = themeSongSortedActivity;
	}

	@Override
    public final void a()
    {
		ThemeSongSortedActivity.access$1800(host, true);
    }

	@Override
    public final void b()
    {
		ThemeSongSortedActivity.access$1800(host, false);
    }
}

/*
 * Serves the activity's fragments array to the ViewPager: the page count is the array's length and
 * page i is fragments[i], so the array must exist before the pager asks for pages.
 */
package com.iflytek.ichang.activity.studio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class SongRankPagerAdapter extends FragmentPagerAdapter {
	final SongRankActivity activity;

	SongRankPagerAdapter(SongRankActivity songrankactivity, FragmentManager fragmentmanager) {
		super(fragmentmanager);
		activity = songrankactivity;
		
	}

	@Override
	public final int getCount() {
		return activity.fragments.length;
	}

	@Override
	public final Fragment getItem(int i) {
		return activity.fragments[i];
	}
}

/*
 * Forwards ViewPager scroll and selection events to the song rank activity: scrolling reports the
 * page, a pixel shift and a span, and selecting a page reports its index.
 */
package com.iflytek.ichang.activity.studio;

import android.support.v4.view.ViewPager;

final class SongRankPageChangeListener implements ViewPager.OnPageChangeListener {
	final SongRankActivity activity;
	int lastPage;

	SongRankPageChangeListener(SongRankActivity songrankactivity) {
		activity = songrankactivity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The span is halfWidth per page moved since the last callback, with a floor of one
		// halfWidth. For example, halfWidth 200, position 2 after lastPage 0 and an offset of 0.5
		// give a span of 400 and a shift of 200.
		int offset = Math.abs(position - lastPage) * activity.halfWidth;
		if (offset == 0) {
			offset = activity.halfWidth;
		}
		SongRankActivity.access$1900(activity, position, 
				(int) (positionOffset * offset), offset);
		lastPage = position;
	}

	@Override
	public final void onPageSelected(int position) {
		SongRankActivity.access$1800(activity, position);
	}
	
}

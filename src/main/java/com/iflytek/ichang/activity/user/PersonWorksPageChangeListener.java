/*
 * Keeps the works screen's tab indicator, selection mode and two fragments in step with its
 * two-page pager.
 */
package com.iflytek.ichang.activity.user;

import android.support.v4.view.ViewPager;

final class PersonWorksPageChangeListener implements ViewPager.OnPageChangeListener {
	final PersonWorksActivity activity;

	PersonWorksPageChangeListener(PersonWorksActivity activity) {
		this.activity = activity;
	}

	int lastPosition;

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// The slide distance is the page jump times halfWidth, with halfWidth as the minimum.
		// Scrolling from page 0 toward page 1 with halfWidth 180 gives 180, and a positionOffset
		// of 0.5 moves the indicator 90.
		int dest = Math.abs(position - this.lastPosition) * activity.halfWidth;
		if (dest == 0) {
			dest = activity.halfWidth;
		}

		activity.scrollIndicator(position, (int) (dest * positionOffset), dest);

		lastPosition = position;
	}

	@Override
	public void onPageSelected(int position) {

		activity.selectTab(position);

		// Changing page leaves selection mode, and both fragments are told through
		// handleDeleteResult.
		activity.setMode(false, false);
		activity.fragments[0].handleDeleteResult(activity.isSelectionMode, false);
		activity.fragments[1].handleDeleteResult(activity.isSelectionMode, false);
	}
}

/*
 * Copies the selected pager page into galleryScroll's selected index, the same index that
 * LoadFaceTask resets to 0; scroll progress and state changes are ignored.
 */
package com.iflytek.ichang.activity.user;

import android.support.v4.view.ViewPager;

final class PublishDynamicPageChangeListener implements ViewPager.OnPageChangeListener{
	final PublishDynamicActivity activity;

	PublishDynamicPageChangeListener(PublishDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {

		activity.galleryScroll.setSelectedIndex(position);
	}
}

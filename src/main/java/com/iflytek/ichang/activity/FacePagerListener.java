/*
 * Keeps the face panel's page indicator in step with the pager by passing each newly selected page
 * index to the gallery; the scroll callbacks do nothing.
 */
package com.iflytek.ichang.activity;

import android.support.v4.view.ViewPager;

final class FacePagerListener implements ViewPager.OnPageChangeListener
{

	final WorksCommentActivity activity;

	public void onPageScrollStateChanged(int i)
	{
	}

	public void onPageScrolled(int i, float f, int j)
	{

	}

	public void onPageSelected(int i)
	{
		activity.gallery.setSelectedIndex(i);
	}

	FacePagerListener(WorksCommentActivity commentactivity)
	{
		super();
		activity = commentactivity;
	}
}

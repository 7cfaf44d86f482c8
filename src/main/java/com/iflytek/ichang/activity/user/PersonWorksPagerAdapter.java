/*
 * Serves the works screen's two fragments from the activity's fragments array; getCount is fixed
 * at 2, so fragments must hold at least two entries.
 */
package com.iflytek.ichang.activity.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class PersonWorksPagerAdapter extends FragmentPagerAdapter {
	final PersonWorksActivity activity;

	PersonWorksPagerAdapter(PersonWorksActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		return activity.fragments[position];
	}

	@Override
	public int getCount() {
		return 2;
	}
}

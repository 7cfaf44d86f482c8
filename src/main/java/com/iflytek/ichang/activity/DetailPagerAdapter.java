package com.iflytek.ichang.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The three pages of {@link KTVRoomDetailActivity}: dynamics, ranking and members.
 */
final class DetailPagerAdapter extends FragmentPagerAdapter {
    final KTVRoomDetailActivity activity;

    DetailPagerAdapter(KTVRoomDetailActivity activity, FragmentManager manager) {
        super(manager);
        this.activity = activity;
    }

    @Override
    public final Fragment getItem(int position) {
        return activity.fragments[position];
    }

    @Override
    public final int getCount() {
        return activity.fragments == null ? 0 : activity.fragments.length;
    }
}

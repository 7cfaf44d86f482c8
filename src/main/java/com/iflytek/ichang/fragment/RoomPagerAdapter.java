package com.iflytek.ichang.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The two pages of the room main page: hot rooms and my rooms.
 */
final class RoomPagerAdapter extends FragmentPagerAdapter {
    final KTVRoomMainFragment fragment;

    RoomPagerAdapter(KTVRoomMainFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public final Fragment getItem(int position) {
        return fragment.fragments[position];
    }

    @Override
    public final int getCount() {
        return fragment.fragments.length;
    }
}

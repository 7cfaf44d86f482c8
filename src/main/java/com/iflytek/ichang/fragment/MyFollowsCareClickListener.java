/*
 * Click handler that starts MyCarePersonActivity in mode 1 from the activity hosting the given
 * MyFollowsListFragment. The clicked view is ignored.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.user.MyCarePersonActivity;

final class MyFollowsCareClickListener implements View.OnClickListener {
    final MyFollowsListFragment fragment;

    MyFollowsCareClickListener(MyFollowsListFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public final void onClick(final View v) {

        MyCarePersonActivity.startWithMode(fragment.getActivity(), 1);
    }
}

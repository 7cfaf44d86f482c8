/*
 * Opens the person center for a tapped row of the flower rank list, after logging an analytics
 * event for types 0 and 1.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.UserFlowerVieInfo;

/**
 * Opens the person center of the clicked rank item.
 */
final class FlowerRankItemClickListener implements AdapterView.OnItemClickListener {
    final CommonVieActivity activity;
    FlowerRankItemClickListener(CommonVieActivity commonVieActivity) {
        activity = commonVieActivity;
    }


    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // List position 0 is not a rank row, so rows map to rankList at position minus one.
        if (position == 0) {
            // position 0 holds no rank item
            return;
        }

        // Types 0 and 1 send the same event; other types send none.
        if (activity.type == 0) {
            Analytics.onEvent("HYPH_02");
        } else if (activity.type == 1) {
            Analytics.onEvent("HYPH_02");
        }

        // Position 3 opens rankList item 2, for example.
        UserFlowerVieInfo item = activity.rankList.get(position - 1);
        PersonCenterActivity.start(activity.context, item.uid);
    }
}

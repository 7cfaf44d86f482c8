package com.iflytek.ichang.activity.main;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ihou.chang.app.R;

/** One tab of the home screen's bottom bar: its view, its index and its unread badge (dot or count). */
final class TabViewHolder {
    final View tabView;
    final int index;
    final View dotView;
    final TextView countText;

    TabViewHolder(View tabView, int index) {
        this.tabView = tabView;
        this.index = index;
        this.dotView = tabView.findViewById(R.id.badge);
        this.countText = (TextView) tabView.findViewById(R.id.tab_count);
    }

    /** The checked tab is shown selected (icon and label follow through their state lists). */
    final void setChecked(boolean checked) {
        tabView.setSelected(checked);
    }
}

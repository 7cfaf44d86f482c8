package com.iflytek.ichang.items;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.activity.ActDetailActivity;
import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ihou.chang.app.R;

/**
 * A dynamic about joining an event: the event's name under the author; a tap opens the event.
 */
public class JoinActivityItem extends DynamicItem {

    private View activityView;
    private TextView activityNameView;

    @Override
    public int layoutId() {
        return R.layout.list_item_dynamic_join_activity;
    }

    @Override
    public void inflateUI(View rootView) {
        super.inflateUI(rootView);
        activityView = rootView.findViewById(R.id.join_activity);
        activityNameView = (TextView) rootView.findViewById(R.id.join_activity_name);
        activityView.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object data, int position, int count) {
        super.refreshItem(data, position, count);
        statusView.setText("参加了活动");
        ActivityInfo activity = (ActivityInfo) dynamicInfo.infoData;
        activityNameView.setText(activity == null ? null : activity.name);
    }

    @Override
    public void onClick(View v) {
        if (v == activityView) {
            if (dynamicInfo.infoData != null) {
                ActDetailActivity.open((ActivityInfo) dynamicInfo.infoData);
            }
        } else {
            super.onClick(v);
        }
    }
}

package com.iflytek.ichang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ihou.chang.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A list of events: name and the dates it runs (the screen handles row taps).
 */
public class ActivityListAdapter extends BaseAdapter {

    private final Context context;
    private final List<ActivityInfo> activities;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);

    public ActivityListAdapter(Context context, List<ActivityInfo> activities) {
        this.context = context;
        this.activities = activities;
    }

    @Override
    public int getCount() {
        return activities.size();
    }

    @Override
    public Object getItem(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_list, parent, false);
        }
        ActivityInfo activity = activities.get(position);
        ((TextView) convertView.findViewById(R.id.activity_name)).setText(activity.name);
        ((TextView) convertView.findViewById(R.id.activity_time)).setText(
                dateFormat.format(new Date(activity.beginTime)) + " - " + dateFormat.format(new Date(activity.endTime)));
        return convertView;
    }
}

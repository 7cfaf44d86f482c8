package com.iflytek.ichang.activity;

import java.util.List;
import java.util.Map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

/**
 * Report reasons of {@link ReportListActivity}, one check box each ("label", "isChecked" per row).
 * Ticking a reason unticks the others and sets the screen's reason type; the last one ("other")
 * opens the free-text report instead.
 */
final class ReportReasonAdapter extends BaseAdapter {
    /** Reason types sent to the server, in the order of {@link ReportListActivity#reasons}. */
    static final String[] TYPES = {"porn", "ad", "fraud", "reactionary", "violence", "other"};

    final ReportListActivity activity;
    final List<Map<String, Object>> items;

    ReportReasonAdapter(ReportListActivity activity, List<Map<String, Object>> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_report, parent, false);
        }
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.radiobutton);
        Map<String, Object> item = items.get(position);
        checkBox.setText((String) item.get("label"));
        checkBox.setChecked(Boolean.TRUE.equals(item.get("isChecked")));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
            }
        });
        return convertView;
    }

    void select(int position) {
        if (position == items.size() - 1) {
            notifyDataSetChanged();
            activity.openSubmit();
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            items.get(i).put("isChecked", i == position);
        }
        activity.reasonType = TYPES[position];
        notifyDataSetChanged();
    }
}

package com.iflytek.ichang.activity;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A two-column table of {@link GradeSpecificationActivity}; row 0 is the heading (bold). The
 * second column is descriptionWeight times as wide as the first (2 for the task rewards, 1 for
 * the level ranges).
 */
final class GradeAdapter extends BaseAdapter {
    private final GradeSpecificationActivity activity;
    private final List<GradeItem> items;
    private final int descriptionWeight;

    GradeAdapter(GradeSpecificationActivity activity, List<GradeItem> items, int descriptionWeight) {
        this.activity = activity;
        this.items = items;
        this.descriptionWeight = descriptionWeight;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.addView(newCell(), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(newCell(), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, descriptionWeight));
        }
        GradeItem item = items.get(position);
        TextView name = (TextView) row.getChildAt(0);
        TextView description = (TextView) row.getChildAt(1);
        name.setText(item.name);
        description.setText(item.description);
        int style = position == 0 ? Typeface.BOLD : Typeface.NORMAL;
        name.setTypeface(null, style);
        description.setTypeface(null, style);
        return row;
    }

    private TextView newCell() {
        TextView cell = new TextView(activity);
        cell.setGravity(Gravity.CENTER_VERTICAL);
        return cell;
    }
}

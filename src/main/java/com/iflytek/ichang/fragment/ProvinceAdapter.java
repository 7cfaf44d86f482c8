package com.iflytek.ichang.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Text rows of a dropdown panel; the selected row is drawn selected.
 */
public class ProvinceAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> items = new ArrayList<String>();
    private int selectedIndex;

    public ProvinceAdapter(Context context, List<String> items) {
        this.context = context;
        this.items.addAll(items);
    }

    public final void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_dropdown_text, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.dropdown_text);
        text.setText(items.get(position));
        convertView.setSelected(position == selectedIndex);
        text.setSelected(position == selectedIndex);
        return convertView;
    }
}

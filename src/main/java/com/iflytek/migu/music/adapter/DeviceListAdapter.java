package com.iflytek.migu.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.ihou.chang.app.R;
import com.iflytek.migu.music.pojo.DeviceEntry;

import java.util.List;

/**
 * Rows of the device browser: each device's name and connection state, with the chosen row
 * marked.
 */
public class DeviceListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<DeviceEntry> items;
    private int selectedIndex = -1;

    public DeviceListAdapter(Context context, List<DeviceEntry> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setItems(List<DeviceEntry> items) {
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DeviceEntry getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.mgyx_item_device, parent, false);
        }
        DeviceEntry entry = items.get(position);
        ((TextView) view.findViewById(R.id.mgyx_device_name)).setText(entry.getName());
        TextView stateView = (TextView) view.findViewById(R.id.mgyx_device_state);
        if (entry.getNamedDevice() != null) {
            stateView.setText("");
        } else if (entry.state == 11) {
            stateView.setText("已连接");
        } else if (entry.state == 1) {
            stateView.setText("连接中");
        } else {
            stateView.setText("未连接");
        }
        view.findViewById(R.id.mgyx_device_selected).setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}

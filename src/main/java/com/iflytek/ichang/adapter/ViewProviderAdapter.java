package com.iflytek.ichang.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.ichang.adapter.provider.ItemViewProvider;

import java.util.List;

/**
 * List adapter whose entries make their own views.
 */
public class ViewProviderAdapter extends BaseAdapter {

    private final List<? extends ItemViewProvider> items;

    public ViewProviderAdapter(List<? extends ItemViewProvider> items) {
        this.items = items;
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
        return items.get(position).getView(convertView, position, 0);
    }
}

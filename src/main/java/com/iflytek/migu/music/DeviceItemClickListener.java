package com.iflytek.migu.music;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A tap on a row of the device list chooses that device; the connect button then acts on it.
 */
final class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final DeviceBrowserActivity owner;

    DeviceItemClickListener(DeviceBrowserActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - ((ListView) parent).getHeaderViewsCount();
        if (index >= 0 && index < owner.devices.size()) {
            owner.selectedIndex = index;
            owner.adapter.setSelectedIndex(index);
            owner.adapter.notifyDataSetChanged();
        }
    }
}

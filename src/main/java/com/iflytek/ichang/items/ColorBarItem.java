/*
 * Binds a ColorBarItemData into the item_color_bar row. inflateUI caches the title and color bar
 * views once and registers this item as the bar's click listener. refreshItem runs on each bind:
 * it writes the title and, when the data holds a color, paints the bar with it.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.AdapterItem;

/**
 * 带有可标识颜色的view的item
 */
public class ColorBarItem implements View.OnClickListener, AdapterItem {

    private ColorBarItemData item;

    @Override
    public void initObj(Object... obj) {

    }

    @Override
    public int layoutId() {
        return R.layout.item_color_bar;
    }

    @Override
    public void inflateUI(View convertView) {
        colorBar = convertView.findViewById(R.id.color_bar);
        titleView = ((TextView) convertView.findViewById(R.id.title_view));

        colorBar.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object itemData, int cursor, int itemCount) {
        item = (ColorBarItemData) itemData;

        titleView.setText(item.title);

        // -1 means no color was set. As an ARGB int, -1 is also opaque white, so white can't be
        // applied. With -1 the bar keeps whatever background it already has.
        if (item.color != -1) {
            colorBar.setBackgroundColor(item.color);
        }
    }

    @Override
    public void onClick(View view) {

    }

    private TextView titleView;

    private View colorBar;
}

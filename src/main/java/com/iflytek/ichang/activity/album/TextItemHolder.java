/*
 * Adapter item that shows a SectionItem's title in the album_section_header layout. inflateUI must
 * run before refreshItem, which writes to the title view found there; initObj ignores its
 * arguments.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ihou.chang.R;

public class TextItemHolder implements AdapterItem {

    private TextView titleView;

    @Override
    public void initObj(Object... params) {

    }

    @Override
    public int layoutId() {
        return R.layout.album_section_header;
    }

    @Override
    public void inflateUI(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.sectionTitle);
    }

    @Override
    public void refreshItem(final Object obj, int position, int count) {
        // The object must be a SectionItem, or the cast throws.
        SectionItem item = (SectionItem) obj;
        titleView.setText(item.getTitle());
    }
}

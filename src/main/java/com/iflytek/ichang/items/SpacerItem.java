package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ihou.chang.app.R;

/**
 * The placeholder cell after the picked photos of a photo grid; a tap on it runs the listener given to
 * initObj (adds a photo).
 */
public class SpacerItem implements AdapterItem {

    private View.OnClickListener clickListener;

    @Override
    public void initObj(Object... args) {
        clickListener = (View.OnClickListener) args[0];
    }

    @Override
    public int layoutId() {
        return R.layout.grid_item_add_photo;
    }

    @Override
    public void inflateUI(View view) {
        view.setOnClickListener(clickListener);
    }

    @Override
    public void refreshItem(Object item, int position, int count) {
        // The placeholder (SpacerViewType) carries nothing to show.
    }
}

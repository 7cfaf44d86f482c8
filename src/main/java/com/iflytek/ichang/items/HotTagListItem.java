/*
 * Shows a grid of hot tags inside one list row through a nested ItemAdapter of HotTagItem views
 * over the row's tag list. refreshItem keeps the existing adapter while the same HotTagInfoTag
 * object is bound again and builds a new one when a different object arrives. tagInfo is
 * package-visible so HotTagClickListener can read the tags when one is tapped.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.HotTagInfo;
import com.iflytek.ichang.domain.HotTagInfoTag;
import com.iflytek.ichang.views.FixedGridView;
import com.iflytek.ihou.chang.R;

import java.util.ArrayList;

public class HotTagListItem implements View.OnClickListener, AdapterItem {
    private FixedGridView tagGrid;
    private ItemAdapter tagAdapter;
    private AdapterView.OnItemClickListener itemClickListener = new HotTagClickListener(this);
    HotTagInfoTag tagInfo;

    @Override
    public void initObj(Object... params) {
    }

    @Override
    public int layoutId() {
        return R.layout.hottag_list_item;
    }

    @Override
    public void inflateUI(View contentView) {
        this.tagGrid = (FixedGridView) contentView.findViewById(R.id.tag_grid_view);
    }

    @Override
    public void refreshItem(Object item, int order, int listType) {
        // Identity comparison: an equal tag set in a new object still forces a new adapter.
        if (this.tagInfo != item) {
            this.tagAdapter = null;
        }
        this.tagInfo = (HotTagInfoTag) item;
        if (this.tagAdapter == null) {
            // placeholder tags fill the grid until data arrives
            if (this.tagInfo.datas == null) {
                // The four blank entries are written into the bound item itself, so later binds of
                // the same object find a non-null list and skip this step.
                this.tagInfo.datas = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    this.tagInfo.datas.add(new HotTagInfo());
                }
            }
            this.tagAdapter = new ItemAdapter(this.tagGrid.getContext(), this.tagInfo.datas);
            this.tagAdapter.registerItem(HotTagItem.class);
            this.tagGrid.setAdapter(this.tagAdapter);
        }
        // The listener is set on every bind, including when the adapter is reused.
        this.tagGrid.setOnItemClickListener(this.itemClickListener);
    }

    @Override
    public void onClick(View v) {
    }
}

/*
 * Shows the name of a PopularityRankOfCountryTitle as a section header in the popularity ranking
 * list; it has no click handling.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.PopularityRankOfCountryTitle;
import com.iflytek.ihou.chang.R;

public class PopularityRankTitleItem implements AdapterItem {
    private TextView titleView;
    private PopularityRankOfCountryTitle titleData;

    @Override
    public void initObj(Object... objects) {
    }

    @Override
    public int layoutId() {
        return R.layout.popularity_rank_title_item;
    }

    @Override
    public void inflateUI(View contentView) {
        this.titleView = (TextView) contentView.findViewById(R.id.title_label);
    }

    @Override
    public void refreshItem(Object item, int position, int index) {
        // The cast expects the adapter to route only title rows to this item.
        this.titleData = (PopularityRankOfCountryTitle) item;
        this.titleView.setText(this.titleData.name);
    }
}

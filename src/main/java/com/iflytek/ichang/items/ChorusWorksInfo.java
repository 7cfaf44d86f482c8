/*
 * Marks a WorksInfo as adapter row data by returning the chorus card layout as its view id.
 */
package com.iflytek.ichang.items;

import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ihou.chang.R;

public class ChorusWorksInfo extends WorksInfo implements ItemData {
    @Override
    public int getViewId() {
        return R.layout.chorus_card_item;
    }
}

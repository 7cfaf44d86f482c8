/*
 * Row data for a works list item: the work, a flag that marks it as recommended, a flag plus text
 * for a title badge, and works_item as its view id.
 */
package com.iflytek.ichang.items;

import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ihou.chang.R;

public final class WorksItemData implements ItemData {
    public WorksInfo works;
    public boolean isRecommend;
    public boolean showTitle;
    public String title;

    @Override
    public final int getViewId() {
        return R.layout.works_item;
    }
}

package com.iflytek.ichang.items;

import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ihou.chang.app.R;

/**
 * A notice that a work was removed, in the recent dynamics list.
 */
public class DynamicWorkDelItem extends RecentDynamicItem {

    @Override
    public int layoutId() {
        return R.layout.recent_dynamic_system_workdel;
    }

    @Override
    protected String describe(PublicDynamicInfo info) {
        return "作品已被删除";
    }
}

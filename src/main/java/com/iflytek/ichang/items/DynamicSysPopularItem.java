package com.iflytek.ichang.items;

import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ihou.chang.app.R;

/**
 * A popularity notice in the recent dynamics list.
 */
public class DynamicSysPopularItem extends RecentDynamicItem {

    @Override
    public int layoutId() {
        return R.layout.recent_dynamic_sys_popular;
    }

    @Override
    protected String describe(PublicDynamicInfo info) {
        return "人气上榜";
    }
}

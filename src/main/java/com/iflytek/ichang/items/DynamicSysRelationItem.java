package com.iflytek.ichang.items;

import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ihou.chang.app.R;

/**
 * A new follower in the recent dynamics list (no delete button).
 */
public class DynamicSysRelationItem extends RecentDynamicItem {

    @Override
    public int layoutId() {
        return R.layout.recent_dynamic_sys_relation;
    }

    @Override
    protected String describe(PublicDynamicInfo info) {
        return "关注了你";
    }
}

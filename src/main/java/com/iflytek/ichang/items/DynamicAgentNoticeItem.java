package com.iflytek.ichang.items;

import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ihou.chang.app.R;

/**
 * A notice from the user's agent in the recent dynamics list.
 */
public class DynamicAgentNoticeItem extends RecentDynamicItem {

    @Override
    public int layoutId() {
        return R.layout.recent_dynamic_agent_notice;
    }

    @Override
    protected String describe(PublicDynamicInfo info) {
        return "经纪人通知";
    }
}

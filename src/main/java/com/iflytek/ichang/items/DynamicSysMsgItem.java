package com.iflytek.ichang.items;

import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ihou.chang.app.R;

/**
 * A system message in the recent dynamics list.
 */
public class DynamicSysMsgItem extends RecentDynamicItem {

    @Override
    public int layoutId() {
        return R.layout.recent_dynamic_sys_msg;
    }

    @Override
    protected String describe(PublicDynamicInfo info) {
        return "系统消息";
    }
}

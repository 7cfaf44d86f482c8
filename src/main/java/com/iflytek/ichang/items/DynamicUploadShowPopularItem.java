package com.iflytek.ichang.items;

import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ihou.chang.app.R;

/**
 * A published work that made the popularity list, in the recent dynamics list.
 */
public class DynamicUploadShowPopularItem extends RecentDynamicItem {

    @Override
    public int layoutId() {
        return R.layout.recent_dynamic_upload_show_popular;
    }

    @Override
    protected String describe(PublicDynamicInfo info) {
        return "作品上了人气榜";
    }
}

package com.iflytek.ichang.domain;

import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ihou.chang.app.R;

import java.io.Serializable;

/** The recommend card about the work the user uploaded last. */
public class HostRecommendInfo implements Serializable, ItemData {

    private static final long serialVersionUID = 1L;

    public String coverName;
    public String hashCode;
    public String poster;
    public WorksInfo worksInfo;

    @Override
    public int getViewId() {
        return R.layout.home_users_recommend_item;
    }
}

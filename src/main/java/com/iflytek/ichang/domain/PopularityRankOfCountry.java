package com.iflytek.ichang.domain;

import com.iflytek.ichang.adapter.ItemData;

import java.io.Serializable;
import java.util.List;

/** One group of the country popularity rank: the works and the group's position. */
public class PopularityRankOfCountry implements Serializable, ItemData {

    private static final long serialVersionUID = 1L;

    public List<WorksInfo> datas;
    public int groupPosition;

    /** The row layout the recommend page registers for it. */
    @Override
    public int getViewId() {
        return 2130903451;
    }
}

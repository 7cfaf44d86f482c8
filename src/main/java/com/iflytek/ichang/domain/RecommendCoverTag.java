package com.iflytek.ichang.domain;

import com.iflytek.ichang.adapter.ItemData;

import java.io.Serializable;
import java.util.List;

/** A tag on the recommend page with the MVs under it. */
public class RecommendCoverTag implements Serializable, ItemData {

    private static final long serialVersionUID = 1L;

    public String uuid;
    public String name;
    public List<WorksInfo> mvs;

    /** The cover row layout the recommend page registers for it. */
    @Override
    public int getViewId() {
        return 2130903467;
    }
}

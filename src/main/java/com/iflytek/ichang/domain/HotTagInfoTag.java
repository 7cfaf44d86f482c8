package com.iflytek.ichang.domain;

import com.iflytek.ichang.adapter.ItemData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The row of hot tags on the recommend page. */
public class HotTagInfoTag implements Serializable, ItemData {

    private static final long serialVersionUID = 1L;

    public List<HotTagInfo> datas = new ArrayList<HotTagInfo>();

    /** The hot tag row layout the recommend page registers for it. */
    @Override
    public int getViewId() {
        return 2130903466;
    }
}

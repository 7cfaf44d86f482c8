package com.iflytek.ichang.domain;

import com.iflytek.ichang.adapter.ItemData;

import java.io.Serializable;

/** The heading of a group of the country popularity rank. */
public class PopularityRankOfCountryTitle implements Serializable, ItemData {

    private static final long serialVersionUID = 1L;

    public String name;

    /** The title layout the recommend page registers for it. */
    @Override
    public int getViewId() {
        return 2130903452;
    }
}

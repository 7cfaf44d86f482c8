package com.iflytek.ichang.fragment;

import android.widget.GridView;

/** Reaches the works grid of a HotWorksFragment from tests in other packages. */
public final class HotWorksFragmentAccess {
    private HotWorksFragmentAccess() {
    }

    public static GridView grid(HotWorksFragment fragment) {
        return (GridView) fragment.gridView.i();
    }
}

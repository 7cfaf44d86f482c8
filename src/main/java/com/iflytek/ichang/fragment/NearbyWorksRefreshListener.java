/*
 * Adapts the pull-to-refresh interface n for the nearby-works grid. a() calls loadData(true) and
 * b() calls loadData(false), so only a() passes true.
 */
package com.iflytek.ichang.fragment;

import com.handmark.pulltorefresh.library.n;
import com.handmark.pulltorefresh.library.extras.GridViewWithHeaderAndFooter;

/**
 * 刷新事件侦听器
 */
final class NearbyWorksRefreshListener implements n<GridViewWithHeaderAndFooter> {
    final NearbyWorksFragment fragment;

    NearbyWorksRefreshListener(NearbyWorksFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public final void a() {
        fragment.loadData(true);
    }

    @Override
    public final void b() {
        fragment.loadData(false);
    }
}

/*
 * When a is called with the grid's refresh view, reloads photos with loadPhotos(true), unlike the
 * retry and click handlers, which pass false.
 */
package com.iflytek.ichang.activity.user;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.GridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.m;

/**
 * 重新加载
 */
final class MyPhotoRefreshListener implements m<GridViewWithHeaderAndFooter>{

    final MyPhotoActivity activity;

    MyPhotoRefreshListener(MyPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
        activity.loadPhotos(true);
    }
}

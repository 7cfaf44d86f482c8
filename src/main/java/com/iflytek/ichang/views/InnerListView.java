package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The list inside a {@link PullToRefreshSpecialListView}; its empty view is kept by the
 * pull-to-refresh wrapper, which shows it in the list's place.
 */
final class InnerListView extends TouchListView {

    final PullToRefreshSpecialListView owner;

    InnerListView(PullToRefreshSpecialListView owner, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.owner = owner;
    }

    @Override
    public void setEmptyView(View emptyView) {
        owner.a(emptyView);
    }
}

/*
 * Vertical pull-to-refresh wrapper built on the handmark library base class. The four constructors
 * pass their arguments straight to the base. createRefreshableView supplies the scrolling child as
 * an InnerListView that receives this wrapper. The child gets the platform list id and has its
 * vertical scrollbar turned off.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshSpecialListView extends PullToRefreshAdapterViewBase {
    @Override
    public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    public PullToRefreshSpecialListView(Context context) {
        super(context);
    }

    public PullToRefreshSpecialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshSpecialListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public PullToRefreshSpecialListView(Context context, PullToRefreshBase.Mode mode,
                                        PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    protected final View createRefreshableView(Context context, AttributeSet attrs) {
        TouchListView lv = new InnerListView(this, context, attrs);
        // Gives the child the platform's standard list id instead of a generated one.
        lv.setId(android.R.id.list);

        lv.setVerticalScrollBarEnabled(false);

        return lv;
    }
}

/** Stand-in for the handmark Android-PullToRefresh library's PullToRefreshGridView, with a header/footer grid. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.extras.GridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.internal.a_2;

/**
 * Pull-to-refresh around a {@link GridViewWithHeaderAndFooter} (id android.R.id.list); the grid
 * gives back this wrapper through {@link a_2}.
 */
public class PullToRefreshGridViewWithHeaderAndFooter extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {

    public PullToRefreshGridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public PullToRefreshGridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        GridViewWithHeaderAndFooter grid = new InternalGrid(context, attrs);
        grid.setId(android.R.id.list);
        return grid;
    }

    private final class InternalGrid extends GridViewWithHeaderAndFooter implements a_2 {

        InternalGrid(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public PullToRefreshAdapterViewBase<?> a() {
            return PullToRefreshGridViewWithHeaderAndFooter.this;
        }
    }
}

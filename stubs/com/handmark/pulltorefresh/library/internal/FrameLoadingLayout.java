/** Stand-in for the handmark Android-PullToRefresh library's internal FrameLoadingLayout. */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;

/**
 * The loading indicator used on its own (outside a pull-to-refresh list), with a fixed height.
 */
public class FrameLoadingLayout extends LoadingLayout {

    public FrameLoadingLayout(Context context) {
        super(context);
        setMinimumHeight(Math.round(60 * context.getResources().getDisplayMetrics().density));
    }
}

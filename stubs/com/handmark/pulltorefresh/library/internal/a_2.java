/** Stand-in for an internal accessor interface of the handmark Android-PullToRefresh library. */
package com.handmark.pulltorefresh.library.internal;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * Implemented by a refreshable view made by a pull-to-refresh wrapper: gives back that wrapper.
 */
public interface a_2 {

    PullToRefreshAdapterViewBase<?> a();
}

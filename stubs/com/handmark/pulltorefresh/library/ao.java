/** Stand-in for the handmark Android-PullToRefresh library's R.styleable.PullToRefresh under its obfuscated name ao. */
package com.handmark.pulltorefresh.library;

/**
 * Indexes of the library's XML attributes. This app's resources declare none of them, so the
 * array holds no attribute ids and every attribute reads as unset (its default).
 */
final class ao {

    /** The styleable array passed to obtainStyledAttributes. */
    static final int[] a = new int[21];
    /** ptrListViewExtrasEnabled: show the refresh indicator as a list row (default true). */
    static final int p = 14;
    /** ptrScrollingWhileRefreshingEnabled. */
    static final int u = 20;

    private ao() {
    }
}

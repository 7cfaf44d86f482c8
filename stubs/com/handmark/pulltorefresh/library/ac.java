/** Stand-in for the handmark Android-PullToRefresh library's InternalListViewSDK9, obfuscated name ac. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The {@link ab} list for platforms with over-scroll: the pull replaces the platform's over-scroll
 * glow, so the glow is off.
 */
final class ac extends ab {

    ac(PullToRefreshListView2 owner, Context context, AttributeSet attrs) {
        super(owner, context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}

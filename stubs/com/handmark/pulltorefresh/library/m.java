/** Stand-in for the handmark Android-PullToRefresh library's OnRefreshListener under its obfuscated name m. */
package com.handmark.pulltorefresh.library;

import android.view.View;

/**
 * Called with the wrapper when a refresh starts. {@link PullToRefreshBase.OnRefreshListener}, the
 * long name, is an m whose onRefresh is called.
 */
public interface m<V extends View> {

    void a(PullToRefreshBase<V> refreshView);
}

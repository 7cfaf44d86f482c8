/** Stand-in for the handmark Android-PullToRefresh library's OnRefreshListener2 under its obfuscated name n. */
package com.handmark.pulltorefresh.library;

import android.view.View;

/**
 * Refresh listener telling the two ends apart: a() for a pull from the start (down), b() for a
 * pull from the end (up). Setting one lets the list be pulled at both ends.
 */
public interface n<V extends View> {

    void a();

    void b();
}

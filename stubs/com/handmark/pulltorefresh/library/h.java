/** Stand-in for a header-scroll listener of the (modified) handmark Android-PullToRefresh library, obfuscated name h. */
package com.handmark.pulltorefresh.library;

/**
 * Follows the pull: a(int) gets the wrapper's scroll offset on every change (negative while pulled
 * down), a() is called when the wrapper has scrolled back to rest after a reset.
 */
public interface h {

    void a(int scrollY);

    void a();
}

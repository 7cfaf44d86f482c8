/** Stand-in for a touch-down hook of the (modified) handmark Android-PullToRefresh library, obfuscated name i. */
package com.handmark.pulltorefresh.library;

/**
 * Asked when a touch starts on the wrapper: returning true consumes that whole touch.
 */
public interface i {

    boolean a();
}

/*
 * Lets a child report whether its content sits at its top edge or its bottom edge.
 */
package com.iflytek.ichang.views;

public interface StickyNavChild {

    /**
     * 是否在顶部
     */
    boolean isAtTop();

    /**
     * 是否在底部
     */
    boolean isAtBottom();
}

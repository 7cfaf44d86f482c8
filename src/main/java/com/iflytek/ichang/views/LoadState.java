package com.iflytek.ichang.views;

/**
 * States of a paged list's footer, as set on a {@link ListController}.
 */
public enum LoadState {
    /** A page is being fetched. */
    load,
    /** Nothing more to fetch. */
    complete,
    /** Same as complete. */
    allLoaded,
    /** The fetch failed; the footer offers a retry. */
    error,
    /** Idle; the footer shows only a text given with the state. */
    hint,
    /** The list has no data. */
    empty,
    /** Same as empty. */
    notdata,
    /** The footer is hidden. */
    none
}

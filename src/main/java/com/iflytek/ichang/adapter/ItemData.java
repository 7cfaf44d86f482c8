package com.iflytek.ichang.adapter;

/**
 * A row object that tells the {@link ItemAdapter} which registered row type shows it.
 */
public interface ItemData {

    /** The id the row type was registered under (usually its layout id). */
    int getViewId();
}

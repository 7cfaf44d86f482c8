package com.iflytek.ichang.adapter;

import android.view.View;

/**
 * One row of an {@link ItemAdapter} list: it names its layout, finds its views once, and binds a row object.
 */
public interface AdapterItem {

    /** Receives the arguments given when the item type was registered on the adapter. */
    void initObj(Object... args);

    /** The layout inflated for this row. */
    int layoutId();

    /** Finds the row's views in the freshly inflated layout. */
    void inflateUI(View view);

    /** Binds the row object at position; count is the number of rows in the adapter. */
    void refreshItem(Object item, int position, int count);
}

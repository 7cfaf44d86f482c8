package com.iflytek.ichang.adapter.provider;

import android.view.View;

/**
 * A list or pager entry that makes its own view.
 */
public interface ItemViewProvider {

    /** The entry's view; convertView is an old view of the list to reuse, or null. */
    View getView(View convertView, int position, int reserved);
}

/** Stand-in for the handmark Android-PullToRefresh library's InternalListView, obfuscated name ab. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The list inside {@link PullToRefreshListView2}: adds the owner's in-list footer indicator as its
 * last row when the adapter is first set.
 */
class ab extends ListView {

    final PullToRefreshListView2 owner;
    private boolean footerAdded;

    ab(PullToRefreshListView2 owner, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.owner = owner;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (owner.footerContainer != null && !footerAdded) {
            addFooterView(owner.footerContainer, null, false);
            footerAdded = true;
        }
        super.setAdapter(adapter);
    }
}

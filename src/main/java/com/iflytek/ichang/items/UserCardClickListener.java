/*
 * Forwards a follow button click to the listener given to RecommendUserItem, if any, reading that
 * listener at click time.
 */
package com.iflytek.ichang.items;

import android.view.View;

final class UserCardClickListener implements View.OnClickListener {
    final RecommendUserItem owner;

    UserCardClickListener(RecommendUserItem item) {
        owner = item;
    }

    @Override
    public final void onClick(View v) {
        if (owner.clickListener != null) {
            owner.clickListener.onClick(v);
        }
    }
}

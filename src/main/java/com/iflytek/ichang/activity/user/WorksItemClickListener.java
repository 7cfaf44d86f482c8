/*
 * Item-click callback for a works list that clears the activity's pending item instead of acting
 * on the clicked item. The view, position and item arguments are unused.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.utils.ItemClickCallback;

class WorksItemClickListener implements ItemClickCallback {
    final AbsWorksListActivity activity;

    WorksItemClickListener(AbsWorksListActivity absWorksListActivity) {
        this.activity = absWorksListActivity;
    }

    /**
     * The byte parameter is ignored, so this constructor behaves exactly like the one-argument
     * form.
     */
    WorksItemClickListener(AbsWorksListActivity absWorksListActivity, byte b) {
        this(absWorksListActivity);
    }

    @Override // com.iflytek.ichang.utils.ItemClickCallback
    public void onClickItem(View view, int i, Object obj) {
        // Does nothing unless an item is pending. The pending item is deactivated and then
        // dropped.
        if (((AbsWorksListActivity) this.activity).pendingItem != null) {
            ((AbsWorksListActivity) this.activity).pendingItem.setActive(false);
            this.activity.pendingItem = null;
        }
    }
}

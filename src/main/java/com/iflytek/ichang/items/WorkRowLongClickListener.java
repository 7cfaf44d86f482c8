/*
 * A long press opens the same menu as WorkRowClickListener, but only outside selection mode. It
 * returns true in both cases, so the long press is always consumed and no click follows it.
 */
package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.activity.user.AbsWorksListActivity;

final class WorkRowLongClickListener implements View.OnLongClickListener {
	final MyWorksItem item;
	final AbsWorksListActivity activity;

	WorkRowLongClickListener(MyWorksItem works3, AbsWorksListActivity activity2) {
		super();
		item = works3;
		activity = activity2;
	}

	@Override
	public final boolean onLongClick(View v) {
		if (!activity.isSelectionMode) {
			item.setActive(true);
			activity.showWorksMenu(item.works, item);
		}
		return true;
	}
}

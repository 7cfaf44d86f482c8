/*
 * Handles a tap on the row's menu view by turning the arrow through setActive(true) and then
 * calling showWorksMenu with the bound work and the row item.
 */
package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.activity.user.AbsWorksListActivity;

final class WorkRowClickListener implements View.OnClickListener {
	final MyWorksItem item;
	final AbsWorksListActivity activity;

	WorkRowClickListener(MyWorksItem works3, AbsWorksListActivity activity2) {
		super();
		this.item = works3;
		activity = activity2;
	}

	@Override
	public final void onClick(View v) {
		item.setActive(true);
		activity.showWorksMenu(item.works, item);
	}
}

/*
 * Handles a tap on the whole row, reading isSelectionMode at click time. In selection mode it
 * updates the choice through chooseCallback, the same way WorkChooseClickListener does. Otherwise
 * it opens the works details with the bound work and the list given to setPlaylist, which is null
 * if setPlaylist was never called.
 */
package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.activity.user.AbsWorksListActivity;

final class WorkRowModeClickListener implements View.OnClickListener {
	final MyWorksItem item;
	final AbsWorksListActivity activity;

	WorkRowModeClickListener(MyWorksItem works3, AbsWorksListActivity activity2) {
		super();
		item = works3;
		activity = activity2;
	}

	@Override
	public final void onClick(View v) {
		if (activity.isSelectionMode) {
			boolean mSelected = false;
			if (item.chooseCallback != null) {
				mSelected = item.chooseCallback.isChosen(item.works);
			}
			item.checkBox.setSelected(mSelected);
			item.works.isChoose = mSelected;
		} else {
			activity.openWorksDetails(item.works, item.list);
		}
	}
}

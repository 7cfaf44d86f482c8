/*
 * Handles a checkbox tap by asking chooseCallback whether the bound work is chosen and copying the
 * answer into the checkbox and works.isChoose; without a callback both become false.
 */
package com.iflytek.ichang.items;

import android.view.View;

final class WorkChooseClickListener implements View.OnClickListener {
	final MyWorksItem item;

	WorkChooseClickListener(MyWorksItem works) {
		super();
		item = works;
	}

	@Override
	public final void onClick(View v) {
		boolean isSelected = false;
		if (item.chooseCallback != null) {
			isSelected = item.chooseCallback.isChosen(item.works);
		}
		item.checkBox.setSelected(isSelected);
		item.works.isChoose = isSelected;
	}
}

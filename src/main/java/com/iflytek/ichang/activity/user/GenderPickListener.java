/*
 * Sets the edit activity's gender from the picked row, refreshes its label and flags whether it
 * differs from the saved gender.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.utils.ViewUtils;

final class GenderPickListener implements ItemClickCallback {
	final PersonInfoEditActivity activity;

	GenderPickListener(PersonInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickItem(View view, int position, Object attr) {
		// Row 0 is female and row 1 is male; any other row keeps the previous gender but still
		// refreshes the label and flag.
		if (position == 0) {
			activity.gender = "female";
		} else if (1 == position) {
			activity.gender = "male";
		}
		ViewUtils.setGenderText(activity.gender, activity.genderText);
		activity.genderChanged = PersonInfoEditActivity.isDifferent(activity.gender, activity.user.getGender());
	}
}

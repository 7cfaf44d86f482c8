/*
 * Sends a special-follow request when the user flips the switch, but skips a change made by code
 * that tagged the switch first.
 */
package com.iflytek.ichang.activity.user;

import android.widget.CompoundButton;

final class PersonInfoFollowToggleListener implements CompoundButton.OnCheckedChangeListener{
	final PersonInfoEditActivity activity;

	PersonInfoFollowToggleListener(PersonInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Clearing the tag here means only one programmatic change is skipped.
		if (activity.specialFollowSwitch.getTag() != null) {
			// 手动清除tag，只用于自动还原
			activity.specialFollowSwitch.setTag(null);
		} else {
			// 手动切换，需要进行特别关注操作
			activity.changeSpecialFollow(isChecked);
		}
	}
}

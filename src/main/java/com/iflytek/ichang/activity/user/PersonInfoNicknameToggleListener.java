/*
 * Sends a blacklist request through changeBlacklist when the user flips blockSwitch; a change made
 * by code after tagging the switch is skipped once, and the tag is cleared.
 */
package com.iflytek.ichang.activity.user;

import android.widget.CompoundButton;

final class PersonInfoNicknameToggleListener implements CompoundButton.OnCheckedChangeListener {
	final PersonInfoEditActivity activity;

	PersonInfoNicknameToggleListener(PersonInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (activity.blockSwitch.getTag() != null) {
			// 手动清除tag，只用于自动还原
			activity.blockSwitch.setTag(null);
		} else {
			// 手动切换，需要进行黑名单操作
			activity.changeBlacklist(isChecked);
		}
	}
}

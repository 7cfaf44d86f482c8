/*
 * Writes a date picked in the picker into the edit activity as birthday, age and constellation,
 * and flags whether it now differs from the saved birthday.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.dialog.DatePickerCallback;

import java.util.Calendar;

final class BirthdayPickListener implements DatePickerCallback {
	final PersonInfoEditActivity activity;

	BirthdayPickListener(PersonInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(Calendar date) {
		// Calendar.MONTH is zero-based, hence the +1; with zero padding, 5 March 1990 becomes
		// 1990-03-05.
		String birthday = date.get(Calendar.YEAR) + "-" + String.format("%02d", (date.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", date.get(Calendar.DAY_OF_MONTH));
		activity.birthday = birthday;
		activity.age = ViewUtils.getAge(birthday);
		activity.birthdayText.setText(birthday);
		activity.ageText.setText(activity.age);
		activity.constellationText.setText(ViewUtils.getConstellation(birthday));
		// The flag is recomputed on every pick rather than set once.
		activity.birthdayChanged = PersonInfoEditActivity.isDifferent(activity.birthday, activity.user.getBirthday());
	}
}

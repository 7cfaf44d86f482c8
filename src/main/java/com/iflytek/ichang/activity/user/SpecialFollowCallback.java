/*
 * Applies the server's answer to a special-follow request. Failure restores the switch. Success
 * updates the user's follow status, clears the blacklist when following, and notifies
 * User.changeInstance.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

final class SpecialFollowCallback implements UiResultCallback {
	final PersonInfoEditActivity activity;
	final boolean following;

	SpecialFollowCallback(PersonInfoEditActivity activity, boolean following) {
		this.activity = activity;
		this.following = following;
	}

	@Override
	public void resultUI(VolleyError error, ApiResponse response) {
		activity.dismissDialog();

		if (!response.result.isSuccess()) {
			// 设置结果失败

			if (activity.specialFollowSwitch.isChecked() == following) {
				// 还原开关状态
				activity.specialFollowSwitch.setTag("reset");
				// The reset tag is set before this call, so PersonInfoFollowToggleListener clears
				// the tag instead of sending a request.
				activity.specialFollowSwitch.setChecked(!following);
			}
		} else {
			// 设置成功，同步用户数据

			activity.user.changeSpecialFollowStatus(following);

			if (following && activity.user.isBlack) {
				// 关注时自动取消黑名单
					activity.blockSwitch.setTag("reset");
					activity.blockSwitch.setChecked(false);

				// isBlack is cleared to match, which keeps following and blacklisting exclusive,
				// as BlacklistCallback also does.
				activity.user.isBlack = false;
			}
			User.changeInstance.notifyDataSetChanged(activity.user);
		}
	}
}

/*
 * Applies the server's answer to a blacklist request. On failure it rolls user.isBlack and the
 * block switch back. On success it commits the flag, drops special follow when blacklisting,
 * records the block through BlockUtils and notifies User.changeInstance.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.BlockUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;

final class BlacklistCallback implements UiResultCallback {
	final PersonInfoEditActivity activity;
	/**
	 * The state that was requested; the server reply decides whether it sticks.
	 */
	final boolean blacklisted;

	BlacklistCallback(PersonInfoEditActivity activity, boolean blacklisted) {
		this.activity = activity;
		this.blacklisted = blacklisted;
	}

	@Override
	public void resultUI(VolleyError error, ApiResponse response) {
		activity.dismissDialog();

		if (!response.result.isSuccess()) {
			// 设置结果失败
			activity.user.isBlack = !blacklisted;
			// The switch is flipped back only while it still shows the rejected state, which
			// avoids a needless change event.
			if (blacklisted == activity.blockSwitch.isChecked()) {
				// The reset tag makes the toggle listener swallow the next change instead of
				// sending another request.
				activity.blockSwitch.setTag("reset");
				activity.blockSwitch.setChecked(activity.user.isBlack);
			}

			if(response.result.status == -503) {

				DialogUtils.showDialog("温馨提示", response.result.message, new String[] { "知道了" }, new BlacklistWarningDialogCallback(BlacklistCallback.this), true, true, null);

			}
		} else {
			// 设置成功，同步用户数据

			activity.user.isBlack = blacklisted;
			if (activity.blockSwitch.isChecked() != blacklisted) {
				// 避免开关意外切换
				activity.blockSwitch.setTag("reset");
				activity.blockSwitch.setChecked(blacklisted);
			}
			if (activity.user.isBlack) {
				// 切换到黑名单，取消特别关注

				if (activity.specialFollowSwitch.isChecked()) {
					activity.specialFollowSwitch.setTag("reset");
					activity.specialFollowSwitch.setChecked(false);
					activity.user.changeSpecialFollowStatus(false);
				}
			}
			BlockUtils.setBlocked(activity, activity.user.getUid(), blacklisted);
			User.changeInstance.notifyDataSetChanged(activity.user);
		}
	}
}

/*
 * Follows a third-party authorization on the login screen and turns its result into a login
 * request. onStart raises pendingLogin and shows a progress dialog. onError and onCancel clear the
 * flag, close the dialog and show a toast. onComplete keeps the returned user on the activity, in
 * CacheManager under "tuser" and as a platform binding. It then calls UserManager.tlogin with the
 * callback from activity.createLoginCallback(). LoginResultCallback reads the "tuser" entry back
 * when third-party login returns status 108.
 */
package com.iflytek.ichang.activity;

import com.iflytek.social.ShareCallback;
import com.iflytek.f.share.ShareContent;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.share.platform.PlatformBindStore;
import com.iflytek.ichang.utils.CacheManager;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

class LoginShareListener implements ShareCallback {

	final LoginActivity activity;

	LoginShareListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(SHARE_MEDIA shareType) {
		activity.pendingLogin = false;
		activity.dismissDialog();
		// Only WeChat and QQ errors show a toast; other platforms just lose the dialog.
		if (SHARE_MEDIA.WEIXIN == shareType) {
			ToastUtils.show(R.string.weixin_error);
		} else if (SHARE_MEDIA.QQ == shareType) {
			ToastUtils.show(R.string.qq_error);
		}
	}

	@Override
	public void onStart() {
		activity.pendingLogin = true;
		activity.showMessageDialog(activity.context.getResources().getString(
				R.string.share_get_third_part_info), true, null);
	}

	@Override
	public void onCancel() {
		activity.pendingLogin = false;
		activity.dismissDialog();
		ToastUtils.show(R.string.login_failed_thirdpart);
	}

	@Override
	public void onComplete(ShareContent userInfo, SHARE_MEDIA shareType) {
		// The flag and dialog are cleared before the finishing check, so a closing screen is not
		// left with pendingLogin set.
		activity.pendingLogin = false;
		activity.dismissDialog();
		if (activity.isFinishing()) {
			return;
		}
		if (userInfo == null) {
			return;
		}
		activity.thirdPartyUser = userInfo;
		LogUtils.d("tAssign", "call back with userInfo="
				+ com.alibaba.fastjson.JSON.toJSONString(userInfo));
		CacheManager.getInstance().put("tuser", userInfo);
		// The content field of the returned user info is what tlogin receives as the openId.
		String openId = userInfo.content;
		// QQ, Sina and WeChat are saved under binding keys "1", "2" and "7". Any other platform
		// saves no binding but still goes on to tlogin.
		if (SHARE_MEDIA.QQ == shareType) {
			PlatformBindStore.getInstance().saveBinding("1", userInfo);
		} else if (SHARE_MEDIA.SINA == shareType) {
			PlatformBindStore.getInstance().saveBinding("2", userInfo);
		} else if (SHARE_MEDIA.WEIXIN == shareType) {
			PlatformBindStore.getInstance().saveBinding("7", userInfo);
		}
		// A second progress dialog covers the tlogin request; LoginResultCallback dismisses it
		// when the reply arrives.
		activity.showMessageDialog(
				activity.context.getResources().getString(
						R.string.share_get_account_info), true, null);
		UserManager.getInstance().tlogin(openId, shareType,
				activity.createLoginCallback());
	}

}

/*
 * Handles the server's reply to a login request on the UI thread. It closes the progress dialog,
 * reads from the response tag which API was called, and picks an outcome from the result status.
 * Status 200 from either login API closes the screen with RESULT_OK. Status 108 from the
 * third-party login API passes the third-party user to LoginActivity.handleThirdPartyUser. Every
 * other case shows a toast chosen by network availability and status.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.f.share.ShareContent;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.CacheManager;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;

/**
 * 
 *         登录结果回调处理
 */
class LoginResultCallback implements UiResultCallback {

	final LoginActivity activity;

	LoginResultCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void resultUI(VolleyError error, ApiResponse reponse) {
		// Stops here once the screen is finishing, so no dialog, toast or result touches a closing
		// activity.
		if (activity.isFinishing()) {
			return;
		}
		activity.dismissDialog();
		// The tag holds the API url the request was sent to, which is compared with the ApiUrls
		// values below.
		String api = (String) reponse.tag;
		int status = reponse.result.status;
		if (200 == status) {
			if (ApiUrls.loginApi.equals(api)
					|| ApiUrls.tLoginApi.equals(api)) {
				ToastUtils.show(R.string.login_success);
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		} else if (ApiUrls.tLoginApi.equals(api) && 108 == status) {
			// If the field is null, falls back to the copy that LoginShareListener.onComplete
			// stores in CacheManager under "tuser".
			if (activity.thirdPartyUser == null) {
				activity.thirdPartyUser = (ShareContent) CacheManager
						.getInstance().get("tuser");
			}
			if (activity.thirdPartyUser == null) {
				ToastUtils.show(R.string.login_failed_thirdpart);
			} else {
				LoginActivity.handleThirdPartyUser(activity.thirdPartyUser);
			}
		} else {
			if (!NetworkUtils.isNetworkAvailable(IchangApplication
					.getInstance().getApplicationContext())) {
				ToastUtils.show(R.string.msg_network_error);
			} else {
				// Status 108 from the normal login API, or from any API other than third-party
				// login, lands here and shows login_failed_incorrect. Any other status, such as
				// 500, shows login_failed_common.
				if (108 == status) {
					ToastUtils.show(R.string.login_failed_incorrect);
				} else {
					ToastUtils.show(R.string.login_failed_common);
				}
			}
		}
	}
}

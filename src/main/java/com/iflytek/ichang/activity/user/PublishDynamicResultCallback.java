/*
 * Handles the server reply to publishing a post. On success it logs an analytics event, and when
 * the body parses to a PublicDynamicInfo it returns that object with scrollToTop in a RESULT_OK
 * intent and closes. On failure it shows a toast.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.R;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class PublishDynamicResultCallback implements UiResultCallback {
	final PublishDynamicActivity activity;

	PublishDynamicResultCallback(PublishDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void resultUI(VolleyError error, ApiResponse response) {
		if (!activity.isFinishing()) {
			activity.dismissDialog();

			if (response.result.isSuccess()) {
				Analytics.onEvent("FBDT_004");

				PublicDynamicInfo dynamic = response.result.getBody(PublicDynamicInfo.class);

				// A success with an empty body leaves the activity open and shows no message.
				if (null != dynamic) {
					Intent intent = new Intent();
					intent.putExtra("dynamic", dynamic);
					intent.putExtra("scrollToTop", true);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}
			} else {
				// A transport error or lost connectivity counts as a network error; any other
				// failure shows the load error.
				if (!NetworkUtils.isNetworkAvailable(activity.context) || null != error) {
					ToastUtils.show(R.string.tips_networkerror);
				} else {
					ToastUtils.show(R.string.tips_loaderror);
				}
			}
		}
	}
}

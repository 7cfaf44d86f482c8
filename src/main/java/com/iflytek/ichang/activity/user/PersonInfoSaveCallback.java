/*
 * Handles the server reply to saving the edited profile. Success shows a toast, returns RESULT_OK
 * with refresh set to true, and closes the editor. Failure shows a network or load error unless
 * the result is a filter result, then closes only when finishAfter is set.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.R;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class PersonInfoSaveCallback implements UiResultCallback {
	final PersonInfoEditActivity activity;
	/**
	 * Decides whether a failed save still closes the editor; a successful save always closes it.
	 */
	final boolean finishAfter;

	PersonInfoSaveCallback(PersonInfoEditActivity activity, boolean finishAfter) {
		this.activity = activity;
		this.finishAfter = finishAfter;
	}

	@Override
	public void resultUI(VolleyError error, ApiResponse response) {

		activity.dismissDialog();

		if (response.result.isSuccess()) {
			ToastUtils.show("修改资料成功!");
			Intent intent = new Intent();
			intent.putExtra("refresh", true);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else {
			// A filter result shows no toast from here.
			if (! response.result.isFilterResult()) {
				if(!NetworkUtils.isNetworkAvailable(activity.context))
				{
					ToastUtils.show(R.string.tips_networkerror);
				}
				else
				{
					ToastUtils.show(R.string.tips_loaderror);
				}
			}

			if (finishAfter) {
				activity.finish();
			}
		}
	}
}

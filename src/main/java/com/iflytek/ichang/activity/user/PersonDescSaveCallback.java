/*
 * Handles the server reply to saving profile text: success stores the sent text as newContent and
 * closes the editor, and failure shows a toast chosen by status and connectivity.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.R;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class PersonDescSaveCallback implements UiResultCallback {
	final PersonDescEditActivity activity;
	final String text;

	PersonDescSaveCallback(PersonDescEditActivity activity,String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void resultUI(VolleyError error, ApiResponse response) {
		// A reply that arrives after the editor has started finishing is dropped.
		if (!activity.isFinishing()) {
			activity.dismissDialog();
			if (response.result.isSuccess()) {
				activity.newContent = text;
				activity.finish();
			} else {
				// Status -300 gets its own toast; other failures show a network or load error
				// depending on connectivity.
				if(-300 == response.result.status ){
					ToastUtils.show(R.string.hans_filter_toast);
				}else{
					if (!NetworkUtils.isNetworkAvailable(activity.context)) {
						ToastUtils.show(R.string.tips_networkerror);
					} else {
						ToastUtils.show(R.string.tips_loaderror);
					}
				}
				
			}
		}
	}
}

/*
 * Receives an HTTP result for the video recording activity and discards it: neither the error nor
 * the reply is examined, and the UI stays unchanged.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpResult;
import com.iflytek.ichang.http.HttpUiCallback;

final class RecordEmptyResultCallback implements HttpUiCallback {
	final MvRecordActivity activity;

	RecordEmptyResultCallback(MvRecordActivity a){
		this.activity = a;
	}
	
	public void resultUI(VolleyError error, HttpResult result) {
	}
}

/*
 * Handles a result for DynamicFragment. The fragment's dialog is dismissed first in every case. On
 * success the list is reset; on failure the server-error toast is shown unless the body carries a
 * globally intercepted code.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.R;

final class DynamicResultCallback implements UiResultCallback {
    final DynamicFragment fragment;
    DynamicResultCallback(final DynamicFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void resultUI(final VolleyError error, final ApiResponse hr2) {
		fragment.dismissDialog();
		if (hr2.body.isSuccess()) {
			fragment.resetList();
		} else if (!hr2.body.isGlobalInterceptCode()) {
			ToastUtils.show(R.string.server_error);
		}
	}
}

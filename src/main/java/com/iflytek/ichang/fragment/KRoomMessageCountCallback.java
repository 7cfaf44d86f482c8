/*
 * Updates the room new-message dot from a count returned by the server. A success reply and a
 * no-data reply both record the current time as the last update. The stored new-message flag and
 * the dot's visibility follow the count, and other failures change nothing.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.ViewUtils;

final class KRoomMessageCountCallback implements UiResultCallback {
	private final MainFindTabFragment fragment;

	KRoomMessageCountCallback(MainFindTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void resultUI(VolleyError error, ApiResponse response) {
		LogUtils.debug("kroomMessage", "response:" + response.entity.body);
		if (response.entity.isSuccess()) {
			this.fragment.getHostActivity();
			PreferenceUtils.getInstance().putValue("last_update_kroom_new_message", ViewUtils.getCurrentTime());
			int messageCount = response.entity.getBody("count", Integer.class);
			LogUtils.debug("kroomMessage", "count=" + messageCount);
			// Any count of 0 or less means no new messages; for example, 0 stores false and hides
			// the dot.
			if (messageCount > 0) {
				this.fragment.getHostActivity();
				PreferenceUtils.getInstance().putBoolean("has_kroom_new_message", true);
				if (this.fragment.kroomDot.getVisibility() != View.VISIBLE)
					this.fragment.kroomDot.setVisibility(View.VISIBLE);
			} else {
				this.fragment.getHostActivity();
				PreferenceUtils.getInstance().putBoolean("has_kroom_new_message", false);
				// Visibility 4 is View.INVISIBLE, so the hidden dot keeps its space in the layout.
				// The check skips setting a value the view already has.
				if (4 != this.fragment.kroomDot.getVisibility())
					this.fragment.kroomDot.setVisibility(4);
			}
		} else if (response.entity.isNotData()) {
			// A no-data reply is handled like a zero count, and the update time is still recorded.
			this.fragment.getHostActivity();
			PreferenceUtils.getInstance().putValue("last_update_kroom_new_message", ViewUtils.getCurrentTime());
			this.fragment.getHostActivity();
			PreferenceUtils.getInstance().putBoolean("has_kroom_new_message", false);
			if (4 != this.fragment.kroomDot.getVisibility())
				this.fragment.kroomDot.setVisibility(4);
		}
	}
}

/*
 * Retry click handler that requests the next dynamics with false and -1, like the load listener,
 * when a controller exists.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * 重试按钮回调
 */
final class DynamicRetryClick implements View.OnClickListener {
	final DynamicFragment fragment;
    DynamicRetryClick(final DynamicFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(final View v) {
		if (fragment.controller != null) {
			fragment.controller.requestNextDynamics(false, -1);
		}
	}
}

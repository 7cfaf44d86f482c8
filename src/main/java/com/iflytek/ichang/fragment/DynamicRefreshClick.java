/*
 * Click handler that requests the latest dynamics with false and -1, the same call as the pull
 * listener, when a controller exists.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * 刷新按钮回调
 */
final class DynamicRefreshClick implements View.OnClickListener {
	final DynamicFragment fragment;
    DynamicRefreshClick(final DynamicFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(final View v) {
		if (fragment.controller != null) {
			fragment.controller.requestLatestDynamics(false, -1);
		}
	}
}

/*
 * Click handler that starts login through the UserManager singleton. onClick does not use the
 * fragment reference it keeps.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.domain.controller.UserManager;

/**
 * 登录按钮回调
 */
final class DynamicLoginClick implements View.OnClickListener {
	final DynamicFragment fragment;
    DynamicLoginClick(final DynamicFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(final View v) {
		UserManager.getInstance().login();
	}
}

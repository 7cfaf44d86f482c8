/*
 * Click handler for the not-logged-in hint that starts UserManager's login, and does nothing when
 * a user is already logged in.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.view.View.OnClickListener;

import com.iflytek.ichang.domain.controller.UserManager;

final class LoginHintClickListener implements OnClickListener {
	final LoginHintItem owner;

	LoginHintClickListener(LoginHintItem loginHintItem) {
		this.owner = loginHintItem;
	}

	@Override public void onClick(View view) {
		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().login();
		}
	}
}

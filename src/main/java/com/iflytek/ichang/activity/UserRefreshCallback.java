/*
 * Passes fresh user info from a successful response to UserManager.refreshMyInfo. A failed request
 * or a missing User body leaves UserManager untouched.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;

final class UserRefreshCallback implements com.iflytek.ichang.http.UiResultCallback
{
	final SignCallback host;

	UserRefreshCallback(SignCallback signCallback)
	{
		host = signCallback;
	}

	@Override
    public final void resultUI(com.iflytek.alex.http.volley.VolleyError error, com.iflytek.ichang.http.ApiResponse response
    )
	{
	    if (response.result.isSuccess())
	    {
	    	User user = response.result.getBody(User.class);
	    	if (null != user)
	    	{
				UserManager.getInstance().refreshMyInfo(user);
	    	}
	    }
	}
}

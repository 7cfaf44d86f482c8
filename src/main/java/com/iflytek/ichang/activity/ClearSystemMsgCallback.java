/*
 * Clears the locally stored system push messages when the server request completes. The two
 * deletes run whatever the error or response is, so local data is removed even if the request
 * failed.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.im.PushMessageEntity;
import com.iflytek.ichang.domain.im.PushSystemInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ResultListener;

final class ClearSystemMsgCallback implements ResultListener
{
	final SystemMsgActivity host;

	ClearSystemMsgCallback(SystemMsgActivity systemMsgActivity)
	{
		host = systemMsgActivity;
	}

	@Override
	public final void result(VolleyError error, ApiResponse response)
	{
        PushMessageEntity.delPushMessage("system");
        PushSystemInfo.clearPushSystem();
	}
}

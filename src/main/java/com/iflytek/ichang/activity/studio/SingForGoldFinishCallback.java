/*
 * Handles a server response on the UI thread, but only while the activity is not finishing. It
 * dismisses the activity's dialog and, on failure, shows one of two toasts depending on whether
 * the network is available. It then finishes the activity whether or not the request succeeded.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class SingForGoldFinishCallback
	implements UiResultCallback
{

	SingForGoldFinishCallback(SingForGoldSongsActivity singforgoldsongsactivity)
	{
		activity = singforgoldsongsactivity;
	}

	@Override
	public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse)
	{
		if(!activity.isFinishing())
		{
			activity.dismissDialog();
			if(!apiResponse.result.isSuccess())
				if(!NetworkUtils.getInstance(activity.context).isAvailable())
					ToastUtils.show(0x7f0800dc);
				else
					ToastUtils.show(0x7f080268);
			activity.finish();
		}
	}

	final SingForGoldSongsActivity activity;
}

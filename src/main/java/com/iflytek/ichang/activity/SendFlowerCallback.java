/*
 * Applies the result of sending flowerAmount flowers to a works. It first updates the current
 * user's flower balance: from the server's "flowerNum" when present, otherwise by subtracting the
 * amount, or to zero on status 404. Only if the activity is not finishing does it then update the
 * works' flower count on screen, or show a tip chosen by status. The finally block reports the
 * send as finished and stamps GiveFlowerDialog's last send time whatever happened.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.dialog.GiveFlowerDialog;

final class SendFlowerCallback implements UiResultCallback
{

	final WorksDetailsActivity activity;
	/**
	 * The number sent in this request; it is used both to reduce the local balance and to add to
	 * works.flowerCount.
	 */
	final long flowerAmount;

	public void resultUI(VolleyError volleyerror, ApiResponse response2)
	{
		try
		{
			if (response2.result.isSuccess())
			{
				activity.onSendFlowerSuccess();
				Analytics.onEvent("QJTJ006");
				String s = response2.result.getBodyValue("flowerNum");
				if (StringUtils.isNotEmpty(s))
				{
					// A non-numeric flowerNum throws here; the catch below logs it and skips the
					// screen update, and finally still runs.
					UserManager.getMyUserInfo().flower = Integer.valueOf(s);
				} else
				{
					User user1 = UserManager.getMyUserInfo();
					// Example: a balance of 10 and an amount of 3 leave 7; the long result is cast
					// back to int.
					user1.flower = (int)(user1.flower - flowerAmount);
				}
			} else
			if (response2.result.status == 404)
				UserManager.getMyUserInfo().flower = 0;
			// The balance changes above happen even when the activity is finishing; only the
			// on-screen work is gated.
			if (!activity.isFinishing())
			{
				if (response2.result.isSuccess())
				{
					Analytics.onEvent("T009");
					activity.onFlowerAdded(flowerAmount);
					// The model total is raised before the header view reads it and refreshes.
					activity.works.flowerCount += flowerAmount;
					activity.header.getWorksInfoView().setFlowerCount(activity.works.flowerCount);
					activity.header.getWorksInfoView().refresh();
				} else
				if (response2.result.status == -108)
					ToastUtils.showTip("\u4eca\u5929\u4f60\u5df2\u7ecf\u9001\u8fc7\u82b1\u4e86\uff0c\u660e\u5929\u518d\u6765\u5427!");
				else
				if (response2.result.status == 404)
					ToastUtils.showTip("\u5f53\u524d\u9c9c\u82b1\u6570\u91cf\u4e0d\u8db3!");
				else
					ToastUtils.showTip("\u9001\u82b1\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5!");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			activity.onSendFlowerFinished();
			GiveFlowerDialog.setLastSendTime(System.currentTimeMillis());
		}
	}

	SendFlowerCallback(WorksDetailsActivity worksdetailsactivity, long l)
	{
		super();
		activity = worksdetailsactivity;
		flowerAmount = l;
	}
}

/*
 * Opens a comment's reply screen when a comment row in the works details list is tapped, asking
 * for login first when no user is signed in.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.analytics.Analytics;

final class CommentItemClickListener implements AdapterView.OnItemClickListener
{

	final WorksDetailsActivity activity;

	public void onItemClick(AdapterView adapterview, View view,
															int i, long l)
	{
		// Position 0 is the list header; list positions are offset by one
		if (i != 0 && activity.dataList.get(i - 1) instanceof CommentInfo)
			if (!UserManager.getInstance().isLogin())
			{
				// A logged-out tap only starts login and is then dropped; nothing resumes it, so
				// the row must be tapped again after logging in.
				UserManager.getInstance().login();
			} else
			{
				Analytics.onEvent("T007");
				CommentInfo commentinfo = (CommentInfo)activity.dataList.get(i - 1);
				// The same i - 1 offset is used for the cast, so the row checked above is the one
				// passed on with the works uuid.
				WorksCommentActivity.start(activity, 101, activity.uuid, commentinfo, 0);
			}
	}

	CommentItemClickListener(WorksDetailsActivity worksdetailsactivity)
	{
		super();
		activity = worksdetailsactivity;
	}
}

/*
 * Logs an analytics event and then hands any click on the works details header to the activity's
 * onHeaderClick, without inspecting the view.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;

final class WorksDetailsHeaderClickListener implements View.OnClickListener
{

	final WorksDetailsActivity activity;

	public void onClick(View view)
	{
		Analytics.onEvent("T002");
		activity.onHeaderClick();
	}

	WorksDetailsHeaderClickListener(WorksDetailsActivity worksdetailsactivity)
	{
		super();
		activity = worksdetailsactivity;
	}
}

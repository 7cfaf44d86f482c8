package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.statistics.StatisticsConst;

/**
 * Logs event T002 before handing the header tap to the activity.
 */
final class WorksDetailsHeaderClickListener implements View.OnClickListener
{

	final WorksDetailsActivity activity;

	public void onClick(View view)
	{
		StatisticsConst.onEvent("T002");
		activity.onHeaderClick();
	}

	WorksDetailsHeaderClickListener(WorksDetailsActivity worksdetailsactivity)
	{
		super();
		activity = worksdetailsactivity;
	}
}

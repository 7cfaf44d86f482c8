/*
 * Dispatches a works action by the Integer stored as the clicked view's tag. The delete drawable
 * id asks for confirmation before DeleteWorkDialogListener deletes. The accusations drawable id
 * opens the report list for the works uuid, and 3 opens the recommend screen for the works. Other
 * values do nothing.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.views.dialog.DialogUtils;

final class WorksActionClickListener implements View.OnClickListener
{

	final WorksDetailsActivity activity;

	public void onClick(View view)
	{
		// A view whose tag is not an Integer makes this cast fail, and a null tag throws on
		// intValue.
		int actioncode = ((Integer)view.getTag()).intValue();
		if (R.drawable.button_del == actioncode)
			DialogUtils.showDialog("\u5220\u9664\u63d0\u793a", "\u4f60\u786e\u5b9a\u8981\u5220\u9664\u8be5\u4f5c\u54c1\u5417?", new String[] {
				"\u53d6\u6d88", "\u5220\u9664"
			}, new DeleteWorkDialogListener(this), true, true, null);
		else
		if (R.drawable.button_accusations == actioncode)
			ReportListActivity.start(activity.context, activity.uuid, ReportTargetType.works);
		else
		if (3 == actioncode)
			RecommendWorkDynamicActivity.start(activity, activity.works);
	}

	WorksActionClickListener(WorksDetailsActivity worksdetailsactivity)
	{
		super();
		activity = worksdetailsactivity;
	}
}

/*
 * Confirm step for the works owner's report entry: button index 1 opens ReportListActivity for the
 * comment's uuid with the comment target type, using the details activity's context reached
 * through the parent.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class ReportCommentConfirmListener implements DialogButtonListener
{

	final CommentOperationClickListener parent;

	public void onButtonClicked(Dialog dialog, int i, Object obj)
	{
		if (i == 1)
			ReportListActivity.start(parent.activity.context, parent.comment.uuid, ReportTargetType.comment);
	}

	public void onCancelDialog(Dialog dialog, Object obj)
	{
	}

	ReportCommentConfirmListener(CommentOperationClickListener commentoperationclicklistener)
	{
		super();
		parent = commentoperationclicklistener;
	}
}

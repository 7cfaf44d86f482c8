/*
 * Same confirm step as ReportCommentConfirmListener, but for the menu other viewers get: button
 * index 1 opens the comment report list for the parent's comment uuid, and other buttons and
 * cancel do nothing.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class ReportCommentDialogListener implements DialogButtonListener
{

	final CommentReportClickListener parent;

	public void onButtonClicked(Dialog dialog, int i, Object obj)
	{
		if (i == 1)
			ReportListActivity.start(parent.activity.context, parent.comment.uuid, ReportTargetType.comment);
	}

	public void onCancelDialog(Dialog dialog, Object obj)
	{
	}

	ReportCommentDialogListener(CommentReportClickListener commentreportclicklistener)
	{
		super();
		parent = commentreportclicklistener;
	}
}

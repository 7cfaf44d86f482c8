/*
 * Button listener for the dialog CommentPostCallback shows on status -509: any button closes the
 * comment screen, while cancelling the dialog leaves it open.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class CommentPostFailDialogListener implements DialogButtonListener
{

	final CommentPostCallback parent;

	public void onButtonClicked(Dialog dialog, int i, Object obj)
	{
		parent.activity.finish();
	}

	public void onCancelDialog(Dialog dialog, Object obj)
	{
	}

	CommentPostFailDialogListener(CommentPostCallback commentpostcallback)
	{
		super();
		parent = commentpostcallback;
	}
}

/*
 * Confirm step for deleting a comment: only button index 1 calls deleteComment on the details
 * activity with the parent's comment, while index 0 and cancelling do nothing.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class DeleteCommentConfirmListener implements DialogButtonListener
{

	final CommentOperationClickListener parent;

	public void onButtonClicked(Dialog dialog, int i, Object obj)
	{
		if (i == 1)
			parent.activity.deleteComment(parent.comment);
	}

	public void onCancelDialog(Dialog dialog, Object obj)
	{
	}

	DeleteCommentConfirmListener(CommentOperationClickListener commentoperationclicklistener)
	{
		super();
		parent = commentoperationclicklistener;
	}
}

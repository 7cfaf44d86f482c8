/*
 * Confirm step for deleting the works: button index 1, the second of the dialog's two buttons,
 * calls deleteWorks on the details activity, while the other button and cancelling change nothing.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

final class DeleteWorkDialogListener implements DialogButtonListener
{

	final WorksActionClickListener parent;

	public void onButtonClicked(Dialog dialog, int i, Object obj)
	{
		if (i == 1)
			parent.activity.deleteWorks();
	}

	public void onCancelDialog(Dialog dialog, Object obj)
	{
	}

	DeleteWorkDialogListener(WorksActionClickListener worksactionclicklistener)
	{
		super();
		parent = worksactionclicklistener;
	}
}

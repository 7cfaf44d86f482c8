/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
package com.zendarel.voiceads.download;

import android.content.DialogInterface;

final class DismissDialogListener
	implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		paramDialogInterface.dismiss();
	}
}

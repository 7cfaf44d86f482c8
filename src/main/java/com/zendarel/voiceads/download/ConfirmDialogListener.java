/*
 * Dialog button handler that runs a confirm callback on the positive button and tells
 * DownloadManager's shared update listener whether the page was shown or hidden.
 */
package com.zendarel.voiceads.download;

import android.content.DialogInterface;

final class ConfirmDialogListener
	implements DialogInterface.OnClickListener
{
	final ConfirmCallback listener;

	ConfirmDialogListener(ConfirmCallback paramConfirmCallback)
	{
		listener = paramConfirmCallback;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		// -1 is the positive button, -2 the negative one
		if (paramInt == -1)
		{
			listener.onConfirm();
			// Cleared after notifying so a listener hears at most one event.
			if (DownloadManager.updateListener != null)
			{
				DownloadManager.updateListener.onPageShown();
				DownloadManager.updateListener = null;
			}
		}
		else if ((paramInt == -2) && (DownloadManager.updateListener != null))
		{
			DownloadManager.updateListener.onPageHidden();
			DownloadManager.updateListener = null;
		}
		// Reached for every button, so codes other than -1 and -2 just dismiss.
		paramDialogInterface.dismiss();
	}
}

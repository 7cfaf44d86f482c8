/*
 * Dialog button handler that tells DownloadManager's shared update listener the page is hidden,
 * then clears it.
 */
package com.zendarel.voiceads.download;

import android.content.DialogInterface;

final class CancelDialogListener
	implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		if (DownloadManager.updateListener != null)
		{
			DownloadManager.updateListener.onPageHidden();
			// Cleared so that a later dialog event cannot notify the same listener again.
			DownloadManager.updateListener = null;
		}
	}
}

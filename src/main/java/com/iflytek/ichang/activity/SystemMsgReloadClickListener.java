/*
 * Click handler that calls the host's requestMessages to load messages again, whichever view was
 * clicked.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class SystemMsgReloadClickListener implements View.OnClickListener
{
	final SystemMsgActivity host;

	SystemMsgReloadClickListener(SystemMsgActivity systemMsgActivity)
	{
		host = systemMsgActivity;
	}

	@Override
    public final void onClick(View v)
    {
		host.requestMessages();
    }
}

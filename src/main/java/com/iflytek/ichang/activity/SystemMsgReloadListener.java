/*
 * Action hook that reloads system messages by calling the host's requestMessages each time
 * onAction fires.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.ActionListener;

final class SystemMsgReloadListener implements ActionListener
{
	final SystemMsgActivity host;

	SystemMsgReloadListener(SystemMsgActivity systemMsgActivity)
	{
		host = systemMsgActivity;
	}

	@Override
    public final void onAction()
    {
		host.requestMessages();
    }
}

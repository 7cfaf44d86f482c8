/*
 * Click handler that closes the template player screen by finishing the host activity, whichever
 * view was clicked.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener
{
	final TemplatePlayerActivity host;

	FinishClickListener(TemplatePlayerActivity templatePlayerActivity)
	{
		host = templatePlayerActivity;
	}

	@Override
    public final void onClick(View v)
    {
		host.finish();
    }
}

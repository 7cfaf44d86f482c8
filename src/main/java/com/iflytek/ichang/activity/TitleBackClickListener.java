/*
 * Click handler that finishes whatever activity it was given, so it can act as a back button on
 * any screen.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.view.View;

final class TitleBackClickListener implements View.OnClickListener
{
	final Activity host;

	TitleBackClickListener(Activity titleBaseActivity)
	{
		host = titleBaseActivity;
	}

	@Override
    public final void onClick(View v)
    {
		host.finish();
    }
}

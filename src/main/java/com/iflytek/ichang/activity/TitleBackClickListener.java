package com.iflytek.ichang.activity;

import android.view.View;

final class TitleBackClickListener implements View.OnClickListener
{
	final TitleBaseActivity host;

	TitleBackClickListener(TitleBaseActivity titleBaseActivity)
	{
		host = titleBaseActivity;
	}

	@Override
    public final void onClick(View v)
    {
		host.finish();
    }
}

/*
 * Routes a view click to ChorusHotFragment.loadData(true), which is also what a pull-to-refresh
 * gesture triggers.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class ChorusHotRefreshClickListener implements View.OnClickListener
{
	final ChorusHotFragment fragment;
	ChorusHotRefreshClickListener(ChorusHotFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View v)
	{
		this.fragment.loadData(true);
	}
}

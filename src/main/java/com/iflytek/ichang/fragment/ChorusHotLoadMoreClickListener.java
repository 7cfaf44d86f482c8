/*
 * Passes a view click to ChorusHotFragment.loadData with false, whereas the two sibling refresh
 * listeners pass true.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class ChorusHotLoadMoreClickListener implements View.OnClickListener
{
	final ChorusHotFragment fragment;
	ChorusHotLoadMoreClickListener(ChorusHotFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View v)
	{
		this.fragment.loadData(false);
	}
}

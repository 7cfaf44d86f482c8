/*
 * Retry click handler that calls loadData(false) on the cover list fragment, like its load
 * listener.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class CoverListRetryClick implements View.OnClickListener {
	final CoverListFragment fragment;
    CoverListRetryClick(final CoverListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(final View v) {
		fragment.loadData(false);
	}
}

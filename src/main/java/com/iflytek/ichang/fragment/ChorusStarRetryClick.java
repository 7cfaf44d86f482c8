/*
 * Retry click handler that calls loadData(false) on the star fragment, as its load listener does.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class ChorusStarRetryClick implements View.OnClickListener {
	final ChorusStarFragment fragment;
    ChorusStarRetryClick(final ChorusStarFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(final View v) {
		fragment.loadData(false);
	}
}

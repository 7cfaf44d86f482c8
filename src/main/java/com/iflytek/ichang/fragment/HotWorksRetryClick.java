/*
 * Retry click handler that calls loadData(false) on the hot works fragment.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class HotWorksRetryClick implements View.OnClickListener {
	final HotWorksFragment fragment;
    HotWorksRetryClick(final HotWorksFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(final View v) {
		fragment.loadData(false);
	}
}

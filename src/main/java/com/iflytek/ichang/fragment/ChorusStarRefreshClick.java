/*
 * Click handler that calls loadData(true) on the star fragment, the same flag the pull listener
 * passes.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class ChorusStarRefreshClick implements View.OnClickListener {
    final ChorusStarFragment fragment;
    ChorusStarRefreshClick(final ChorusStarFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(final View v) {
		fragment.loadData(true);
	}
}

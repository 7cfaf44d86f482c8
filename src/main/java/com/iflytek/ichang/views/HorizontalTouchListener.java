/*
 * Forwards every touch on the view to HorizontalListView's gestureDetector and reports the event
 * as handled exactly when the detector does.
 */
package com.iflytek.ichang.views;

import android.view.MotionEvent;
import android.view.View;

final class HorizontalTouchListener implements View.OnTouchListener {

	final HorizontalListView view;
	HorizontalTouchListener(HorizontalListView view) {
		this.view = view;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return view.gestureDetector.onTouchEvent(event);
	}

}

/*
 * On touches of the input area, swaps between the soft keyboard and the face panel according to
 * the activity's keyboardState. It returns true, consuming every touch event on the view.
 */
package com.iflytek.ichang.activity;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.ViewUtils;

final class InputTouchListener implements View.OnTouchListener {
	final WorksCommentActivity activity;

    InputTouchListener(WorksCommentActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
    	// Only action 0 is handled, so the later events of the same gesture are consumed with no
    	// effect.
    	if (motionevent.getAction() == 0)
        {
          // With keyboardState 2, panelVisible is set and the keyboard hidden, but setPanelVisible
          // is not called here.
          if (2 == activity.keyboardState)
          {
            activity.panelVisible = true;
            ViewUtils.setSoftInputVisible(activity.context, activity.editText, false);
          } else
          {
            // Otherwise the panel is hidden before the keyboard is requested, and fromType 1 logs
            // an analytics event first.
            if (1 == activity.fromType)
              Analytics.onEvent("DTSYYP_009");
            activity.panelVisible = false;
            activity.setPanelVisible(false);
            ViewUtils.setSoftInputVisible(activity.context, activity.editText, true);
          }
        }
        return true;
    }
}

/*
 * On editor action 3, passes the edit text's content without its tag text to
 * WorksCommentActivity.access$2200 and consumes the action. Any other action returns false,
 * leaving it to default handling.
 */
package com.iflytek.ichang.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
	final WorksCommentActivity activity;

    EditorActionListener(WorksCommentActivity activity) {
        this.activity = activity;
    }

    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
    	boolean bf = false;
    	if (i == 3) {
    		 WorksCommentActivity.access$2200(activity, activity.editText.getContentWithoutTag());
    		 bf = true;
    	}
    	return bf;
    }
}

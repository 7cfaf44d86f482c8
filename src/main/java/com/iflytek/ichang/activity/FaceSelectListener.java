/*
 * Applies a face chosen in the face panel to the comment edit text. For type -1 it dispatches a
 * key-press event (action 0, key code 67) straight to the edit text. Any other face is inserted
 * with its drawable, and one whose drawable is null is ignored.
 */
package com.iflytek.ichang.activity;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;

import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.items.FaceLoadCallback;

final class FaceSelectListener implements FaceLoadCallback {
	final WorksCommentActivity activity;

    FaceSelectListener(WorksCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFaceSelected(FaceDetailInfo faceItem, Drawable drawable) {
    	// type -1 is the delete key on the face panel
    	if (faceItem.type == -1)
          activity.editText.dispatchKeyEvent(new KeyEvent(0, 67));
        else if (drawable != null)
          activity.insertFace(faceItem, drawable);
    }
}

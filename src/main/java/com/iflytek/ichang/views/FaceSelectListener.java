/*
 * Receives face taps from the picker pages and edits BottomChatView's input box: the delete key
 * removes a face through FaceTextView.deleteFace, and any other face with a drawable is inserted
 * as a span at the cursor.
 */
package com.iflytek.ichang.views;

import android.graphics.drawable.Drawable;

import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.items.FaceLoadCallback;

final class FaceSelectListener implements FaceLoadCallback {
	final BottomChatView view;
	
	FaceSelectListener(BottomChatView view) {
		this.view = view;
	}
	
	@Override
	public final void onFaceSelected(FaceDetailInfo aInfo, Drawable aDrawable) {
		// type 为 -1 表示删除键
		if (aInfo.type == -1) {
			FaceTextView.deleteFace(view.inputEdit);
		} else if (aDrawable != null) {
			int selection = view.inputEdit.getSelectionStart();
			view.inputEdit.getText().insert(selection, view.createFaceSpan(aInfo.code, aDrawable));
			
		}
	}

}

/*
 * Routes a face-grid tap into contentEdit: a cell of type -1 deletes a face, and any other cell
 * inserts its face.
 */
package com.iflytek.ichang.activity.user;

import android.graphics.drawable.Drawable;

import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.items.FaceLoadCallback;
import com.iflytek.ichang.views.FaceTextView;

final class FaceItemClickListener implements FaceLoadCallback {
	final PublishDynamicActivity activity;

	FaceItemClickListener(PublishDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFaceSelected(FaceDetailInfo info, Drawable content) {
		if(info.type == -1){
			FaceTextView.deleteFace(activity.contentEdit);
		}else {
			// With a null drawable there is nothing to insert, so the tap is ignored.
			if (null != content) {
				// 可以插入表情
				activity.insertFace(info, content);
			}
		}
	}
}

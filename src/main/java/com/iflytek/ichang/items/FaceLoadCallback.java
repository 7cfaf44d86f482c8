/*
 * Receives a chosen face and its drawable, which can be null.
 */
package com.iflytek.ichang.items;

import android.graphics.drawable.Drawable;

import com.iflytek.ichang.domain.FaceDetailInfo;

public interface FaceLoadCallback {
	public void onFaceSelected(FaceDetailInfo faceDetailInfo, Drawable faceDrawable);
}

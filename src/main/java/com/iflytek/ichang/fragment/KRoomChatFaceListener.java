/*
 * Receives a face picked in the chat fragment's face grid. The delete entry removes a face from
 * the input field, and any other entry is inserted with its drawable through the fragment.
 */
package com.iflytek.ichang.fragment;

import android.graphics.drawable.Drawable;

import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.items.FaceLoadCallback;
import com.iflytek.ichang.views.FaceTextView;

final class KRoomChatFaceListener implements FaceLoadCallback {
    final KRoomChatFragment fragment;

    KRoomChatFaceListener(KRoomChatFragment obj) {
        this.fragment = obj;
    }

    @Override
    public void onFaceSelected(FaceDetailInfo faceDetailInfo, Drawable drawable) {
        // Type -1 is the delete key
        if (faceDetailInfo.type == -1) {
            FaceTextView.deleteFace(this.fragment.inputEdit);
        } else {
            // Every type other than -1, including other negative values, is sent to insertFace.
            this.fragment.insertFace(faceDetailInfo, drawable);
        }
    }
}

package com.iflytek.ichang.fragment;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;

import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.items.FaceLoadCallback;

/**
 * A face tapped in the chat's face pages: the delete cell (no picture) deletes backwards in the
 * input, any other face is inserted at the cursor.
 */
final class KRoomChatFaceClickListener implements FaceLoadCallback {
    final KRoomChatDialogFragment fragment;

    KRoomChatFaceClickListener(KRoomChatDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFaceSelected(FaceDetailInfo faceDetailInfo, Drawable faceDrawable) {
        if (faceDrawable == null) {
            fragment.inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            fragment.insertFace(faceDetailInfo, faceDrawable);
        }
    }
}

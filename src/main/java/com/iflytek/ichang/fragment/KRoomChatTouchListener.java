/*
 * Touch listener that opens the chat fragment's emoji panel and hides the keyboard when the
 * touched view is first pressed.
 */
package com.iflytek.ichang.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.ichang.utils.ViewUtils;

final class KRoomChatTouchListener implements View.OnTouchListener {
    final KRoomChatFragment fragment;

    KRoomChatTouchListener(KRoomChatFragment obj) {
        this.fragment = obj;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // 0 is MotionEvent.ACTION_DOWN. Returning true for every action consumes the whole
        // gesture, so the view's own touch handling does not run.
        if (event.getAction() == 0) {
            this.fragment.emojiPanel.setVisibility(0);
            ViewUtils.setSoftInputVisible(this.fragment.getHostContext(), this.fragment.inputEdit, false);
        }
        return true;
    }
}

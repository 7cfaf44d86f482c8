/*
 * Runnable that focuses the chat dialog fragment's input field and then shows the soft keyboard
 * for it, in that order.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.utils.ViewUtils;

final class KRoomChatFocusRunnable implements Runnable {
    final KRoomChatDialogFragment fragment;

    KRoomChatFocusRunnable(KRoomChatDialogFragment obj) {
        this.fragment = obj;
    }

    @Override
    public void run() {
        this.fragment.inputEdit.requestFocus();
        ViewUtils.setSoftInputVisible(this.fragment.context, this.fragment.inputEdit, true);
    }
}

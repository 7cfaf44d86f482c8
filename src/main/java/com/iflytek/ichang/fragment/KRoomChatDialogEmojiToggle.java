/*
 * Click handler that switches the chat dialog between its emoji panel and the soft keyboard.
 * Exactly one of them is shown at a time, and the send button image is swapped to match.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.iflytek.ichang.utils.HashUtils;

final class KRoomChatDialogEmojiToggle implements View.OnClickListener {
    final KRoomChatDialogFragment fragment;

    KRoomChatDialogEmojiToggle(KRoomChatDialogFragment obj) {
        this.fragment = obj;
    }

    @Override
    public void onClick(View v) {
        // 8 is View.GONE. A hidden panel is made visible and the keyboard is closed with flag 2
        // (HIDE_NOT_ALWAYS). Otherwise the panel is hidden and the keyboard reopened.
        if (8 == this.fragment.emojiPanel.getVisibility()) {
            ((ImageView) this.fragment.sendButton).setImageResource(2130837883);
            this.fragment.emojiPanel.setVisibility(0);
            ((InputMethodManager) this.fragment.context.getSystemService("input_method")).hideSoftInputFromWindow(this.fragment.inputEdit.getWindowToken(), 2);
            // The early return keeps the two branches apart, so a single click never both opens
            // and closes the panel.
            return;
        }
        ((ImageView) this.fragment.sendButton).setImageResource(2130837880);
        this.fragment.emojiPanel.setVisibility(8);
        HashUtils.showSoftInput(this.fragment.context, this.fragment.inputEdit, true);
    }
}

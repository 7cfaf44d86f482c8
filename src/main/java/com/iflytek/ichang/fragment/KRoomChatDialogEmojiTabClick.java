/*
 * In the chat dialog, gives the emoji and keyboard tabs the reverse of the backgrounds that the
 * dialog's default-tab click sets, then updates the input tab border for "emoji".
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class KRoomChatDialogEmojiTabClick implements View.OnClickListener {
    final KRoomChatDialogFragment fragment;

    KRoomChatDialogEmojiTabClick(KRoomChatDialogFragment obj) {
        this.fragment = obj;
    }

    @Override
    public void onClick(View v) {
        this.fragment.emojiTab.setBackgroundResource(2130839240);
        this.fragment.keyboardTab.setBackgroundResource(2130839241);
        this.fragment.updateInputTabBorderColor("emoji");
    }
}

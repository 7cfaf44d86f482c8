/*
 * In the chat dialog, gives the emoji and keyboard tabs the reverse of the backgrounds that the
 * dialog's emoji-tab click sets, then updates the input tab border for "def".
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class KRoomChatDialogDefTabClick implements View.OnClickListener {
    final KRoomChatDialogFragment fragment;

    KRoomChatDialogDefTabClick(KRoomChatDialogFragment obj) {
        this.fragment = obj;
    }

    @Override
    public void onClick(View v) {
        this.fragment.emojiTab.setBackgroundResource(2130839241);
        this.fragment.keyboardTab.setBackgroundResource(2130839240);
        this.fragment.updateInputTabBorderColor("def");
    }
}

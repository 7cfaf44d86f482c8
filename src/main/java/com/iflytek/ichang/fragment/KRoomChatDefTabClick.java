/*
 * Gives the chat fragment's default tab and emoji tab the reverse of the backgrounds that the
 * emoji-tab click sets, then updates the input tab border for "def".
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class KRoomChatDefTabClick implements View.OnClickListener {
    final KRoomChatFragment fragment;

    KRoomChatDefTabClick(KRoomChatFragment obj) {
        this.fragment = obj;
    }

    @Override
    public void onClick(View v) {
        this.fragment.defTab.setBackgroundResource(2130839241);
        this.fragment.emojiTab.setBackgroundResource(2130839240);
        this.fragment.updateInputTabBorderColor("def");
    }
}

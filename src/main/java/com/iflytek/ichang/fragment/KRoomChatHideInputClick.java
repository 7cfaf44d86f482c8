/*
 * Click handler that hides the chat fragment's emoji panel (8 is View.GONE), gives the input field
 * focus, and shows the soft keyboard for it.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.utils.ViewUtils;

final class KRoomChatHideInputClick implements View.OnClickListener {
    final KRoomChatFragment fragment;

    KRoomChatHideInputClick(KRoomChatFragment obj) {
        this.fragment = obj;
    }

    @Override
    public void onClick(View v) {
        this.fragment.emojiPanel.setVisibility(8);
        this.fragment.inputEdit.requestFocus();
        ViewUtils.setSoftInputVisible(this.fragment.getHostContext(), this.fragment.inputEdit, true);
    }
}

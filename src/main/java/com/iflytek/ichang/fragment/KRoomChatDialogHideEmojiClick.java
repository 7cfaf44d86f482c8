/*
 * Click handler that hides the chat dialog's emoji panel if it is showing, resets the send button
 * to the image the emoji toggle uses for keyboard mode, and opens the keyboard on the input field.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.ImageView;

import com.iflytek.ichang.utils.ViewUtils;

final class KRoomChatDialogHideEmojiClick implements View.OnClickListener {
    final KRoomChatDialogFragment fragment;

    KRoomChatDialogHideEmojiClick(KRoomChatDialogFragment obj) {
        this.fragment = obj;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.emojiPanel.getVisibility() == 0) {
            this.fragment.emojiPanel.setVisibility(8);
        }
        ((ImageView) this.fragment.sendButton).setImageResource(2130837880);
        // Focus is moved first so that the keyboard opens for the input field.
        this.fragment.inputEdit.requestFocus();
        ViewUtils.setSoftInputVisible(this.fragment.context, this.fragment.inputEdit, true);
    }
}

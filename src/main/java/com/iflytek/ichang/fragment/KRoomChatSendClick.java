/*
 * Send handler for the chat fragment. It trims the typed comment and shows a toast if the text is
 * empty or invalid. Otherwise it clears the input, hides the keyboard and emoji panel, and hands
 * the text to the host activity.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.KTVRoomDetailActivity;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;

final class KRoomChatSendClick implements View.OnClickListener {
    final KRoomChatFragment fragment;

    KRoomChatSendClick(KRoomChatFragment obj) {
        this.fragment = obj;
    }

    @Override
    public void onClick(View v) {
        String str = this.fragment.inputEdit.getText().toString().trim();
        if (StringUtils.isEmpty(str)) {
            ToastUtils.show("评论不能为空");
        } else if (StringUtils.isValid((CharSequence) str)) {
            this.fragment.inputEdit.setText("");
            ViewUtils.setSoftInputVisible(this.fragment.getHostContext(), this.fragment.inputEdit, false);
            this.fragment.emojiPanel.setVisibility(8);
            ((KTVRoomDetailActivity) this.fragment.getHostActivity()).sendComment(str);
        } else {
            ToastUtils.showResource(2131230953);
        }
    }
}

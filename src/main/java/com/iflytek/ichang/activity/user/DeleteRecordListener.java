package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.domain.im.MessageGroup;
import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * "你确定要删除该记录吗?": the first button ("删除") deletes the conversation at the pressed position
 * with its messages.
 */
final class DeleteRecordListener implements DialogButtonListener {
    final MessageHomeActivity activity;
    final int position;

    DeleteRecordListener(MessageHomeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onButtonClicked(Dialog dialog, int index, Object tag) {
        if (index == 0 && position < activity.messageItems.size()
                && activity.messageItems.get(position) instanceof MessageGroup) {
            MessageGroup group = (MessageGroup) activity.messageItems.remove(position);
            MessageGroup.delete(group);
            // Without conversations the "recent contacts" heading goes too.
            if (activity.messageItems.size() == activity.headerItems.size() + 1) {
                activity.messageItems.remove(activity.userHeadInfo);
            }
            activity.messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancelDialog(Dialog dialog, Object tag) {
    }
}

package com.iflytek.ichang.activity.user;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.UserCommentInfo;
import com.iflytek.ichang.views.dialog.DialogUtils;

/**
 * Long press on a comment message asks whether to delete it; flower messages cannot be deleted.
 */
final class MessageGiftItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MessageGiftActivity activity;

    MessageGiftItemLongClickListener(MessageGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof UserCommentInfo && ((UserCommentInfo) item).isAboutTypeComment()) {
            DialogUtils.showDialog(null, "确认要删除这条评论吗？", new String[]{"取消", "确定"},
                    MessageGiftActivity.createDeleteDialogListener(activity, (UserCommentInfo) item), true, true, null);
            return true;
        }
        return false;
    }
}

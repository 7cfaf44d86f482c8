package com.iflytek.ichang.activity.user;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.im.MessageGroup;

import java.util.List;

/**
 * Reads one page of recent conversations from the database off the UI thread. A refresh rebuilds
 * the list: the fixed header entries, then the "recent contacts" heading and the conversations.
 */
final class LoadMessagesTask extends IChangAsyncTask {
    final MessageHomeActivity activity;
    final boolean refresh;

    LoadMessagesTask(MessageHomeActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return MessageGroup.getListGrpupData(activity.pageIndex);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        List<MessageGroup> groups = (List<MessageGroup>) result;
        if (refresh) {
            activity.messageItems.clear();
            activity.messageItems.addAll(activity.headerItems);
        }
        boolean more = groups != null && !groups.isEmpty();
        if (more) {
            if (!activity.messageItems.contains(activity.userHeadInfo)) {
                activity.messageItems.add(activity.userHeadInfo);
            }
            activity.messageItems.addAll(groups);
            activity.pageIndex++;
        }
        int conversations = activity.messageItems.size() - activity.headerItems.size();
        activity.statusView.updatePageState(more, activity.pageIndex, Math.max(conversations, 0), null);
        activity.messageAdapter.notifyDataSetChanged();
    }
}

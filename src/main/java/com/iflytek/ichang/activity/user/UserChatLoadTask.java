/*
 * Loads one page of the conversation with the current peer. In the background it marks the peer's
 * stored messages with msgMode 1 and reads page pageIndex; on the UI thread it prepends the rows
 * not already listed and advances pageIndex. loadMore separates a pull for older pages from the
 * first load.
 */
package com.iflytek.ichang.activity.user;

import android.content.ContentValues;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.domain.im.MessageGroup;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.UserIdUtils;

import java.util.List;

final class UserChatLoadTask extends IChangAsyncTask
{
    final UserChatActivity chatActivity;
    List<MessageEntity> entities;
    final boolean loadMore;

    UserChatLoadTask(UserChatActivity paramUserChatActivity, boolean paramBoolean)
    {
        this.chatActivity = paramUserChatActivity;
        this.loadMore = paramBoolean;
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
        // The peer's user id as text is the group id for both the update and the page query.
        String str = "" + this.chatActivity.peerUser.userid;
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("msgMode", "1");
        DatabaseUtils.helper.update(MessageEntity.class, localContentValues, "groupId=? and vestUserId=?", new String[] { str, UserIdUtils.getCurrentUserId() });
        this.entities = MessageGroup.getGroupDatas(this.chatActivity.pageIndex, "" + this.chatActivity.peerUser.userid);
        // Only a null page counts as a failure; an empty page still advances pageIndex.
        return Boolean.valueOf(this.entities != null);
    }

    @Override
    protected final void onPostExecute(Object paramObject)
    {
        Boolean localBoolean = (Boolean)paramObject;
        // The pull indicator is closed whatever the result.
        this.chatActivity.chatList.onRefreshComplete();
        if (localBoolean.booleanValue())
        {
            this.chatActivity.pageIndex = (1 + this.chatActivity.pageIndex);
            // Each new row is inserted at index 0, so the page ends up in the reverse of its
            // returned order: [a, b, c] becomes [c, b, a, ...older rows].
            for (MessageEntity localMessageEntity : this.entities)
            {
                if (!this.chatActivity.messages.contains(localMessageEntity))
                    this.chatActivity.messages.add(0, localMessageEntity);
            }
            // A first load scrolls to the end of the list; a load-more keeps the current scroll
            // position. A null page toasts only on load-more.
            if (!this.loadMore)
            {
                this.chatActivity.messageAdapter.notifyDataSetChanged();
                this.chatActivity.messageListView.setSelection(this.chatActivity.messages.size());
            }
            else
            {
                this.chatActivity.messageAdapter.notifyDataSetChanged();
            }
        }
        else if (this.loadMore)
        {
            ToastUtils.show("没有记录了!");
        }
    }
}

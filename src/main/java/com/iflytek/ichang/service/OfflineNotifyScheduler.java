/*
 * When data changes while the app is not in the foreground, this may push a local reminder to come
 * back. It acts only during minutes 0 to 3 of 10:00, 14:00 and 18:00. It then compares the time
 * since the saved last start against one week and thirty days. A preference count makes each of
 * the two notices fire at most once. A notice is stored as PushSystemInfo and, only when that
 * insert succeeds, delivered through MessageSender as a system push message.
 */
package com.iflytek.ichang.service;

import com.iflytek.ichang.domain.im.PushMessageEntity;
import com.iflytek.ichang.domain.im.PushSystemInfo;
import com.iflytek.ichang.im.message.MessageSender;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.LoginUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.UserIdUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.Calendar;

public final class OfflineNotifyScheduler implements DataChangeListener
{
    private final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private final long ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L;
    /**
     * 30 days is 2,592,000,000 ms, above the int maximum; the L on the last factor makes only that
     * final multiplication long, and 2,592,000 still fits in an int.
     */
    private final long ONE_MONTH_MILLIS = 30 * 24 * 60 * 60 * 1000L;
    
    @Override
    public final void onDataChanged()
    {
        if (!LoginUtils.isAppInForeground(IchangApplication.getInstance()))
        {
            Calendar c = Calendar.getInstance();
            int hour = c.get(java.util.Calendar.HOUR_OF_DAY);
            int minute = c.get(java.util.Calendar.MINUTE);
            // Matches only if onDataChanged happens to run within those four minutes of the hour.
            if (hour == 10 && minute <= 3)
            {
                sendOfflineNotifyIfDue();
            }
            else if (hour == 14 && minute <= 3)
            {
                sendOfflineNotifyIfDue();
            }
            else if (hour == 18 && minute <= 3)
            {
                sendOfflineNotifyIfDue();
            }
        }
    }
    
    private void sendOfflineNotifyIfDue()
    {
        IchangApplication.getInstance();
        // Defaults to now, so when no start time has been stored the elapsed time is about zero
        // and nothing is sent.
        long latestStartTime = PreferenceUtils.getAppPreferences().getLong("last_start_app_time", System.currentTimeMillis());
        int notifiedTimes = PreferenceUtils.getAppPreferences().getInt("notify_start_app_time_count", 0);
        // With count 0, a gap of 30 days or more skips straight to the second notice and count 2;
        // a gap of 10 days gives count 1 and the first notice.
        if (notifiedTimes == 0)
        {
            if (System.currentTimeMillis() - latestStartTime >= ONE_MONTH_MILLIS)
            {
                // The count is written before the push, so it is recorded even if the database
                // insert then fails.
                PreferenceUtils.getAppPreferences().putInt("notify_start_app_time_count", 2);
                pushOfflineNotice(2);
            }
            else if (System.currentTimeMillis() - latestStartTime > ONE_WEEK_MILLIS)
            {
                PreferenceUtils.getAppPreferences().putInt("notify_start_app_time_count", 1);
                // first notify;
                pushOfflineNotice(1);
            }
        }
        else if (notifiedTimes == 1)
        {
            if (System.currentTimeMillis() - latestStartTime > ONE_MONTH_MILLIS)
            {
                PreferenceUtils.getAppPreferences().putInt("notify_start_app_time_count", 2);
                // second notify
                pushOfflineNotice(2);
            }
        }
    }
    
    private static void pushOfflineNotice(int noticeTime)
    {
        PushSystemInfo offlineShowMsg = new PushSystemInfo();
        // noticeTime 1 selects the first text; any other value selects the second.
        offlineShowMsg.desc = noticeTime == 1 ? "你都几天没有唱歌了，不想来放松一下吗？" : "这是你生活一种的态度，又一次让我想起了你的歌声";
        offlineShowMsg.d_type = "off_line_notify";
        // local system messages have no server id, so a local one is generated
        PushMessageEntity pushMessage = new PushMessageEntity();
        pushMessage.alert = offlineShowMsg.desc;
        pushMessage.type = "system";
        // The stored info and the pushed message share this generated id.
        pushMessage.uuid = "localId:" + System.currentTimeMillis();
        offlineShowMsg.uuid = pushMessage.uuid;
        if (offlineShowMsg.toUser)
        {
            offlineShowMsg.uid = UserIdUtils.getUserId();
        }
        // The message is handed to MessageSender only after the insert succeeds.
        boolean success = DatabaseUtils.instance.insert(offlineShowMsg);
        if (success)
        {
            pushMessage.pullDetails = 1;
            if (offlineShowMsg.toUser)
            {
                pushMessage.vestUserId = offlineShowMsg.uid;
            }
            MessageSender.getInstance();
            MessageSender.receivePushMessage(pushMessage);
        }
    }
}

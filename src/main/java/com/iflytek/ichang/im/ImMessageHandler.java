package com.iflytek.ichang.im;

import com.iflytek.ichang.data.message.MessageCounter;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.domain.im.MsgGuestbook;
import com.iflytek.ichang.domain.im.PushMessageEntity;
import com.iflytek.ichang.im.message.EventBus;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.LoginUtils;
import com.iflytek.ichang.utils.NotificationExtras;
import com.iflytek.ichang.utils.UserIdUtils;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;

public final class ImMessageHandler {
  public static void handleMessage(Object ent) {
    if (ent != null) {
      if (ent instanceof MessageEntity) {
        MessageEntity m = (MessageEntity) ent;
        MsgGuestbook g =
          DatabaseUtils.helper.findFirst(MsgGuestbook.class, "type=? and vestUserId=?", new String[] { "0",
            UserIdUtils.getUserId() });
        boolean insert = g == null;
        if (g == null) {
          g = new MsgGuestbook();
        }
        g.type = 0;
        g.msgId = m.id;
        g.vestUserId = UserIdUtils.getUserId();
        if (insert) {
          DatabaseUtils.helper.insert(g);
        } else {
          DatabaseUtils.helper.update(g);
        }
        boolean isPlaySound = m.isOffline != 1;
        EventBus.getInstance().post(MsgGuestbook.MSG_GUESTBOOK_CHANGE, m);
        if (isPlaySound) {
          SoundPlayer.getInstance().play(0);
        }
        showNotification(0, m);
      } else
        if (ent instanceof PushMessageEntity) {
          PushMessageEntity m = (PushMessageEntity) ent;
          int type = 0;
          if ("comment".equals(m.type)) {
            type = 3;
          } else if ("flower".equals(m.type)) {
            type = 4;
          } else if ("follow".equals(m.type)) {
            type = 2;
          } else if ("system".equals(m.type)) {
            type = 1;
          } else if ("mv".equals(m.type)) {
            type = 5;
          } else if ("dcomment".equals(m.type)) {
            type = 6;
          } else if ("dflower".equals(m.type)) {
            type = 7;
          } else if ("dspecial".equals(m.type)) {
            type = 9;
          }
          MsgGuestbook g = DatabaseUtils.helper.findFirst(MsgGuestbook.class, "type=? and vestUserId=?",
            new String[] { type + "", UserIdUtils.getUserId() });
          boolean insert = g == null;
          if (g == null) {
            g = new MsgGuestbook();
          }
          g.type = type;
          g.msgId = (long) m.id.intValue();
          g.vestUserId = m.vestUserId;
          g.createTime = m.createMsgTime;
          if (insert) {
            DatabaseUtils.helper.insert(g);
          } else {
            DatabaseUtils.helper.update(g);
          }
          EventBus.getInstance().post(MsgGuestbook.MSG_GUESTBOOK_CHANGE, m);
          SoundPlayer.getInstance().play(g.type);
          showNotification(type, m);
        }
    }
  }

  private static void showNotification(int type, Object extra) {
    if (type == 9 && extra instanceof PushMessageEntity) {
      PushMessageEntity m = (PushMessageEntity) extra;
      String title = IchangApplication.getInstance().getString(R.string.app_notification_title);
      AppNotifier.getInstance().show(type, title, m.alert, type, null);
    }
    if (!LoginUtils.isForeground(IchangApplication.getInstance())) {
      int unReadCount =
        MessageCounter.getChatUnreadCount() + MessageCounter.getSystemUnreadCount()
          + MessageCounter.getCommentUnreadCount() + MessageCounter.getFlowerUnreadCount()
          + MessageCounter.getDynamicUnreadCount();
      int badge = unReadCount + MessageCounter.getFollowUnreadCount();
      Object extraNotification =
        NotificationExtras
          .create(IchangApplication.getInstance(), IchangApplication.getInstance().isInPlayback() ? 0 : badge);
      switch (type) {
        case 0:
        case 4:
        case 3:
        case 1: {
          if (extra instanceof PushMessageEntity) {
            PushMessageEntity m = (PushMessageEntity) extra;
            String title = IchangApplication.getInstance().getString(R.string.app_notification_title);
            String alert = m.uuid != null && m.uuid.startsWith("localId:") ? m.alert : String.format(
              IchangApplication.getInstance().getString(R.string.app_new_message_notification), badge);
            AppNotifier.getInstance().show(1, title, alert, type, extraNotification);
          } else {
            String title = IchangApplication.getInstance().getString(R.string.app_notification_title);
            String alert =
              String.format(IchangApplication.getInstance().getString(R.string.app_new_message_notification), badge);
            AppNotifier.getInstance().show(1, title, alert, type, extraNotification);
          }
          break;
        }
        case 5: {
          int count =
            DatabaseUtils.helper.count(PushMessageEntity.class, "msgMode=? and type=? and vestUserId=?", new String[] {
              0 + "", "mv", UserIdUtils.getUserId() });
          String title = IchangApplication.getInstance().getString(R.string.app_notification_title);
          String alert =
            String
              .format(IchangApplication.getInstance().getString(R.string.app_new_mv_notification), count);
          AppNotifier.getInstance().show(1, title, alert, type, extraNotification);
          break;
        }
        case 2: {
          PushMessageEntity m = (PushMessageEntity) extra;
          int c = MessageCounter.getFollowUnreadCount();
          String title = IchangApplication.getInstance().getString(R.string.app_notification_title);
          String alert = c == 1 ? m.alert : String.format(IchangApplication.getInstance()
            .getString(R.string.app_new_follow_notification), c);
          AppNotifier.getInstance().show(1, title, alert, type, extraNotification);
          break;
        }
      }
    }
  }

  /** Marks the kind's notices read, drops its guestbook entry and notification, and tells the lists. */
  public static void clearUnread(Integer type) {
    String[] names = { null, "system", "follow", "comment", "flower", "mv", "dcomment", "dflower", null, "dspecial" };
    if (type.intValue() > 0 && type.intValue() < names.length && names[type.intValue()] != null) {
      MessageCounter.resetCount(names[type.intValue()]);
    }
    DatabaseUtils.helper.delete(MsgGuestbook.class, "type=? and vestUserId=?", new String[] { type + "",
      UserIdUtils.getUserId() });
    ImConversationHelper.clearNotification(type);
    EventBus.getInstance().post(MsgGuestbook.MSG_GUESTBOOK_CHANGE, null);
  }

  public static boolean hasGuestbook(Integer type) {
    return DatabaseUtils.helper.exists(MsgGuestbook.class, "type=? ", new String[] { type + "" });
  }
}

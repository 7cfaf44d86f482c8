/*
 * Posts and removes system notifications for instant-messaging events through a lazily created
 * singleton bound to the application context. show packs the notification id and an optional
 * serializable payload into a broadcast intent limited to the app's own package. It wraps that
 * intent in a PendingIntent keyed by the same id and posts the built notification under that id,
 * so a later show or cancel with the same id replaces or removes it.
 */
package com.iflytek.ichang.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.iflytek.ichang.utils.ReflectionUtils;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;

import java.io.Serializable;

public final class AppNotifier {
  private static AppNotifier instance;
  private NotificationManager notificationManager;
  private Context context;

  private AppNotifier() {
    notificationManager =
      (NotificationManager) IchangApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    context = IchangApplication.getInstance();
  }

  public static AppNotifier getInstance() {
    if (instance == null) {
      instance = new AppNotifier();
    }
    return instance;
  }

  public final void show(int notifyId, String title, String content, Serializable extra, Object extraNotification) {
    Intent intent = new Intent("com.iflytek.ichang.im.AppNotification");
    intent.setPackage(context.getPackageName());
    Bundle bundle = new Bundle();
    bundle.putInt("notifiId", notifyId);
    if (extra != null) {
      bundle.putSerializable("data", extra);
    }
    intent.putExtras(bundle);
    // The notify id doubles as the request code, so each id keeps its own PendingIntent, and
    // FLAG_UPDATE_CURRENT refreshes the extras when the same id is shown again.
    PendingIntent p = PendingIntent.getBroadcast(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    builder.setSmallIcon(R.drawable.app_logo).setContentTitle(title).setContentText(content)
      .setTicker(content).setContentIntent(p).setAutoCancel(true);
    builder.setTicker(content);
    builder.setWhen(System.currentTimeMillis());
    Notification notification = builder.getNotification();
    // Sets a field named extraNotification on the built object through ReflectionUtils; any
    // exception is only printed, and the notification is still posted.
    if (extraNotification != null) {
      try {
        ReflectionUtils.setField(notification, "extraNotification", extraNotification);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    notificationManager.notify(notifyId, notification);
  }

  public final void cancel(int notifyId) {
    notificationManager.cancel(notifyId);
  }

  public final void cancelAll() {
    notificationManager.cancelAll();
  }
}

package com.iflytek.ichang.utils;

import android.content.Context;
import android.os.Bundle;

/** Extras a notification carries for the launcher's unread badge. */
public final class NotificationExtras {
    public static final String KEY_BADGE = "badge_count";
    public static final String KEY_PACKAGE = "badge_package";

    private NotificationExtras() {
    }

    public static Bundle create(Context context, int badge) {
        Bundle extras = new Bundle();
        extras.putInt(KEY_BADGE, badge);
        extras.putString(KEY_PACKAGE, context.getPackageName());
        return extras;
    }
}

package com.iflytek.ichang.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * The users the signed-in user has blocked, kept in the preferences as a comma list under
 * "blocked_user_ids" for each signed-in user.
 */
public final class BlockUtils {
    private BlockUtils() {
    }

    private static String key() {
        return "blocked_user_ids_" + UserIdUtils.getUserId();
    }

    /** True (and says so in a toast) when the user is blocked. */
    public static boolean isBlocked(Context context, int userId) {
        String ids = PreferenceUtils.getInstance(context).getString(key());
        boolean blocked = ids != null && ("," + ids + ",").contains("," + userId + ",");
        if (blocked) {
            ToastUtils.show(context, "\u4f60\u5df2\u5c4f\u853d\u8be5\u7528\u6237", Toast.LENGTH_SHORT);
        }
        return blocked;
    }

    /** Records a block or unblock made on the server. */
    public static void setBlocked(Context context, int userId, boolean blocked) {
        PreferenceUtils prefs = PreferenceUtils.getInstance(context);
        String ids = prefs.getString(key());
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (id.length() > 0 && !id.equals(String.valueOf(userId))) {
                    sb.append(sb.length() > 0 ? "," : "").append(id);
                }
            }
        }
        if (blocked) {
            sb.append(sb.length() > 0 ? "," : "").append(userId);
        }
        prefs.putString(key(), sb.toString());
    }
}

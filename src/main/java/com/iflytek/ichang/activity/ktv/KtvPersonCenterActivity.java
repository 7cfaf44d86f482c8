package com.iflytek.ichang.activity.ktv;

import android.content.Context;
import android.content.Intent;

import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.utils.UserIdUtils;

/**
 * Another user's page opened from the KTV family page; the same screen as PersonCenterActivity,
 * with the user's KTV account id (ucid) kept in the extras.
 */
public class KtvPersonCenterActivity extends PersonCenterActivity {

    public static void start(Context context, int userId, String ucid) {
        if (!UserIdUtils.isInvalidId(userId)) {
            Intent intent = new Intent(context, KtvPersonCenterActivity.class);
            intent.putExtra("uid", userId);
            intent.putExtra("ucid", ucid);
            context.startActivity(intent);
        }
    }
}

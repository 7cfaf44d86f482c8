package com.iflytek.ichang.activity.ktv;

import android.content.Context;
import android.content.Intent;

import com.iflytek.ichang.activity.user.MyPhotoActivity;

/**
 * A user's photos opened from the KTV person page; the same screen as MyPhotoActivity.
 */
public class KtvMyPhotoActivity extends MyPhotoActivity {

    public static void start(Context context, int userId) {
        Intent intent = new Intent(context, KtvMyPhotoActivity.class);
        intent.putExtra("uid", userId);
        context.startActivity(intent);
    }
}

package com.iflytek.ichang.activity.ktv;

import android.content.Context;
import android.content.Intent;

import com.iflytek.ichang.activity.user.MyWorksListActivity;

/**
 * The signed-in user's works opened from the KTV family page; the same screen as
 * MyWorksListActivity.
 */
public class KtvMyWorksListActivity extends MyWorksListActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, KtvMyWorksListActivity.class));
    }
}

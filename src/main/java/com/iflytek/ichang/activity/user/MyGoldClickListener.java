/*
 * Reloads the gold tasks on click by calling MyGoldActivity.loadTasks with false, the same call
 * MyGoldRetryListener makes.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

/**
 * 点击重新加载的处理事件
 */
final class MyGoldClickListener implements View.OnClickListener{

    final MyGoldActivity activity;

    MyGoldClickListener(MyGoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyGoldActivity.loadTasks(activity, false);
    }
}

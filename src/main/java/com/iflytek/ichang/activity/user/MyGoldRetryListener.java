/*
 * On the retry action, calls MyGoldActivity.loadTasks with false, matching MyGoldClickListener.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.views.ActionListener;

/**
 * 重新加载的时的事件处理
 */
final class MyGoldRetryListener implements ActionListener {

    final MyGoldActivity activity;

    MyGoldRetryListener(MyGoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        MyGoldActivity.loadTasks(activity, false);
    }
}

/*
 * a(int) grows or shrinks the background image by the change in outCount since the last call, then
 * stores outCount on the activity.
 */
package com.iflytek.ichang.activity.user;

import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.h;

/**
 * 头部滚动时调整背景图的高度
 */
final class MyGoldScrollListener implements h {

    final MyGoldActivity activity;

    MyGoldScrollListener(MyGoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int outCount) {

        ViewGroup.LayoutParams params = activity.backgroundImage.getLayoutParams();
        int height = params.height;
        // For example, a height of 300 with lastCount 0 and outCount 20 gives 280; a next outCount
        // of 10 gives 290.
        params.height = height + activity.lastCount - outCount;
        activity.lastCount = outCount;
        activity.backgroundImage.setLayoutParams(params);
    }

    @Override
    public void a() {

    }
}

/*
 * While the list is at its top, moves the background image so its top margin follows the first
 * row's top edge, making the image scroll with the list.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

/**
 * 滚动时的处理事件
 */
final class MyGoldOnScrollListener implements AbsListView.OnScrollListener{

    final MyGoldActivity activity;

    MyGoldOnScrollListener(MyGoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        //顶部可见的item是0 并且item个数不为0才执行
        if (firstVisibleItem == 0 && listView.getCount() != 0) {
            // With firstVisibleItem 0, child 0 is the first row; its top goes negative as it
            // scrolls up, so a top of -50 moves the image 50px up.
            View itemView = listView.getChildAt(0);

            // The cast requires the image to sit inside a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)activity.backgroundImage.getLayoutParams();
            //获取listView第一个item的顶部距ListView顶部的距离
            params.topMargin = itemView.getTop();
            activity.backgroundImage.setLayoutParams(params);
        }
    }
}
